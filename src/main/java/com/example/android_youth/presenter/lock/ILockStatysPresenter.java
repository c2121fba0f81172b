/*
 * Declares showLockStatusDta, which takes a child id and a timestamp.
 */
package com.example.android_youth.presenter.lock;

public interface ILockStatysPresenter {
    void showLockStatusDta(String childId, String timestamp);
}
