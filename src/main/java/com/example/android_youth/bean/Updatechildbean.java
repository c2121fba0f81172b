package com.example.android_youth.bean;

/**
 * Reply of updatechild; no member is read.
 */
public class Updatechildbean {
}
