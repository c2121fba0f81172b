/*
 * Contract in which a user id and a timestamp string start the coin information request.
 */
package com.example.android_youth.presenter.youth_two_interface;

/**
 * Implemented by GetCoinInfoPresenter.
 */
public interface IGetCoinInfoPresenter {
    void showGetCoinInfoData(String userId,String timestamp);
}
