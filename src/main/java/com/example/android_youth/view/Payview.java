package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Payweibean;
import com.example.android_youth.bean.Payzhibean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface Payview {
    void loadDatawei(Payweibean payweibean);

    void loadDatazfb(Payzhibean payzhibean);

    void loadDatafbean(FFbean fbean);
}
