package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Qianbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Qianview {
    void showDataqian(Qianbean qianbean);

    void showDataffqian(FFbean fbean);
}
