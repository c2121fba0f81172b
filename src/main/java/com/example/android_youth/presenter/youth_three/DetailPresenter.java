/*
 * Requests the details of one task and hands them to a DetailView. showDetailData builds the JSON
 * body through detail(), which holds taskId, a fresh nonce, the timestamp and an AES sign over
 * nonce plus timestamp, and posts it with service.word_detail. The reply is read on the main
 * thread. Code 200 leads to DetailData with a DetailBean, and any other code or a stream error
 * leads to DetailDataF with an FFbean.
 */
package com.example.android_youth.presenter.youth_three;

import com.example.android_youth.bean.DetailBean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.DetailView;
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

public class DetailPresenter implements IDetailPresenter{
    /**
     * The target of both callbacks, which always run on the main thread.
     */
    private DetailView detailView;
    private Service service;

    public DetailPresenter(DetailView detailView) {
        this.detailView = detailView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        // The Service comes from RetrofitUtils once and is reused for every request this presenter
        // sends.
        service = retrofit.getService();
    }
    @Override
    public void showDetailData(String taskId,String timestamp) {
        String json = detail(taskId,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The work runs on a new thread, and the results come back on the main thread.
        service.word_detail(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is dropped, so a request cannot be cancelled through this
                    // presenter.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body can be consumed only once, so it is read into a String
                            // before it is parsed.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // A reply whose code is 200 takes the
                            // DetailBean path. Everything else takes the FFbean path.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                DetailBean detailBean = gson.fromJson(string, DetailBean.class);
                                detailView.DetailData(detailBean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                detailView.DetailDataF(fbean);
                            }
                        } catch (IOException e) {
                            // An IOException while reading is printed, and neither view callback
                            // runs.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the stream are turned into an FFbean that carries a fixed
                        // failure message.
                        detailView.DetailDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * A null taskId makes JSONObject.put drop the key. A null timestamp still counts in sign as
     * the text "null".
     */
    private String detail(String taskId,String timestamp) {
        JSONObject jsonObject = new JSONObject();
        // The nonce is drawn again on each call, and the same value goes into both the body and
        // the sign plaintext.
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("taskId",taskId);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
