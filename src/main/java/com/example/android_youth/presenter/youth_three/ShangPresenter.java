/*
 * Posts an int appType with a timestamp and reports the reply to a ShangView. showShangData builds
 * the JSON through jie(), which adds a new nonce and an AES sign over nonce plus timestamp, and
 * sends it with service.shang. The request runs on a new thread, and the callbacks run on the main
 * thread. Code 200 leads to ShangData with a ShangBean, and anything else, including a stream
 * error, leads to ShangDataF with an FFbean.
 */
package com.example.android_youth.presenter.youth_three;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.ShangBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.ShangView;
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

public class ShangPresenter implements IShangPresenter{
    /**
     * Gets the results, always on the main thread.
     */
    private ShangView shangView;
    private Service service;

    public ShangPresenter(ShangView shangView) {
        this.shangView = shangView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        // The Service is fetched once per presenter and is reused for each call.
        service = retrofit.getService();
    }
    @Override
    public void showShangData(int appType, String timestamp) {
        String json =  jie(appType,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The network work happens on a new thread. The view callbacks are moved back to the main
        // thread.
        service.shang(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so there is no way to cancel from this class.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so it is stored once and parsed from
                            // that String.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // The branch depends only on whether the reply's code is
                            // 200. If it is not, FFbean is used.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200){
                                ShangBean shangBean = gson.fromJson(string, ShangBean.class);
                                shangView.ShangData(shangBean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                shangView.ShangDataF(fbean);
                            }

                        } catch (IOException e) {
                            // If reading fails, the exception is printed and the view gets no
                            // callback.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the stream become an FFbean with a fixed failure message.
                        shangView.ShangDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * appType is an int, so it is always present in the body. The nonce, the timestamp and the
     * sign follow it.
     */
    private String jie(int appType,String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("appType",appType);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The sign depends on nonce and timestamp alone, so appType does not affect its value.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
