package com.example.android_youth.bean;

/**
 * Reply of setpass; no member is read.
 */
public class Setpassbean {
}
