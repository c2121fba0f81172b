/*
 * Sends a childId request and reports the result to a JieSuoView. loadDataqiangjie gets its JSON
 * from jie(), which adds a nonce, the timestamp and an AES sign, and then posts it with
 * service.jiesuo. The request runs on a new thread and the callbacks run on the main thread. A
 * reply with code 200 is parsed as Qianbean for showDataqianjie. Any other reply, and any stream
 * error, reaches showDataffqianjie as an FFbean.
 */
package com.example.android_youth.presenter.youth_three;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Qianbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.JieSuoView;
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

public class JieSuoPresenter implements IJieSuoPresenter{
    /**
     * Holds the callbacks for this presenter, always called on the main thread.
     */
    private JieSuoView jieSuoView;
    private Service service;

    public JieSuoPresenter(JieSuoView jieSuoView) {
        this.jieSuoView = jieSuoView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        // The shared Service is looked up once here and is used for every call.
        service = retrofit.getService();
    }
    @Override
    public void loadDataqiangjie(String childId,String timestamp) {
        String json =  jie(childId,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // subscribeOn keeps the network call off the main thread, and observeOn brings the results
        // back to it for the view.
        service.jiesuo(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so an ongoing request cannot be disposed here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read into a String because string() consumes it and it
                            // is parsed more than once.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // Success is decided by the reply's code being 200.
                            // Otherwise it is parsed as FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Qianbean qianbean = gson.fromJson(string, Qianbean.class);
                                jieSuoView.showDataqianjie(qianbean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                jieSuoView.showDataffqianjie(fbean);
                            }

                        } catch (IOException e) {
                            // A read failure is only printed, and the view is not told about it.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors reach the view as an FFbean with a fixed failure message.
                        jieSuoView.showDataffqianjie(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Builds the body. If childId is null, put removes the key, so the field is absent rather than
     * null.
     */
    private String jie(String childId,String timestamp) {
        JSONObject jsonObject = new JSONObject();
        // The nonce comes from Suijinumber.getRandomString(11) on each call and is used for both
        // the nonce field and the sign plaintext.
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("childId",childId);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // Only nonce and timestamp are signed.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
