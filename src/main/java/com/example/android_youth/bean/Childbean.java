/*
 * Holds one child's avatar, name and device info as strings. data itself is null when the reply
 * has no data block.
 */
package com.example.android_youth.bean;

/**
 * Reply of hc: one child's profile.
 */
public class Childbean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String avatar;
        private String name;
        private String deviceInfo;

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getDeviceInfo() {
            return deviceInfo;
        }
    }
}
