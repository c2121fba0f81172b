package com.example.android_youth.bean;

/**
 * Row type of an app list adapter: one app.
 */
public class NoUseListBean {
    public static class DataDTO {
        private String appIcon;
        private String appName;

        public String getAppIcon() {
            return appIcon;
        }

        public String getAppName() {
            return appName;
        }
    }
}
