/*
 * Backs a Messageview with four signed requests: a paged list, a request keyed by one messageId, a
 * delete of several ids, and a request covering all of a user's messages. Each public method
 * builds its body with a private helper and posts it through the Service on a new thread, handling
 * the reply on the main thread. Only the paged list yields a typed bean (Messagebean); the other
 * three pass an FFbean to both their success and failure view methods, choosing between them by
 * whether code is 200. Any failed request becomes an FFbean carrying a fixed message.
 */
package com.example.android_youth.presenter.login;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.Messagebean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Messageview;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messagepresenter implements IMessagepresenter {
    /**
     * The single receiver for all four request kinds, each with its own success and failure
     * methods.
     */
    private Messageview messageview;
    private Service service;

    public Messagepresenter(Messageview mainView) {
        // Set before the Service is fetched, and never replaced afterwards.
        this.messageview = mainView;
        //调用Retrofit
        RetrofitUtils instance = RetrofitUtils.getRetrofitUtils();
        //调用Service接口对象
        service = instance.getService();

    }

    @Override
    public void loadData(String timestamp, String userId, int pageNum, int pageSize) {
        // Arguments arrive timestamp first, unlike the other loadData overload, which starts with
        // userId.
        String json = message(timestamp,userId,pageNum,pageSize);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // Runs the request on a newly created thread and delivers the result on the Android main
        // thread.
        service.message(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is dropped, so an in-flight request cannot be cancelled from
                    // here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so its text is read once and reused for
                            // both parses; a read failure prints a trace and no view method runs.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // A first parse as FFbean reads code; only code 200 parses the text
                            // again into Messagebean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                Messagebean messagebean = gson.fromJson(string, Messagebean.class);
                                messageview.showData(messagebean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                messageview.showDataf(ffbean);
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failed requests use the failure method with a fixed message rather than
                        // server text.
                        messageview.showDataf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * pageNum and pageSize are ints, so they are stored as JSON numbers; pageNum 1 and pageSize 10
     * become "pageNum":1,"pageSize":10, not quoted strings.
     */
    private String message(String timestamp, String userId, int pageNum, int pageSize) {
        JSONObject params = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            params.put("userId", userId);
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            params.put("nonce", random);
            params.put("timestamp", timestamp);
            // sign encrypts nonce followed by timestamp, e.g. nonce N and timestamp 123 give N123;
            // if a put throws, the keys already added are still returned and sent.
            params.put("sign", AESUtil.encrypt("YOUR_AES_KEY_16B",random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * This overload is chosen by three String arguments in the order userId, messageId, timestamp;
     * the paged overload takes two Strings and two ints.
     */
    @Override
    public void loadData(String userId, String messageId, String timestamp) {
        String json = read(userId,messageId,timestamp);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // Same threading as the paged list: a new thread for the call and the main thread for the
        // callbacks.
        service.read(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read once; if reading fails only a trace is printed.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // Success and failure both hand the view an FFbean; code alone decides
                            // which method is called.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                FFbean bean = gson.fromJson(string, FFbean.class);
                                messageview.showDataread(bean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                messageview.showDatareadf(ffbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request reports a fixed message through the failure method.
                        messageview.showDatareadf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadDatadelete(String userId, String timestamp, List<String> ids) {
        // The ids list is passed straight to detale, which turns it into a JSON array.
        String json = detale(userId,timestamp,ids);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // Runs on a new thread with callbacks on the main thread, like the other requests.
        service.delete(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body text is read once and reused; a read failure only prints a
                            // trace.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // Both branches parse the same FFbean; code 200 picks showDatadelete,
                            // any other value picks showDatadeletef.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                messageview.showDatadelete(fbean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                messageview.showDatadeletef(fbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request reaches the delete failure method with a fixed message.
                        messageview.showDatadeletef(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void loadDataall(String timestamp, String userId) {
        // Arguments arrive timestamp first, then userId, and keep that order into all.
        String json = all(timestamp,userId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        // A new thread runs the call; results come back on the main thread.
        service.read_all(body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is consumed once into this local; a read failure only
                            // prints a trace.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // Only code decides between showDataAll and showDataAllf; both receive
                            // an FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                FFbean bean = gson.fromJson(string, FFbean.class);
                                messageview.showDataAll(bean);
                            }else {
                                FFbean ffbean = gson.fromJson(string, FFbean.class);
                                messageview.showDataAllf(ffbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failed requests are reported with a fixed message through the
                        // all-messages failure method.
                        messageview.showDataAllf(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Body fields are userId, messageId, a fresh nonce, the timestamp and sign.
     */
    private String read(String userId, String messageId, String timestamp) {
        JSONObject params = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            params.put("userId", userId);
            params.put("messageId", messageId);
            params.put("nonce", random);
            params.put("timestamp", timestamp);
            // A put that throws leaves a partial body, which is still returned and sent.
            params.put("sign", AESUtil.encrypt("YOUR_AES_KEY_16B",random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * ids become a JSON array of strings, so ids 7 and 9 produce "ids":["7","9"] and an empty list
     * produces "ids":[].
     */
    private String detale(String userId, String timestamp,List<String> ids) {
        JSONObject params = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            params.put("userId", userId);
            params.put("ids", new JSONArray(ids));
            params.put("nonce", random);
            params.put("timestamp", timestamp);
            // sign covers only nonce and timestamp, not the ids being deleted; a throwing put
            // still returns the keys added so far.
            params.put("sign", AESUtil.encrypt("YOUR_AES_KEY_16B",random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    /**
     * Body fields are userId, a fresh nonce, the timestamp and sign.
     */
    private String all(String timestamp, String userId) {
        JSONObject params = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        try {
            params.put("userId", userId);
            params.put("nonce", random);
            params.put("timestamp", timestamp);
            // If a put throws, the partial object built so far is still returned and sent.
            params.put("sign", AESUtil.encrypt("YOUR_AES_KEY_16B",random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
