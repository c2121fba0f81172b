/*
 * Declares one request sending user id, name, gender, timestamp and avatar.
 */
package com.example.android_youth.presenter.login;

public interface IUpdatepresenter {
    void loadData(String userId, String name, String gender, String timestamp, String avatar);
}
