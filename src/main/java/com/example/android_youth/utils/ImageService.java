package com.example.android_youth.utils;

/**
 * Image upload helper; callers only declare a field of this type.
 */
public class ImageService {
}
