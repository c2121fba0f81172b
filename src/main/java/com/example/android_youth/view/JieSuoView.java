package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Qianbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface JieSuoView {
    void showDataqianjie(Qianbean qianbean);

    void showDataffqianjie(FFbean fbean);
}
