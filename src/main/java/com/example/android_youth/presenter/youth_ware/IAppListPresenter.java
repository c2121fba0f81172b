/*
 * Contract taking a child id, an int type and a timestamp string.
 */
package com.example.android_youth.presenter.youth_ware;

/**
 * Implemented by AppListPresenter.
 */
public interface IAppListPresenter {
    void showAppListData(String childId,int type,String timestamp);
}
