package com.example.android_youth.bean;

/**
 * Reply of review_task; no member is read.
 */
public class ReviewTaskBean {
}
