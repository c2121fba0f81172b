package com.example.android_youth.bean;

/**
 * Reply of word_over; no member is read.
 */
public class WordOverBean {
}
