/*
 * Declares loadData for a child id, lock date, period and timestamp.
 */
package com.example.android_youth.presenter.lock;

public interface IDateuppresenter {
    void loadData(String childId, String lockDate, String period, String timestamp);
}
