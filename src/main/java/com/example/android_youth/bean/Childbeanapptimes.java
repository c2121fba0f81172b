package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of app_times: one TimeAdapter row per app with its use time (useMinute, read as milliseconds).
 */
public class Childbeanapptimes {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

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
