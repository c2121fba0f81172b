/*
 * Contract for requesting one task's details by taskId and timestamp.
 */
package com.example.android_youth.presenter.youth_three;

public interface IDetailPresenter {
    void showDetailData(String taskId,String timestamp);

}
