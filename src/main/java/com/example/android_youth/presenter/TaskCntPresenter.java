/*
 * Sends a signed JSON request carrying a parent id to the Service's TaskCnt call and passes the
 * parsed reply to a TaskCntView. showTaskData builds the body with video, runs the call on a new
 * thread and delivers the result on the Android main thread. The reply's code field decides the
 * outcome: a TaskCntBean goes to TaskCntData, and an FFbean goes to TaskCntDataF. A transport
 * error also reaches TaskCntDataF.
 */
package com.example.android_youth.presenter;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.TaskCntBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.presenter.youth_two_interface.ITaskCntPresenter;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.TaskCntView;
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

public class TaskCntPresenter implements ITaskCntPresenter {
   /**
    * Receives every outcome of showTaskData; its methods are only called from onNext and onError,
    * which run on the main thread.
    */
   private TaskCntView taskCntView;
   private Service service;
    public TaskCntPresenter(TaskCntView taskCntView) {
        this.taskCntView = taskCntView;
        // The Service is fetched once here from RetrofitUtils and reused by every later
        // showTaskData call.
        service=RetrofitUtils.getRetrofitUtils().getService();
    }
    @Override
    public void showTaskData(String parentId, String timestamp) {
        String json= video(parentId,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // subscribeOn moves the network call onto a new thread, and observeOn brings onNext and
        // onError back to the main thread, so the view methods run there.
        service.TaskCnt(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so nothing in this class can cancel the request
                    // once it has started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String result=null;
                        try {
                            // string() reads the whole body into one String. That same text is
                            // then parsed twice, first as FFbean to read code and then as the
                            // target bean.
                            result=responseBody.string();
                            Gson gson = new Gson();
                            // Success depends on the reply's code field being 200. Any other body
                            // is read as FFbean.
                            if (gson.fromJson(result, FFbean.class).getCode() == 200) {
                                TaskCntBean taskCntBean = gson.fromJson(result, TaskCntBean.class);//Gson把json解析成实体类
                                taskCntView.TaskCntData(taskCntBean);
                            } else {
                                FFbean ffbean = gson.fromJson(result, FFbean.class);
                                taskCntView.TaskCntDataF(ffbean);
                            }
                        } catch (IOException e) {
                            // A failed body read only prints the trace, so the view receives
                            // neither TaskCntData nor TaskCntDataF for this request.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets an FFbean built from a fixed message, not from a server
                        // reply.
                        taskCntView.TaskCntDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the request JSON from parentId, a fresh nonce, the caller's timestamp and a sign. For
     * example, nonce ABCDEFGHIJK with timestamp 123 encrypts the text ABCDEFGHIJK123. A null
     * parentId or timestamp leaves that key out, because JSONObject.put removes the mapping for a
     * null value.
     */
    private String video(String parentId,String timestamp) {
        JSONObject object = new JSONObject();
        // Generated anew on each call, so the nonce is not reused across requests made by this
        // presenter.
        String random = Suijinumber.getRandomString(11);
        try {
            object.put("parentId",parentId);
            object.put("nonce",random);
            object.put("timestamp",timestamp);
            // No other field enters the sign.
            object.put("sign", AESUtil.encrypt("YOUR_AES_KEY_HERE", random+timestamp));//用nonce和timestamp加密生成签名
        } catch (JSONException e) {
            // If a put throws, the trace is printed and the partly filled object is still
            // serialized and sent.
            e.printStackTrace();
        }
        return object.toString();
    }
}
