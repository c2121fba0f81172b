/*
 * Contract for Jiepresenter; loadData takes two ids and a timestamp string.
 */
package com.example.android_youth.presenter;

public interface IJiepresenter {
    public void loadData(String code,String code2,String timestamp);
}
