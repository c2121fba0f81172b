package com.example.android_youth.presenter.youth_two_interface;

/**
 * Field type in StartFragment; nothing calls it.
 */
public interface IGetReviewTasksPresenter {
}
