/*
 * Contract implemented by SpecialPresenter, whose only input is a caller-supplied timestamp.
 */
package com.example.android_youth.presenter.youth_four;

public interface ISpecialPresenter {

    //----特设展示----
    void ShowSpecialData(String timestamp);


}
