package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Weibean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Weiview {
    void loadData(Weibean weibean);

    void showDataf(FFbean fbean);

    void showDatafff(FFbean fbean);
}
