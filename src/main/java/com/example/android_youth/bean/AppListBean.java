/*
 * Carries a list of apps, each with three integer rule flags and a local selected mark. The flags
 * have setters, so a screen can change a rule in place on the object it shows. The list itself has
 * no setter and can't be replaced.
 */
package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of app_list: the child's apps with their rule flags (0/1). selected is client-only.
 */
public class AppListBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String id;
        private String appName;
        private String appIcon;
        /**
         * Like restrictStatus and useNoticeStatus, this int is 0 when the reply omits it. It can't
         * tell a missing flag from an explicit 0.
         */
        private int forbidStatus;
        private int restrictStatus;
        private int useNoticeStatus;
        /**
         * Starts false on each newly built object, so a fresh reply clears any earlier selection.
         * Only setSelected changes it.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getAppName() {
            return appName;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public int getForbidStatus() {
            return forbidStatus;
        }

        public void setForbidStatus(int forbidStatus) {
            this.forbidStatus = forbidStatus;
        }

        public int getRestrictStatus() {
            return restrictStatus;
        }

        public void setRestrictStatus(int restrictStatus) {
            this.restrictStatus = restrictStatus;
        }

        public int getUseNoticeStatus() {
            return useNoticeStatus;
        }

        public void setUseNoticeStatus(int useNoticeStatus) {
            this.useNoticeStatus = useNoticeStatus;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
