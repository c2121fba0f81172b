package com.example.android_youth.presenter.youth_three;

/**
 * Implemented by WordOverPresenter; taskType is sent as a JSON string.
 */
public interface IWordOverPresenter {
    void showWordOverData(String taskId,String timestamp,String taskType);
}
