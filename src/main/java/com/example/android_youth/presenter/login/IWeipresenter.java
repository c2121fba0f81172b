/*
 * Declares one request taking a timestamp and a user id.
 */
package com.example.android_youth.presenter.login;

public interface IWeipresenter {
    void loadData(String timestamp,String userId);
}
