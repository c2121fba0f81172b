/*
 * Contract for posting a phone, code and new password request.
 */
package com.example.android_youth.presenter.start;

public interface IFindpasspresenter {
    void loadData(String phone, String code, String password, String timestamp);
}
