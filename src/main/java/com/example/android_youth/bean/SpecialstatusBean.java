package com.example.android_youth.bean;

/**
 * Reply of Specialstatus; no member is read.
 */
public class SpecialstatusBean {
}
