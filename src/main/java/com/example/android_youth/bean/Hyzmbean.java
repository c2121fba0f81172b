package com.example.android_youth.bean;

/**
 * Reply of hyzm; no member is read.
 */
public class Hyzmbean {
}
