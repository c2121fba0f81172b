package com.example.android_youth.presenter.youth_three;

/**
 * Implemented by ShangPresenter; appType is sent as a JSON number.
 */
public interface IShangPresenter {
    void showShangData(int appType,String timestamp);
}
