/*
 * Declares loadDataali, the single timestamp-driven request Alipresenter implements.
 */
package com.example.android_youth.presenter;

public interface IAlipresenter {
    public void loadDataali(String timestamp);
}
