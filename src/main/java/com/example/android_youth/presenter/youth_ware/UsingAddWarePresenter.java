/*
 * Posts one signed JSON body to the using_add_ware endpoint and turns the reply into a view
 * callback. showUsingAddWareData builds the body with addWare and sends it on a new thread; back
 * on the main thread the reply's code decides the route, with 200 going to UsingAddWareData and
 * any other code or a failed request to UsingAddWareDataF.
 */
package com.example.android_youth.presenter.youth_ware;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.UsingAddWareBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.UsingAddWareView;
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
 * Sends a using_add_ware request with the comma-joined ids of the always-usable apps; reports
 * UsingAddWareBean or FFbean to UsingAddWareView.
 */
public class UsingAddWarePresenter implements IUsingAddWarePresenter{
    private UsingAddWareView usingAddWareView;
    private Service service;

    /**
     * The Service is fetched from RetrofitUtils once and reused for every call.
     */
    public UsingAddWarePresenter(UsingAddWareView usingAddWareView) {
        this.usingAddWareView = usingAddWareView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        service = retrofit.getService();
    }
    @Override
    public void showUsingAddWareData(String childId, String ids, String timestamp) {
        String json = addWare(childId,ids,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // subscribeOn runs the request on a fresh thread; observeOn brings the result and any
        // error back to the main thread for the view.
        service.using_add_ware(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The body text is read once and kept, since it is parsed again below
                            // for the bean type the code selects.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                UsingAddWareBean bean = gson.fromJson(string, UsingAddWareBean.class);
                                usingAddWareView.UsingAddWareData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                usingAddWareView.UsingAddWareDataF(fbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures and non-2xx replies end here as a new FFbean carrying
                        // a fixed message.
                        usingAddWareView.UsingAddWareDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * ids is sent exactly as given; sign is AESUtil's encryption of the nonce followed by the
     * timestamp, so the same nonce and timestamp always give the same sign.
     */
    private String addWare(String childId, String ids, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("childId",childId);
            jsonObject.put("ids",ids);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
