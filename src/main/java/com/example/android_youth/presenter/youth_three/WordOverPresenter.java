/*
 * Sends a taskId and a taskType to service.word_over and reports the reply to a WordOverView.
 * showWordOverData builds the JSON through wordover(), adding a new nonce, the timestamp and an
 * AES sign over nonce plus timestamp, and posts it on a new thread. The callbacks run on the main
 * thread. Code 200 reaches WordOverData as a WordOverBean, and any other reply or a stream error
 * reaches WordOverDataF as an FFbean.
 */
package com.example.android_youth.presenter.youth_three;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.WordOverBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.WordOverView;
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

public class WordOverPresenter  implements IWordOverPresenter{
    /**
     * Receives both callbacks on the main thread.
     */
    private WordOverView wordView;
    private Service service;

    public WordOverPresenter(WordOverView wordView) {
        this.wordView = wordView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        // The Service is fetched once from RetrofitUtils and reused for every request this
        // presenter makes.
        service = retrofit.getService();
    }
    @Override
    public void showWordOverData(String taskId, String timestamp, String taskType) {
        // The argument order matches the method's signature. Because timestamp and taskType are
        // both Strings, swapping them would compile and would sign the wrong value.
        String json = wordover(taskId,timestamp,taskType);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The work runs on a new thread, and the results are delivered on the main thread.
        service.word_over(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is ignored, so this class cannot cancel a request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() can be called only once, so the text is kept and parsed
                            // from this String.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // A reply whose code is 200 is treated as success.
                            // Any other reply is parsed as FFbean.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                WordOverBean wordOverBean = gson.fromJson(string, WordOverBean.class);
                                wordView.WordOverData(wordOverBean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                wordView.WordOverDataF(fbean);
                            }
                        } catch (IOException e) {
                            // An IOException is printed, and the view gets no result for this
                            // request.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stream errors are reported as an FFbean carrying a fixed failure
                        // message.
                        wordView.WordOverDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * A null taskId or taskType is left out of the body by JSONObject.put.
     */
    private String wordover(String taskId, String timestamp, String taskType) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("taskId",taskId);
            jsonObject.put("taskType",taskType);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // sign depends only on nonce and timestamp. For example, an 11-character nonce and a
            // 13-character timestamp give a 24-character plaintext.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
