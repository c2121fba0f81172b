package com.example.android_youth.view;

import com.example.android_youth.bean.Datebean;
import com.example.android_youth.bean.FFbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Dateview {
    void showData(Datebean datebean);

    void showDataffff(FFbean fbean);
}
