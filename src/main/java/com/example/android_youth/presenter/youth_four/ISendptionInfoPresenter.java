/*
 * Contract implemented by SendptionInfoPresenter; callers pass user, child, amount, time and
 * timestamp.
 */
package com.example.android_youth.presenter.youth_four;

public interface ISendptionInfoPresenter {

    void showSendptionInfoData(String userId, String childId, int userType, String amount, String time, String timestamp);
}
