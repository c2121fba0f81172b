/*
 * Declares one call taking a child id, an ids string and a timestamp.
 */
package com.example.android_youth.presenter.youth_ware;

/**
 * Implemented by UsingAddWarePresenter.
 */
public interface IUsingAddWarePresenter {
    void showUsingAddWareData(String childId,String ids,String timestamp);
}
