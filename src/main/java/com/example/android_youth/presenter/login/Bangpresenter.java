/*
 * Posts user-supplied content together with a user id through Service.bang and reports to a
 * Bangview. bang builds the signed JSON body, with a new nonce for each call. The request runs on
 * a new thread and its reply is handled on the main thread, where a code of 200 yields a Bangbean
 * for showDatabang. Any other code, and any failed request, yields an FFbean for showDatabangf.
 */
package com.example.android_youth.presenter.login;

import com.example.android_youth.bean.Bangbean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Bangview;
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

public class Bangpresenter implements IBangpresenter {
    /**
     * The only receiver of results; both success and failure go to methods on this view.
     */
    private Bangview bangview;
    private Service service;

    public Bangpresenter(Bangview bangview) {
        this.bangview = bangview;
        RetrofitUtils instance = RetrofitUtils.getRetrofitUtils();
        service = instance.getService();
    }

    @Override
    public void loadData(String content, String timestamp, String userId) {
        //获取JSON数据
        String json = bang(content, timestamp, userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // Work happens on a new thread; observeOn moves the callbacks to the Android main thread
        // so the view can touch its widgets.
        service.bang(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is dropped, so the call cannot be cancelled from this
                    // presenter.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body can be consumed only once, so its text is kept for both
                            // parses; if reading fails the trace is printed and the view hears
                            // nothing.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // A first parse as FFbean reads code; only code 200 triggers a second
                            // parse into Bangbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Bangbean bangbean = gson.fromJson(string, Bangbean.class);
                                bangview.showDatabang(bangbean);
                            }else {
                                FFbean bean = gson.fromJson(string, FFbean.class);
                                bangview.showDatabangf(bean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request errors are reported through the same failure method as non-200
                        // replies, with a fixed message.
                        bangview.showDatabangf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Arguments arrive in the order content, timestamp, userId, matching loadData; the JSON
     * carries userId, content, nonce, timestamp and sign.
     */
    private String bang(String content, String timestamp, String userId) {
        JSONObject param = new JSONObject();//创建对象
        String random = Suijinumber.getRandomString(11);
        try {
            param.put("userId",userId);
            param.put("content",content);
            param.put("nonce",random);
            param.put("timestamp",timestamp);
            // sign encrypts only nonce followed by timestamp, e.g. nonce N and timestamp 123 give
            // N123; if a put throws, the keys already added are still returned and sent.
            param.put("sign",AESUtil.encrypt("YOUR_AES_KEY_16B",random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.toString();

    }
}
