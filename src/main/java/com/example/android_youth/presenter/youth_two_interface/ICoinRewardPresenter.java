/*
 * Contract for a presenter that takes a user id and a timestamp string.
 */
package com.example.android_youth.presenter.youth_two_interface;

/**
 * Implemented by CoinRewardPresenter.
 */
public interface ICoinRewardPresenter {
    void showCoinRewardData(String userId,String timestamp);
}
