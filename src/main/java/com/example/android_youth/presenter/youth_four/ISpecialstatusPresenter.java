/*
 * Contract implemented by SpecialstatusPresenter, taking a user id and a timestamp.
 */
package com.example.android_youth.presenter.youth_four;

public interface ISpecialstatusPresenter {

    //----特设状态----
    void SpecialstatusData(String userId,String timestamp);


}
