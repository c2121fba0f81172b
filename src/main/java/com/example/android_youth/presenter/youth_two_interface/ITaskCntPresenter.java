/*
 * Contract taking a parent id and a timestamp string.
 */
package com.example.android_youth.presenter.youth_two_interface;

/**
 * Implemented by presenter.TaskCntPresenter.
 */
public interface ITaskCntPresenter {
    void showTaskData(String parentId, String timestamp);
}
