package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Payweibean;
import com.example.android_youth.bean.Payzhibean;

/**
 * Screen side of Payseenter: the order for WeChat Pay or for Alipay, or the refusal as FFbean.
 */
public interface Payview {
    void loadDatawei(Payweibean payweibean);

    void loadDatazfb(Payzhibean payzhibean);

    void loadDatafbean(FFbean fbean);
}
