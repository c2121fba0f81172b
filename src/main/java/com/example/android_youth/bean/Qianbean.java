package com.example.android_youth.bean;

/**
 * Reply of suo_qiang / jiesuo; no member is read.
 */
public class Qianbean {
}
