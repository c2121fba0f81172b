/*
 * Builds a signed JSON request for one child, posts it through the Retrofit Service and hands the
 * outcome to a JianceView. showJianceData gets the body from sendCon, runs the call on a new
 * thread and observes on the Android main thread, so every view callback runs there. Each reply is
 * first read as FFbean only to check its code: 200 goes to JianceData as a JianceBean, while any
 * other code and any transport error go to JianceDataF.
 */
package com.example.android_youth.presenter.youth_four;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.JianceBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.JianceView;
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

public class JiancePresenter implements IJiancePresenter {
    private Service service;
    private JianceView jianceView;

    /**
     * The Service is fetched once here and reused for every request this presenter sends.
     */
    public JiancePresenter(JianceView jianceView) {
        this.jianceView = jianceView;
        RetrofitUtils retrofitUtils = RetrofitUtils.getRetrofitUtils();
        service = retrofitUtils.getService();
    }

    @Override
    public void showJianceData(String id, int localStatus, String timestamp) {

        // Each call produces a new nonce and sign, so bodies differ even for identical arguments.
        String s = sendCon(id, localStatus, timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), s);
        // The network work runs on a fresh thread, and results switch to the main thread before
        // they touch the view.
        service.jian(requestBody)
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // string() consumes the body, so the text is kept in json and reused for both
                    // parses.
                    String json = responseBody.string();
                    Log.e("jian",json+"");
                    Gson gson = new Gson();

                    // A reply whose code is 200 is parsed as JianceBean;
                    // all others as FFbean.
                    if (gson.fromJson(json, FFbean.class).getCode() == 200){
                        JianceBean jianceBean = gson.fromJson(json, JianceBean.class);
                        jianceView.JianceData(jianceBean);
                    }else {
                        FFbean fFbean = gson.fromJson(json, FFbean.class);
                        jianceView.JianceDataF(fFbean);
                    }


                } catch (IOException e) {
                    // A read failure is only printed; the view receives no callback for this
                    // request.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("jsdgbchd", String.valueOf(e.getMessage()));
                // Transport failures reach the view through the same failure callback as non-200
                // replies.
                jianceView.JianceDataF(new FFbean("请求失败"));
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private String sendCon(String childId, int localStatus, String timestamp) {

        JSONObject jsonObject = new JSONObject();
        String key = "YOUR_AES_KEY";
        String random = Suijinumber.getRandomString(11);
        try {
            jsonObject.put("childId",childId);
            jsonObject.put("localStatus",localStatus);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // Sign input is nonce then timestamp.
            String sign = random+timestamp;

            // With an 11-character nonce and a 10-character timestamp, the plaintext passed here
            // is 21 characters.
            String encrypt = AESUtil.encrypt(key, sign);
            jsonObject.put("sign",encrypt);
        } catch (JSONException e) {
            // On a JSONException the partly filled object is still returned and sent.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
