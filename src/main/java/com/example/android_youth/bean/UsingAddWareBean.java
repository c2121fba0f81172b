package com.example.android_youth.bean;

/**
 * Reply of using_add_ware; no member is read.
 */
public class UsingAddWareBean {
}
