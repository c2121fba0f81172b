package com.example.android_youth.bean;

/**
 * Reply of monitor_option; no member is read.
 */
public class MonitorOptionBean {
}
