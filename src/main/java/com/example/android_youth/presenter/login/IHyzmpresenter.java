/*
 * Declares three requests: one by phone and type, and two logins by code or password.
 */
package com.example.android_youth.presenter.login;

public interface IHyzmpresenter {
    void loadData(String phone, String type, String timestamp);

    void loadDataloginyzm(String phone,String code,String deviceId,String deviceInfo,String timestamp);

    void loadDataloginpass(String phone,String password,String deviceId,String deviceInfo,String timestamp);
}
