/*
 * Wraps a list of child entries, each with an id, an avatar and a name as strings. data stays null
 * when the reply lacks it, so a caller that iterates getData must check for null first.
 */
package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of huo_all: the children bound to a parent.
 */
public class Allbean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String childId;
        private String avatar;
        private String name;

        public String getChildId() {
            return childId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }
    }
}
