package com.example.android_youth.presenter.youth_two_interface;

/**
 * Implemented by Datepresenter.
 */
public interface IDatepresenter {
    void loadDatadate_y(String userId,String childId,String type,String content,String date,String period,int times,int zero,int reward,int agreeState,String timestamp);
}
