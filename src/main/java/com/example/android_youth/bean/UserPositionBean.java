/*
 * Wraps one day's list of position entries. Each entry has latitude, longitude and a place text,
 * all as strings.
 */
package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of getUserPosition: the child's recorded positions of one day.
 */
public class UserPositionBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * HistoryTwoAdapter concatenates latitude and longitude directly, so a null coordinate is
         * shown as "null".
         */
        private String latitude;
        private String longitude;
        private String info;

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getInfo() {
            return info;
        }
    }
}
