package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Weibean;

/**
 * Screen side of Weipresenter: the unread count; a reply carrying 5001, 5002 or 5003 goes to
 * showDatafff, any other refusal to showDataf, as FFbean.
 */
public interface Weiview {
    void loadData(Weibean weibean);

    void showDataf(FFbean fbean);

    void showDatafff(FFbean fbean);
}
