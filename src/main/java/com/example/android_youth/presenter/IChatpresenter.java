/*
 * Declares two operations, loadData and loadDataaaa, each taking a timestamp string.
 */
package com.example.android_youth.presenter;

public interface IChatpresenter {
    public void loadData(String timestamp);
    public void loadDataaaa(String timestamp);
}
