/*
 * Contract for posting child status filters with a timestamp.
 */
package com.example.android_youth.presenter.youth_three;

public interface ICommonStatusPresenter {
    void showCommonStatusData(String childId, int type,String period,int status,String timestamp );
}
