package com.example.android_youth.bean;

/**
 * Reply of hlock; no member is read.
 */
public class Hlockbean {
}
