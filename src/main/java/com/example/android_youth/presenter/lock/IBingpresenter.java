/*
 * Declares loadData taking a parent id, a child id and a timestamp, in that order.
 */
package com.example.android_youth.presenter.lock;

public interface IBingpresenter {
    void loadData(String parentId, String childId, String timestamp);
}
