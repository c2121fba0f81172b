/*
 * Sends a child-lock request and reports the outcome to a Lockview. loadData builds a signed JSON
 * body through lock and posts it with the Service. On the Android main thread it then routes the
 * reply: a code of 200 becomes a Lockbean for showData, and any other code or a failed request
 * becomes an FFbean for showDataf. Both the request text and the reply text are written to the
 * error log.
 */
package com.example.android_youth.presenter.lock;

import android.util.Log;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Lockbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Lockview;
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

public class Lockpresenter implements ILockpresenter {
    /**
     * Target of every callback; set once in the constructor and used by all later results.
     */
    private Lockview lockview;
    private Service service;

    public Lockpresenter(Lockview mainView) {
        this.lockview = mainView;
        RetrofitUtils instance = RetrofitUtils.getRetrofitUtils();
        // The Service is fetched from RetrofitUtils.getRetrofitUtils() rather than built here, so
        // request setup lives in that class.
        service = instance.getService();
    }

    @Override
    public void loadData(String childId, String timestamp) {
        //获取JSON数据
        String json = lock(childId, timestamp);
        // Writes the whole request body, sign included, to the error log under this tag.
        Log.e("huoqu1",json);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // The call runs on a newly created thread and its result is observed on the Android main
        // thread, so the view methods below may update widgets directly.
        service.lock_s(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so nothing in this class can cancel the request
                    // once it is sent.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so it is read once into a local and
                            // reused for both parses; a read failure only prints a trace and no
                            // view method is called.
                            String string = responseBody.string();
                            Log.e("huoqu",string);
                            Gson gson = new Gson();
                            // The reply is first parsed as FFbean just to read code; only a code
                            // of 200 leads to a second parse of the same text into the richer
                            // Lockbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Lockbean lockbean = gson.fromJson(string, Lockbean.class);
                                lockview.showData(lockbean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                lockview.showDataf(ffbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null", so Log.e is
                        // never handed null.
                        Log.e("huoqu", String.valueOf(e.getMessage()));
                        // Failed requests reach the same view method as non-200 replies, carrying
                        // an FFbean built from a fixed message instead of server text.
                        lockview.showDataf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Builds the body from childId, a fresh nonce, the caller's timestamp and sign, which is the
     * AES encryption of nonce followed by timestamp; for nonce N and timestamp 123 the encrypted
     * text is N123. A new nonce per call makes two requests with the same timestamp still differ.
     */
    private String lock(String childId, String timestamp) {
        JSONObject params = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            params.put("childId", childId);
            params.put("nonce",random);
            params.put("timestamp",timestamp);
            // If any put throws, the catch leaves only the keys added so far, and that partial
            // JSON is still returned and sent; a null value passed to put drops its key instead of
            // throwing.
            params.put("sign", AESUtil.encrypt("YOUR_AES_KEY_16B",random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
