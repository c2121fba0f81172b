package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.ReviewTaskBean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface ReviewTaskView {
    void loadReviewTaskData(ReviewTaskBean reviewTaskBean);

    void loadReviewTaskDataF(FFbean fbean);
}
