package com.example.android_youth.bean;

/**
 * Reply of date_y; no member is read.
 */
public class Date_ybean {
}
