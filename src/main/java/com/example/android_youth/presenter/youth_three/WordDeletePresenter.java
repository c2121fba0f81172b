/*
 * Sends a taskId and a taskType to service.word_delete and reports the outcome to a
 * WordDeleteView. showWordDeleteData builds the JSON through worddelete(), which adds a fresh
 * nonce, the timestamp and an AES sign, and then posts it on a new thread. Replies arrive on the
 * main thread. Code 200 reaches WordDeleteData as a WordDeleteBean, and any other reply, or a
 * stream error, reaches WordDeleteDataF as an FFbean.
 */
package com.example.android_youth.presenter.youth_three;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.WordDeleteBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.WordDeleteView;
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

public class WordDeletePresenter implements IWordDeletePresenter{
    /**
     * Receives the results, always on the main thread.
     */
    private WordDeleteView wordDeleteView;
    private Service service;

    public WordDeletePresenter(WordDeleteView wordDeleteView) {
        this.wordDeleteView = wordDeleteView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        // The shared Service is obtained once and is used for every delete request.
        service = retrofit.getService();
    }
    @Override
    public void showWordDeleteData(String taskId, String timestamp, String taskType) {
        // The arguments are passed in the same order, taskId, timestamp, taskType. Both timestamp
        // and taskType are Strings, so swapping them would still compile but would sign the task
        // type.
        String json = worddelete(taskId,timestamp,taskType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The request runs on a new thread, and observeOn returns its callbacks to the main
        // thread.
        service.word_delete(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not stored, so a pending request cannot be cancelled here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body is read into a String once because string() consumes it,
                            // and the parses below reuse that text.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // The choice rests on the reply's code field. If it is not 200, the reply is parsed as FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                WordDeleteBean worddeleteBean = gson.fromJson(string, WordDeleteBean.class);
                                wordDeleteView.WordDeleteData(worddeleteBean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                wordDeleteView.WordDeleteDataF(fbean);
                            }
                        } catch (IOException e) {
                            // A read failure is only printed, and the view gets no callback.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any stream error reaches the view as an FFbean with a fixed failure
                        // message.
                        wordDeleteView.WordDeleteDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * A null taskId or taskType is dropped from the body by JSONObject.put, while sign is still
     * computed.
     */
    private String worddelete(String taskId, String timestamp, String taskType) {
        JSONObject jsonObject = new JSONObject();
        // A new nonce is drawn on each call and is shared by the nonce field and the sign
        // plaintext.
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("taskId",taskId);
            jsonObject.put("taskType",taskType);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The plaintext for sign is nonce + timestamp.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
