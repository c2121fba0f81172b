package com.example.android_youth.view;

import com.example.android_youth.bean.DetailBean;
import com.example.android_youth.bean.FFbean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface DetailView {
    void DetailData(DetailBean detailBean);

    void DetailDataF(FFbean fbean);
}
