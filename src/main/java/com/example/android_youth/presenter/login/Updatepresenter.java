/*
 * Sends a profile change made of user id, name, gender and avatar, and reports the result to an
 * Updataview. updata builds the signed JSON body, with a fresh nonce for each call. The request
 * runs on a new thread and its reply is handled on the main thread. A code of 200 sends an FFbean
 * to showData, and any other code or a failed request sends one to showDataf.
 */
package com.example.android_youth.presenter.login;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Updataview;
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

public class Updatepresenter implements IUpdatepresenter {
    /**
     * Gets both outcomes; there is no typed success bean, only FFbean.
     */
    private Updataview updataview;
    private Service service;

    public Updatepresenter(Updataview mainView) {
        this.updataview = mainView;
        //调用Retrofit
        RetrofitUtils instance = RetrofitUtils.getRetrofitUtils();
        //调用Service接口对象
        service = instance.getService();

    }

    @Override
    public void loadData(String userId, String name, String gender, String timestamp, String avatar) {
        // Arguments keep the order userId, name, gender, timestamp, avatar, while updata writes
        // avatar into the JSON before gender.
        String json = updata(userId,name,gender,timestamp,avatar);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The call runs on a newly created thread and its result is observed on the Android main
        // thread.
        service.up_pre(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so the request cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so it is read once; an IOException
                            // prints a trace and neither view method runs.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // The text is parsed once to read code and again for the view; both
                            // parses produce the same FFbean type.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                updataview.showData(ffbean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                updataview.showDataf(ffbean);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failed requests are reported with a fixed message through the same
                        // method as non-200 replies.
                        updataview.showDataf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Body fields are userId, name, avatar, gender, a fresh nonce, the timestamp and sign; a null
     * value passed to put leaves its key out rather than throwing.
     */
    private String updata(String userId, String name, String gender, String timestamp, String avatar) {
        JSONObject params = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            params.put("userId", userId);
            params.put("name", name);
            params.put("avatar", avatar);
            params.put("gender", gender);
            params.put("nonce", random);
            params.put("timestamp", timestamp);
            // sign encrypts nonce followed by timestamp, e.g. nonce N and timestamp 123 give N123;
            // if a put throws, the keys added so far are still returned and sent.
            params.put("sign", AESUtil.encrypt("YOUR_AES_KEY_16B",random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
