/*
 * Two calls on a child id: one reads the options, and the other sends amounts and a status.
 */
package com.example.android_youth.presenter.youth_two_interface;

/**
 * Implemented by IMonitorOptionPresenter.
 */
public interface MonitorOptionPresenter {
    void showsetMonitorOptionsData(String childId,String timestamp);
    void showMonitorOptionData(String childId,String maxAmount,String specialAmount,int status,String timestamp);
}
