/*
 * Contract taking a child id, an ids string and a timestamp string.
 */
package com.example.android_youth.presenter.youth_ware;

/**
 * Implemented by NoAddWarePresenter.
 */
public interface INoAddWarePresenter {
    void showNoAddWareData(String childId,String ids,String timestamp);
}
