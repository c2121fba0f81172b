/*
 * Pairs a list entry's text with a selection flag that starts false; the text is fixed at
 * construction and only the flag can change.
 */
package com.example.android_youth.bean;

//封装集合对象
public class Stringbean {
    private boolean isSelected = false;
    private String text;

    public Stringbean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

}
