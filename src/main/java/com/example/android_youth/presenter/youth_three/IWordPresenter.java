package com.example.android_youth.presenter.youth_three;

/**
 * Contract for ShowWordData, which takes a taskId, an int type and a timestamp.
 */
public interface IWordPresenter {
    void ShowWordData(String taskId,int type,String timestamp);

}
