/*
 * Contract taking a user id, an int reward type and a timestamp.
 */
package com.example.android_youth.presenter.youth_two_interface;

/**
 * Implemented by TakeCoinRewardPresenter.
 */
public interface ITakeCoinRewardPresenter {
    void showTakeCoinRewardData(String userId,int type,String timestamp);
}
