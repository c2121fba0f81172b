/*
 * Contract for Lingpresenter: five login values followed by a timestamp.
 */
package com.example.android_youth.presenter;

public interface ILingpresenter {
    public void loadData(String code,String c,String code2, String phone,String code3,String timestamp);
}
