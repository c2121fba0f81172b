package com.example.android_youth.bean;

/**
 * Reply of wei: data is the unread message count.
 */
public class Weibean {
    private int data;

    public int getData() {
        return data;
    }
}
