package com.example.android_youth.presenter.youth_three;

/**
 * Implemented by WordDeletePresenter; taskType is sent as a JSON string.
 */
public interface IWordDeletePresenter {
    void showWordDeleteData(String taskId,String timestamp,String taskType);
}
