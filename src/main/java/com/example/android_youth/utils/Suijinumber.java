/*
 * Builds a string of the requested length by drawing each character uniformly from the 62 letters
 * and digits in CHARS with one shared Random; zero or negative lengths give an empty string.
 */
package com.example.android_youth.utils;

import java.util.Random;

/**
 * Random nonces of letters and digits.
 */
public class Suijinumber {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
