/*
 * Contract for sending a childId with an int status value.
 */
package com.example.android_youth.presenter.youth_three;

public interface ISetScreenLockPresenter {
    void showSetScreenLockData(String childId, int status, String timestamp);
}
