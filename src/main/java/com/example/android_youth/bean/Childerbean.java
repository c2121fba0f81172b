package com.example.android_youth.bean;

/**
 * Reply of erweima: data is the image URL shown on the bind screen.
 */
public class Childerbean {
    private String data;

    public String getData() {
        return data;
    }
}
