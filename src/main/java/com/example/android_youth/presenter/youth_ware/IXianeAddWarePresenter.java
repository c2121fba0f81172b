/*
 * One-method contract with a child id, an ids string and a timestamp.
 */
package com.example.android_youth.presenter.youth_ware;

/**
 * Implemented by XianeAddWarePresenter.
 */
public interface IXianeAddWarePresenter {
    void showXianeAddWareData(String childId,String ids,String timestamp);
}
