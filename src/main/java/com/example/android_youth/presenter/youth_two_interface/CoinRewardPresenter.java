/*
 * Fetches the coin reward list for one user and reports it to a CoinRewardView. showCoinRewardData
 * builds a signed JSON body through coinReward, posts it to coin_reward on a new thread and
 * handles the reply on the main thread. The reply is read once and parsed as FFbean to check its
 * code: 200 yields loadCoinRewardData with a CoinRewardBean, and any other code, like a network or
 * HTTP error, yields loadCoinRewardDataF.
 */
package com.example.android_youth.presenter.youth_two_interface;

import com.example.android_youth.bean.CoinRewardBean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.CoinRewardView;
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
 * Sends a coin_reward request for the reward list; reports CoinRewardBean or FFbean to
 * CoinRewardView.
 */
public class CoinRewardPresenter implements ICoinRewardPresenter{
    private CoinRewardView coinRewardView;
    private Service service;

    public CoinRewardPresenter(CoinRewardView coinRewardView) {
        this.coinRewardView = coinRewardView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        // Shares the single Service from RetrofitUtils with every other presenter.
        service = retrofit.getService();
    }
    @Override
    public void showCoinRewardData(String userId, String timestamp) {
        String json = coinReward(userId,timestamp);
        // The prepared JSON string is sent unchanged, with content type application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        service.coin_reward(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes and closes the body, so its text is stored and
                            // parsed twice instead of reading it again.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // For example, code 200 leads to a second parse as CoinRewardBean;
                            // code 403 leads to loadCoinRewardDataF carrying the reply's message.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                CoinRewardBean bean = gson.fromJson(string, CoinRewardBean.class);
                                coinRewardView.loadCoinRewardData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                coinRewardView.loadCoinRewardDataF(fbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A connection error or a non-2xx HTTP status gives the view a fixed
                        // failure message.
                        coinRewardView.loadCoinRewardDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    private String coinReward(String userId, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        // A fresh 11-character nonce per request, sent in plain form and also folded into the
        // signature.
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            // Only userId identifies the request; unlike the task list, no childId is sent.
            jsonObject.put("userId",userId);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The sign is the AES encryption under the key above of the nonce followed by the
            // timestamp, the same two values sent in plain fields.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
