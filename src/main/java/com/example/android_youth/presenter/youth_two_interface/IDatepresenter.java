/*
 * Contract carrying eleven values, including reward type, coin and time as ints, plus a timestamp.
 */
package com.example.android_youth.presenter.youth_two_interface;

/**
 * Implemented by Datepresenter.
 */
public interface IDatepresenter {
    void loadDatadate_y(String userId,String childId,String type,String content,String date,String period,int rewardType,int rewardCoin,int rewardTime,int agreeState,String timestamp);
}
