package com.example.android_youth.bean;

/**
 * Reply of date_up; no member is read.
 */
public class Datebean {
}
