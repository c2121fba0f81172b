package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.WordDeleteBean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface WordDeleteView {
    void WordDeleteData(WordDeleteBean wordDeleteBean);

    void WordDeleteDataF(FFbean fbean);
}
