/*
 * Sends a child id and an ids string, signed, through Service.no_add_ware and reports to
 * NoAddWareView. The body is built here, and the request runs on a new thread. NoAddWareData or
 * NoAddWareDataF is then called on the main thread. A reply code of 200 selects NoAddWareBean,
 * while any other code or a stream error yields an FFbean for the failure path.
 */
package com.example.android_youth.presenter.youth_ware;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.NoAddWareBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.NoAddWareView;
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
 * Sends a no_add_ware request with the comma-joined ids of the forbidden apps; reports
 * NoAddWareBean or FFbean to NoAddWareView.
 */
public class NoAddWarePresenter implements INoAddWarePresenter{
    private NoAddWareView noAddWareView;
    private Service service;

    public NoAddWarePresenter(NoAddWareView noAddWareView) {
        this.noAddWareView = noAddWareView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        service = retrofit.getService();
    }
    @Override
    public void showNoAddWareData(String childId, String ids, String timestamp) {
        String json = addWare(childId,ids,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // Each call subscribes anew, so two calls with the same ids send two separate requests.
        service.no_add_ware(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is ignored, so there is no cancel path.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // For example, code 200 leads to NoAddWareData with NoAddWareBean, and
                            // code 400 leads to NoAddWareDataF with the FFbean used for the check.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                NoAddWareBean bean = gson.fromJson(string, NoAddWareBean.class);
                                noAddWareView.NoAddWareData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                noAddWareView.NoAddWareDataF(fbean);
                            }
                        } catch (IOException e) {
                            // Body read errors are only printed, and no callback runs.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach NoAddWareDataF as a new FFbean, and the cause is not kept.
                        noAddWareView.NoAddWareDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    private String addWare(String childId, String ids, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("childId",childId);
            // ids is sent as one JSON string exactly as given; for example, "3,7" stays "3,7"
            // rather than becoming an array.
            jsonObject.put("ids",ids);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The sign covers only the nonce and timestamp; for example, "q5" plus "8" gives
            // "q58". ids and childId are outside it.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
