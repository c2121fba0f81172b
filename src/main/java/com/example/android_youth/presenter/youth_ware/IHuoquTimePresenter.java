/*
 * Contract taking a child id, an int type, a date and a timestamp.
 */
package com.example.android_youth.presenter.youth_ware;

/**
 * Implemented by HuoquTimePresenter.
 */
public interface IHuoquTimePresenter {
    void showHuoquTimeData(String childId,int type,String date,String timestamp);
}
