/*
 * Holds the data block of an upload-credential reply: a bucket, a file-name prefix, and a
 * temporary key pair with its security token. The class has no setters and no constructor, so each
 * field stays null unless deserialization fills it.
 */
package com.example.android_youth.bean;

/**
 * Reply of token: the OSS endpoint, bucket and STS credentials for an avatar upload.
 */
public class Alibean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fileNamePre;
        private String bucket;
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;

        public String getFileNamePre() {
            return fileNamePre;
        }

        public String getBucket() {
            return bucket;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
