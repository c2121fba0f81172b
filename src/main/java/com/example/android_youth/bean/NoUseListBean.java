package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of no_use_list: the child's apps under that rule, one FaseListAdapter row each.
 */
public class NoUseListBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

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
