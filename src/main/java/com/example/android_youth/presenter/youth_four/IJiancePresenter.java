/*
 * Contract implemented by JiancePresenter; callers pass a child id, status and timestamp.
 */
package com.example.android_youth.presenter.youth_four;

public interface IJiancePresenter {

    //----检测----
    void showJianceData(String childId, int localStatus, String timestamp);
}
