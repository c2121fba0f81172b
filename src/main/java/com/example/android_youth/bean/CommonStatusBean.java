package com.example.android_youth.bean;

/**
 * Reply of CommonStatus; no member is read.
 */
public class CommonStatusBean {
}
