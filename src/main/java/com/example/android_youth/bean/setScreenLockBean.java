package com.example.android_youth.bean;

/**
 * Reply of setScreen; no member is read.
 */
public class setScreenLockBean {
}
