/*
 * Posts a signed take_coin_reward request built from a user id, an int reward type and a
 * timestamp, then reports to the TakeCoinReward view. The work runs on a new thread per call, and
 * results are handed over on the main thread. A reply with code 200 is parsed into
 * TakeCoinRewardBean for the success callback. Other codes and stream errors reach the failure
 * callback as an FFbean.
 */
package com.example.android_youth.presenter.youth_two_interface;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.TakeCoinRewardBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.TakeCoinReward;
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
 * Sends a take_coin_reward request for one reward type; reports TakeCoinRewardBean or FFbean to
 * TakeCoinReward.
 */
public class TakeCoinRewardPresenter implements ITakeCoinRewardPresenter{
    private TakeCoinReward takeCoinReward;
    private Service service;

    public TakeCoinRewardPresenter(TakeCoinReward takeCoinReward) {
        this.takeCoinReward = takeCoinReward;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        service = retrofit.getService();
    }
    @Override
    public void showTakeCoinRewardData(String userId, int type, String timestamp) {
        String json = takeReward(userId,type,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        service.take_coin_reward(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // The Disposable is not kept, so the request cannot be cancelled from this
                    // class.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // The first parse only reads code. For example, {"code":200,...} goes
                            // to loadTakeCoinRewardData, and {"code":403,...} goes to
                            // loadTakeCoinRewardDataF.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                TakeCoinRewardBean bean = gson.fromJson(string, TakeCoinRewardBean.class);
                                takeCoinReward.loadTakeCoinRewardData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                takeCoinReward.loadTakeCoinRewardDataF(fbean);
                            }
                        } catch (IOException e) {
                            // An IOException while reading the body is only printed, and no
                            // callback follows.
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error's details are discarded in favour of a fixed-message FFbean.
                        takeCoinReward.loadTakeCoinRewardDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * The keys are userId, type, nonce, timestamp and sign. JSONObject.put drops a null userId,
     * while type, an int, is always written.
     */
    private String takeReward(String userId, int type, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            jsonObject.put("userId",userId);
            jsonObject.put("type",type);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // sign is AESUtil.encrypt of the nonce followed by the timestamp; for example, "k2"
            // plus "789" gives "k2789". The type is not signed.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
