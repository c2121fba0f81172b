package com.example.android_youth.bean;

/**
 * Row type of TimeAdapter: one app and its use time.
 */
public class Childbeanapptimes {
    public static class DataDTO {
        private String appIcon;
        private String appName;
        private int useMinute;

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppName() {
            return appName;
        }

        public int getUseMinute() {
            return useMinute;
        }
    }
}
