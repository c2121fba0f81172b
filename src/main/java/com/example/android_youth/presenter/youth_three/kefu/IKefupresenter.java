/*
 * Declares loadData, sending question text with a timestamp.
 */
package com.example.android_youth.presenter.youth_three.kefu;

/**
 * Implemented by Kefupresenter.
 */
public interface IKefupresenter {
    void loadData(String content,String timestamp);
}
