/*
 * Wraps a list of answer entries, each with an id, a title and a content string. data is null when
 * the reply lacks it.
 */
package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of kefu: the answers matching the sent text.
 */
public class KeFuBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String id;
        private String content;
        private String title;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }
    }
}
