/*
 * Contract for Hlockpresenter: loadData takes a user id and a timestamp.
 */
package com.example.android_youth.presenter;

public interface IHlockpresenter {
    public void loadData(String code,String timestamp);
}
