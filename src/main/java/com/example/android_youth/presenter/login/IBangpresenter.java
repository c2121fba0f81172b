/*
 * Declares the content-posting request taking content, timestamp and user id.
 */
package com.example.android_youth.presenter.login;

public interface IBangpresenter {
    void loadData(String content,String timestamp,String userId);
}
