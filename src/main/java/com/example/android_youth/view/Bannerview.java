package com.example.android_youth.view;

import com.example.android_youth.bean.Bannerbean;
import com.example.android_youth.bean.FFbean;

/**
 * Screen side of Bannerpresenter: the banner reply and the child's usage (child_date) reply, each
 * with its refusal as FFbean.
 */
public interface Bannerview {
    void showDatabanner(Bannerbean bannerbean);

    void showDatafbanner(FFbean fbean);

    void showDatadate(FFbean fbean);

    void showDatadatef(FFbean fbean);
}
