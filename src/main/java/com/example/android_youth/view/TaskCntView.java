package com.example.android_youth.view;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.TaskCntBean;

/**
 * Screen side of its presenter: the success callback gets the parsed reply, the other(s) the refusal as FFbean.
 */
public interface TaskCntView {
    void TaskCntData(TaskCntBean taskCntBean);

    void TaskCntDataF(FFbean fbean);
}
