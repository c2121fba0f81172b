package com.example.android_youth.utils;

import com.alibaba.sdk.android.oss.OSS;

/**
 * Holds an OSS client, its bucket and the displayer for upload results.
 */
public class OssService {
    private final OSS oss;
    private final String bucket;
    private final UIDisplayer uiDisplayer;

    public OssService(OSS oss, String bucket, UIDisplayer uiDisplayer) {
        this.oss = oss;
        this.bucket = bucket;
        this.uiDisplayer = uiDisplayer;
    }
}
