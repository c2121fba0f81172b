package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Updataview {
    void showData(FFbean fbean);

    void showDataf(FFbean fbean);
}
