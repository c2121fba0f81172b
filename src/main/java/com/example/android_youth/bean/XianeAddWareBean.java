package com.example.android_youth.bean;

/**
 * Reply of xiane_add_ware; no member is read.
 */
public class XianeAddWareBean {
}
