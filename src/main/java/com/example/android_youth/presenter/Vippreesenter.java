/*
 * Requests data from the Service's vip call for the user id held by Sputils and passes the reply
 * to a Vipview. loadData builds a signed body with video, runs the call on a new thread and
 * delivers the result on the main thread. A code of 200 sends a Vipbean to showData. Other codes
 * and transport errors reach showDataf as FFbean.
 */
package com.example.android_youth.presenter;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Vipbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Vipview;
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

public class Vippreesenter implements IVippreesenter{
    private Vipview vipview;
    private Service service;
    public Vippreesenter(Vipview vipview) {
        this.vipview = vipview;
        // Taken once from RetrofitUtils and reused by every loadData call.
        service=RetrofitUtils.getRetrofitUtils().getService();
    }
    @Override
    public void loadData(String timestamp) {
        String json= video(timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The call runs on a new thread, and results come back on the main thread before the
        // Vipview is called.
        service.vip(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is ignored, so nothing here can cancel the request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String result=null;
                            try {
                                // The whole body is read once into result, which is then parsed
                                // twice by Gson.
                                result=responseBody.string();
                                Gson gson = new Gson();
                                // A body whose code is 200 counts as success. Otherwise it is
                                // parsed as FFbean and sent to showDataf.
                                if(gson.fromJson(result, FFbean.class).getCode() == 200) {
                                    Vipbean vipbean = gson.fromJson(result, Vipbean.class);
                                    vipview.showData(vipbean);
                                }else {
                                    FFbean ffbean = gson.fromJson(result, FFbean.class);
                                    vipview.showDataf(ffbean);
                                }
                            } catch (IOException e) {
                                // On a read failure neither showData nor showDataf is called; only
                                // the trace is printed.
                                e.printStackTrace();
                            }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The view gets an FFbean made from a fixed message, not from the server.
                        vipview.showDataf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Unlike the other bodies, the id here is not a parameter. It is read from Sputils at the
     * moment the request is built, so the current stored value is sent.
     */
    private String video(String timestamp) {
        JSONObject object = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            // Concatenating with a String turns whatever getuserid returns into text, so userId
            // always goes out as a JSON string.
            object.put("userId",""+Sputils.getInstance().getuserid());
            object.put("nonce",random);
            object.put("timestamp",timestamp);
            // Only nonce and timestamp feed the sign, not userId. Example: nonce ABCDEFGHIJK with
            // timestamp 123 encrypts ABCDEFGHIJK123.
            object.put("sign", AESUtil.encrypt("YOUR_AES_KEY_HERE", random+timestamp));
        } catch (JSONException e) {
            // A throwing put is only printed, and the partial object is still returned.
            e.printStackTrace();
        }
        return object.toString();
    }
}
