/*
 * Fetches banner data and a per-child record by posting signed JSON bodies to two service calls,
 * and passes each result to one Bannerview. loadData uses the body from banner, which holds only
 * nonce, timestamp and sign. loadDatach uses the body from child, which adds childId. Both run the
 * request on a new thread, switch to the main thread, read the reply text once, and choose the
 * callback from the code field parsed as an FFbean. The two calls share only the view and the
 * service, and each body gets its own nonce.
 */
package com.example.android_youth.presenter.start;

import android.util.Log;

import com.example.android_youth.bean.Bannerbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Bannerview;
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

public class Bannerpresenter implements IBannerpresenter {
    private Bannerview bannerview;
    private Service service;
    public Bannerpresenter(Bannerview bannerview) {
        this.bannerview = bannerview;
        // The service is fetched once here and reused by both loadData and loadDatach.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadData(String timestamp) {
        String banner = banner(timestamp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), banner);
        // subscribeOn starts a new thread per request; observeOn makes the Bannerview callbacks
        // run on the main thread.
        service.banner(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body can be consumed only once, so its text is kept and parsed
                            // again below as needed.
                            String string = responseBody.string();
                            // Logs the full raw reply at error level under the tag banner before
                            // any parsing.
                            Log.e("banner",string);
                            Gson gson = new Gson();
                            // A reply whose code is 200 is parsed as a Bannerbean. Everything else is parsed as an FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                Bannerbean bannerbean = gson.fromJson(string, Bannerbean.class);
                                bannerview.showDatabanner(bannerbean);
                            } else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                bannerview.showDatafbanner(ffbean);
                            }
                        } catch (IOException e) {
                            // A read failure is only printed; the view gets no callback in that
                            // case.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream failure goes to showDatafbanner with a fixed message, the same
                        // callback a non-200 reply uses.
                        bannerview.showDatafbanner(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void loadDatach(String childId, String timestamp) {
        String child = child(childId, timestamp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), child);
        // Sends to child_date; the body from child carries childId besides the signing fields.
        service.child_date(body)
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
                            // Unlike loadData, both branches parse into FFbean and differ only in
                            // the callback, so a 200 reply reaches showDatadate with just the
                            // fields FFbean maps.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                bannerview.showDatadate(ffbean);
                            } else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                bannerview.showDatadatef(ffbean);
                            }
                        } catch (IOException e) {
                            // Only body-read failures are caught here, and they produce no view
                            // callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A stream failure reaches showDatadatef with a fixed message.
                        bannerview.showDatadatef(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Uses the same signing steps as banner, with childId put first. On JSONException the partly
     * filled object is still returned.
     */
    private String child(String childId, String timestamp) {
        String random = Suijinumber.getRandomString(11);
        String key = "YOUR_AES_KEY_16B";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("childId", childId);
            jsonObject.put("nonce", random);
            jsonObject.put("timestamp", timestamp);
            // The signed text is the nonce followed by the timestamp: an 11-character nonce and a
            // 10-character timestamp give 21 characters to encrypt.
            jsonObject.put("sign", AESUtil.encrypt(key, random + timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The nonce is 11 random chars, new on each call. On JSONException the partly filled object is
     * still returned.
     */
    private String banner(String timestamp) {
        String random = Suijinumber.getRandomString(11);
        String key = "YOUR_AES_KEY_16B";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nonce", random);
            jsonObject.put("timestamp", timestamp);
            jsonObject.put("sign", AESUtil.encrypt(key, random + timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
