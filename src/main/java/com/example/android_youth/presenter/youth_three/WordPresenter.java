/*
 * Fetches one tab of task lists and hands the result to a WordView. ShowWordData builds a signed
 * JSON body through word, posts it to word_list on a new thread and delivers the reply on the main
 * thread. The reply is first parsed as FFbean only to read its code; code 200 leads to WordData
 * with a WordBean, any other code to WordDataF. Network and HTTP errors also end in WordDataF,
 * with a fixed message.
 */
package com.example.android_youth.presenter.youth_three;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.WordBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.model.Sputils;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.WordView;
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

/**
 * Sends a word_list request for the current child's tasks of one tab (type 0 all, 1 in progress, 2
 * waiting, 3 ended); reports WordBean or FFbean to WordView.
 */
public class WordPresenter implements IWordPresenter{
    private WordView wordView;
    private Service service;

    public WordPresenter(WordView wordView) {
        this.wordView = wordView;
        // Reuses the shared Retrofit client, so every presenter sends to the same base URL.
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        service = retrofit.getService();
    }
    @Override
    public void ShowWordData(String userId, int type, String timestamp) {
        String json = word(userId,type,timestamp);
        // The JSON string is sent unchanged as the request body with content type
        // application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        service.word_list(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body and closes it, so the body can be read
                            // only once; the text is kept and parsed twice below.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // For example, a reply with code 200 is parsed again as WordBean and
                            // goes to WordData; a reply with code 500 goes to WordDataF with its
                            // message.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                WordBean bean = gson.fromJson(string, WordBean.class);
                                wordView.WordData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                wordView.WordDataF(fbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached for failures such as a connection error or a non-2xx HTTP
                        // status.
                        wordView.WordDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    private String word(String userId, int type, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        // A new 11-character nonce is made for each request and is sent both in plain form and
        // inside the signature.
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("userId",userId);
            jsonObject.put("childId",Sputils.getInstance().getchild());
            jsonObject.put("type",type);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The sign is the AES encryption, under the key above, of the nonce followed by the
            // timestamp, for example nonce abc plus timestamp 1700 gives the input abc1700.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
