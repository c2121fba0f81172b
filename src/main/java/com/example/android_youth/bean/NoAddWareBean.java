package com.example.android_youth.bean;

/**
 * Reply of no_add_ware; no member is read.
 */
public class NoAddWareBean {
}
