package com.example.android_youth.bean;

/**
 * Reply of NoUse_app; no member is read.
 */
public class SendptionInfoBean {
}
