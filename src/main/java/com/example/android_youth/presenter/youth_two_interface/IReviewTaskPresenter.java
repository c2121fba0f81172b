/*
 * Contract taking a task id, an int status and a timestamp string.
 */
package com.example.android_youth.presenter.youth_two_interface;

/**
 * Implemented by ReviewTaskPresenter.
 */
public interface IReviewTaskPresenter {
    void showReviewTaskData(String taskId,int status,String timestamp);
}
