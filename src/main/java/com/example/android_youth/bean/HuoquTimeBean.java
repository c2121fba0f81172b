package com.example.android_youth.bean;

/**
 * Reply of huoqu_time; no member is read.
 */
public class HuoquTimeBean {
}
