package com.example.android_youth.view;

import com.example.android_youth.bean.Allbean;
import com.example.android_youth.bean.Childbean;
import com.example.android_youth.bean.FFbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Hpreview {
    void showDatahpre(Childbean childbean);

    void showDatahpref(FFbean fbean);

    void showDatahpreall(Allbean allbean, String raw);

    void showDatahpreallf(FFbean fbean);
}
