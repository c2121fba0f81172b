package com.example.android_youth.bean;

/**
 * Reply of findpass; no member is read.
 */
public class Findbean {
}
