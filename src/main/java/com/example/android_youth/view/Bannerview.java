package com.example.android_youth.view;

import com.example.android_youth.bean.Bannerbean;
import com.example.android_youth.bean.FFbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Bannerview {
    void showDatabanner(Bannerbean bannerbean);

    void showDatafbanner(FFbean fbean);

    void showDatadate(FFbean fbean);

    void showDatadatef(FFbean fbean);
}
