package com.example.android_youth.bean;

/**
 * Reply of TaskCnt: data is a task count.
 */
public class TaskCntBean {
    private int data;

    public int getData() {
        return data;
    }
}
