/*
 * Wraps a list of package entries, each with an id, price, title and detail as strings.
 */
package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of vip: the membership packages.
 */
public class Vipbean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String id;
        /**
         * Kept as text, so the price is shown exactly as sent with no floating-point rounding.
         */
        private String price;
        private String title;
        private String detail;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }
    }
}
