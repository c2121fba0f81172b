/*
 * Wraps a list of amount entries, each with its text, an info note and a selection mark that the
 * client can change.
 */
package com.example.android_youth.bean;

import java.util.List;

/**
 * Reply of Special: the sensitive amounts. selected is client-only.
 */
public class SpecialBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        /**
         * Kept as a String, so it is shown without rounding.
         */
        private String amount;
        private String info;
        /**
         * False on every newly built entry, so reloading the list clears earlier choices.
         */
        private boolean selected;

        public String getAmount() {
            return amount;
        }

        public String getInfo() {
            return info;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
