package com.example.android_youth.bean;

/**
 * Reply of video: the home video and its cover.
 */
public class Videobean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String videoUrl;
        private String coverImage;

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getCoverImage() {
            return coverImage;
        }
    }
}
