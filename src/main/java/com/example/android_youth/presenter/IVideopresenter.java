/*
 * Declares one operation, loadData, driven by a timestamp string alone.
 */
package com.example.android_youth.presenter;

public interface IVideopresenter {
    public void loadData(String timestamp);
}
