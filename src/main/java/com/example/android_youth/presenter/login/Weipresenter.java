/*
 * Posts a JSON body holding a user id, a random nonce, a timestamp and an AES sign to the
 * service's wei call, then passes the parsed reply to a Weiview. loadData builds the body with
 * wei, runs the request on a new thread and switches back to the Android main thread, so every
 * view callback runs there. The reply text is read once and parsed by Gson up to twice: first as
 * an FFbean to read its code, then as the type the chosen branch needs. An error signalled by the
 * stream skips parsing and goes to showDataf with a fixed message.
 */
package com.example.android_youth.presenter.login;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Weibean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Weiview;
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
 * Builds a signed request for one user and routes the reply to the view by its code field, then by
 * a status code found in the raw reply text.
 */
public class Weipresenter implements IWeipresenter {
    private Weiview weiview;
    /**
     * Taken from RetrofitUtils in the constructor and reused by every loadData call.
     */
    private Service service;

    public Weipresenter(Weiview weiview) {
        this.weiview = weiview;
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String userId, String timestamp) {
        // A fresh nonce is drawn on each call, so two calls with the same arguments send different
        // bodies.
        String wei = wei(userId, timestamp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), wei);
        // subscribeOn starts a new thread for each request; observeOn delivers the results on the
        // main thread, so Weiview methods are called there.
        service.wei(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the whole body, so it is read once here and the
                            // same text is reused for every parse below.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // Success is a code field of 200. It is tested before the 5001–5003
                            // check.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Weibean weibean = gson.fromJson(string, Weibean.class);
                              weiview.loadData(weibean);
                            }else if (string.contains("5001")||string.contains("5002")||string.contains("5003")){
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                weiview.showDatafff(ffbean);
                            }else {
                                // Every other non-200 reply, for example code 400 with none of
                                // those digit runs, reaches showDataf, the same callback onError
                                // uses.
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                weiview.showDataf(ffbean);
                            }
                        } catch (IOException e) {
                            // Only a failure while reading the body is caught; it is printed and
                            // no view method is called.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream failure is wrapped in an FFbean built from a fixed message, so
                        // the view gets the same type as for a server-side failure.
                        weiview.showDataf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The sign is the AES encryption of the nonce followed by the timestamp. On JSONException the
     * partly filled object is still returned.
     */
    private String wei(String userId, String timestamp) {
        // The 11-character nonce is sent as is and also put at the front of the signed text.
        String random = Suijinumber.getRandomString(11);
        String key = "YOUR_AES_KEY_16B";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("nonce", random);
            jsonObject.put("timestamp", timestamp);
            // For a 10-character timestamp, 21 characters are encrypted: the 11 nonce characters,
            // then the timestamp.
            jsonObject.put("sign", AESUtil.encrypt(key, random + timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
