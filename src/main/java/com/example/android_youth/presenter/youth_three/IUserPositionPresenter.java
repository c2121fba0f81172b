package com.example.android_youth.presenter.youth_three;

/**
 * Contract for requesting a user's position record for recordDate.
 */
public interface IUserPositionPresenter {
    void showUserPositionData(String userId, String recordDate, String timestamp);
}
