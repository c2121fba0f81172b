/*
 * Contract for Payseenter; its fourth argument is used as the timestamp.
 */
package com.example.android_youth.presenter;

public interface IPayseenter {
    public void loadData(String code, String phone, String code2, String c);
}
