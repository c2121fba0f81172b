/*
 * Contract for Qiangpresenter: loadData takes a child id and a timestamp.
 */
package com.example.android_youth.presenter;

public interface IQiangpresenter {
    public void loadData(String code,String timestamp);
}
