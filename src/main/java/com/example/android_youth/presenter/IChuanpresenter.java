/*
 * Declares a single loadData operation that takes a timestamp string.
 */
package com.example.android_youth.presenter;

public interface IChuanpresenter {
    public void loadData(String timestamp);
}
