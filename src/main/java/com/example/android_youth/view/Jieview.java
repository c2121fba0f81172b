package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Jiebean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Jieview {
    void showDatajie(Jiebean jiebean);

    void showDatajief(FFbean fbean);
}
