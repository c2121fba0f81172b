/*
 * Requests data from the Service's video call with a body holding only nonce, timestamp and sign,
 * and passes the reply to a Viview. loadData builds the body, runs the call on a new thread and
 * delivers the result on the main thread. Along the way it logs the raw reply and any error
 * message. A code of 200 yields a Videobean for showData. Other codes and transport errors go to
 * showDataff as FFbean.
 */
package com.example.android_youth.presenter;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Videobean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Viview;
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

public class Videopresenter implements IVideopresenter {
    private Viview viview;
    private Service service;

    public Videopresenter(Viview viview) {
        this.viview = viview;
        // Fetched once from RetrofitUtils and reused by every loadData call.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String timestamp) {
        String json = video(timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Work runs on a new thread, and results return on the main thread, where the Viview
        // methods are called.
        service.video(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // No Disposable is kept, so a running request cannot be cancelled from this
                    // class.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String s = null;
                        try {
                            // The body can be read only once, so its text is held in s for logging
                            // and for both parses.
                            s = responseBody.string();
                            // The raw reply is logged under two tags, here and again before the
                            // code check.
                            Log.e("jasxhgdh", s);
                            Gson gson = new Gson();
                            Log.e("video", s);
                            // The choice is the reply's code field: 200 is success. Other bodies
                            // are read as FFbean.
                            if (gson.fromJson(s, FFbean.class).getCode() == 200) {
                                Videobean videobean = gson.fromJson(s, Videobean.class);
                                viview.showData(videobean);

                            } else {
                                FFbean ffbean = gson.fromJson(s, FFbean.class);
                                viview.showDataff(ffbean);
                            }


                        } catch (IOException e) {
                            // A read failure prints the trace and calls neither showData nor
                            // showDataff.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text null before it is
                        // logged.
                        Log.e("jasxhgdh", String.valueOf(e.getMessage()));

                        viview.showDataff(new FFbean("请求失败"));

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * The body carries no id, only nonce, timestamp and sign. Example: nonce ABCDEFGHIJK and
     * timestamp 123 give the sign plaintext ABCDEFGHIJK123. A null timestamp drops its key,
     * because put removes null mappings.
     */
    private String video(String timestamp) {
        JSONObject object = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {

            object.put("nonce", random);
            object.put("timestamp", timestamp);
            object.put("sign", AESUtil.encrypt("YOUR_AES_KEY_HERE", random + timestamp));
        } catch (JSONException e) {
            // A throwing put is only printed, and whatever was added so far is still sent.
            e.printStackTrace();
        }
        return object.toString();

    }


}
