/*
 * Contract for posting banner data and child-data requests with a timestamp.
 */
package com.example.android_youth.presenter.start;

public interface IBannerpresenter {
    void  loadData(String timestamp);
    void loadDatach(String childId, String timestamp);
}
