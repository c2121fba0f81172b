/*
 * Declares a single loadData that takes an id and a timestamp.
 */
package com.example.android_youth.presenter.lock;

public interface ILockpresenter {
    void loadData(String id, String timestamp);
}
