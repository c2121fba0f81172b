package com.example.android_youth.bean;

/**
 * Reply of shang; no member is read.
 */
public class ShangBean {
}
