package com.example.android_youth.bean;

/**
 * Reply of jian; no member is read.
 */
public class JianceBean {
}
