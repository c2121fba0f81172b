/*
 * Wraps a list of banner entries, each with a cover image, a title, a type and a keyword, all as
 * strings. Any of them can be null when the reply omits it.
 */
package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of banner: home banner items; type "1" opens keyword as a web page.
 */
public class Bannerbean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String coverImage;
        private String title;
        /**
         * Held as a String, so a check for type "1" must compare strings, not ints.
         */
        private String type;
        private String keyword;

        public String getCoverImage() {
            return coverImage;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getKeyword() {
            return keyword;
        }
    }
}
