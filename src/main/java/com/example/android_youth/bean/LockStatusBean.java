package com.example.android_youth.bean;

/**
 * Reply of LockStatus; no member is read.
 */
public class LockStatusBean {
}
