/*
 * Posts a signed JSON body to Service.token and reports the reply to an Aliview. loadDataali
 * builds the body with child, runs the call on a new thread and handles the reply on the Android
 * main thread, where view callbacks may touch the UI. The reply text is read once, its code field
 * decides the outcome, and the text is then parsed again into Alibean or FFbean.
 */
package com.example.android_youth.presenter;

import com.example.android_youth.bean.Alibean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Aliview;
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

public class Alipresenter implements IAlipresenter {
    private  Aliview aliview;
    private  Service service;


    public Alipresenter(Aliview aliview) {
        this.aliview = aliview;

        // Fetched once here; every loadDataali call reuses this Service.
        service = RetrofitUtils.getRetrofitUtils().getService();
    }

    @Override
    public void loadDataali(String timestamp) {
       String  json = child(timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // subscribeOn keeps the network work off the caller's thread; observeOn delivers onNext
        // and onError on the main thread.
        service.token(requestBody).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so the text is kept and parsed as often
                            // as needed.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // Success is decided by the reply's code field being 200. Any other
                            // body is parsed as FFbean for the failure callback.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){

                                Alibean alibean = gson.fromJson(string, Alibean.class);
                                aliview.showDataAliyun(alibean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                aliview.showDatafAliyun(ffbean);
                            }

                        } catch (IOException e) {
                            // A failed body read is only printed; no view callback runs.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure bean is built from a fixed message; the throwable itself is
                        // not passed on.
                        aliview.showDatafAliyun(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Builds {"nonce","timestamp","sign"}. The sign is AESUtil.encrypt over the nonce and
     * timestamp joined with no separator.
     */
    private  String child(String timestamp){
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);


        try {
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // Example: nonce "ab" with timestamp "123" gives the encrypt input "ab123".
            jsonObject.put("sign", AESUtil.encrypt("YOUR_SIGN_KEY", random+timestamp));
        }catch (JSONException e){
            e.printStackTrace();
        }
        // If a put fails, the trace is printed and the JSON holds only the fields added before it.
        return jsonObject.toString();
    }
}
