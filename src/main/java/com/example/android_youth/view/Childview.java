package com.example.android_youth.view;

import com.example.android_youth.bean.Childerbean;
import com.example.android_youth.bean.FFbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Childview {
    void showDatachild(Childerbean childerbean);

    void showDatachildf(FFbean fbean);
}
