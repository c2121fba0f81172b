/*
 * Contract for posting a phone and new password with a timestamp.
 */
package com.example.android_youth.presenter.start;

public interface ISetpasspresenter {
        void loadData(String phone, String password, String timestamp);
}
