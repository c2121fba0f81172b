/*
 * Sends a signed review decision for one task through Service.review_task and reports the outcome
 * to ReviewTaskView. The JSON body holds taskId, status, a new nonce, the caller's timestamp and a
 * sign. The call runs on a new thread, and results are delivered on the main thread. The reply's
 * code picks the callback: 200 yields a ReviewTaskBean, and anything else an FFbean.
 */
package com.example.android_youth.presenter.youth_two_interface;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.ReviewTaskBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.ReviewTaskView;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a review_task request (status 1 pass, 2 reject); reports ReviewTaskBean or FFbean to
 * ReviewTaskView.
 */
public class ReviewTaskPresenter implements IReviewTaskPresenter{
    private ReviewTaskView reviewTaskView;
    private Service service;

    public ReviewTaskPresenter(ReviewTaskView reviewTaskView) {
        this.reviewTaskView = reviewTaskView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        service = retrofit.getService();
    }
    @Override
    public void showReviewTaskData(String taskId, int status, String timestamp) {
        String json = review(taskId,status,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Only subscribe starts the request. subscribeOn gives it its own new thread, and
        // observeOn returns the callbacks to the main thread.
        service.review_task(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // code is read through FFbean before the full parse. For example, code
                            // 200 calls loadReviewTaskData, and code 400 calls loadReviewTaskDataF
                            // with that FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                ReviewTaskBean bean = gson.fromJson(string, ReviewTaskBean.class);
                                reviewTaskView.loadReviewTaskData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                reviewTaskView.loadReviewTaskDataF(fbean);
                            }
                        } catch (IOException e) {
                            // If reading the body fails, only the trace is printed and neither
                            // callback runs.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors also land in loadReviewTaskDataF, so the callback alone
                        // does not separate them from a rejected reply.
                        reviewTaskView.loadReviewTaskDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    private String review(String taskId, int status, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("taskId",taskId);
            // status is sent as a JSON number exactly as given; no range check is made here.
            jsonObject.put("status",status);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The sign covers only the nonce plus the timestamp; for example, "x9" and "456" give
            // "x9456". taskId and status are not included.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
