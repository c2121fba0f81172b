/*
 * Requests huoqu_time data for one child, type and date through Service, then reports to
 * HuoquTimeView. The JSON body is built and signed here and sent on a new thread, and the reply is
 * handled on the main thread. Only a reply with code 200 is parsed as HuoquTimeBean. Any other
 * code, or a stream error, goes to HuoquTimeDataF.
 */
package com.example.android_youth.presenter.youth_ware;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.HuoquTimeBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.HuoquTimeView;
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
 * Sends a huoqu_time request for the child's app use on one date; reports HuoquTimeBean or FFbean
 * to HuoquTimeView.
 */
public class HuoquTimePresenter implements IHuoquTimePresenter{
    private HuoquTimeView huoquTimeView;
    private Service service;

    public HuoquTimePresenter(HuoquTimeView huoquTimeView) {
        this.huoquTimeView = huoquTimeView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        service = retrofit.getService();
    }
    @Override
    public void showHuoquTimeData(String childId, int type, String date, String timestamp) {
        String json = huoquTime(childId,type,date,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // subscribeOn gives the request a fresh thread, and observeOn makes HuoquTimeData and
        // HuoquTimeDataF run on the main thread.
        service.huoqu_time(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is ignored, so an in-flight request cannot be cancelled here.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // The FFbean parse serves only to read code. For example, code 200
                            // calls HuoquTimeData with HuoquTimeBean, and code 500 calls
                            // HuoquTimeDataF.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                HuoquTimeBean bean = gson.fromJson(string, HuoquTimeBean.class);
                                huoquTimeView.HuoquTimeData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                huoquTimeView.HuoquTimeDataF(fbean);
                            }
                        } catch (IOException e) {
                            // Read failures are printed and otherwise ignored, so the view hears
                            // nothing.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is discarded, and the view receives a fixed-message FFbean
                        // instead.
                        huoquTimeView.HuoquTimeDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * date is copied as given with no format check, so the caller must already supply the form the
     * server expects.
     */
    private String huoquTime(String childId, int type, String date, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("childId",childId);
            jsonObject.put("type",type);
            jsonObject.put("date",date);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // sign is derived from the nonce plus the timestamp only; for example, "p4" and "22"
            // give "p422". childId, type and date are unsigned.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
