package com.example.android_youth.bean;

/**
 * Reply of pay_ding for Alipay: data is the signed order string handed to PayTask.
 */
public class Payzhibean {
    private String data;

    public String getData() {
        return data;
    }
}
