/*
 * Declares two loads: one by child and parent id, one by parent id.
 */
package com.example.android_youth.presenter.lock;

public interface IHpresenter {
    void loadData(String childId, String parentId, String timestamp);

    void loadData1(String parentId, String timestamp);
}
