package com.example.android_youth.view;

import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.FFbean;

/**
 * Screen side of Hpresenter: one child's profile and the bound children (with the raw reply), each
 * with its refusal as FFbean.
 */
public interface Hpreview {
    void showDatahpre(Childbean childbean);

    void showDatahpref(FFbean fbean);

    void showDatahpreall(Allbean allbean, String raw);

    void showDatahpreallf(FFbean fbean);
}
