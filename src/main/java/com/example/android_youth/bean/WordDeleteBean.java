package com.example.android_youth.bean;

/**
 * Reply of word_delete; no member is read.
 */
public class WordDeleteBean {
}
