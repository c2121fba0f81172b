/*
 * Creates a task agreement on the server and reports the result to a Date_yview. loadDatadate_y
 * passes its eleven arguments to date, which maps them onto server field names and adds a nonce
 * and signature; the body is posted to date_y on a new thread. The reply is parsed as FFbean
 * first: code 200 yields showDataDate_y with a Date_ybean, and any other code, network error or
 * HTTP error yields showDataDate_f.
 */
package com.example.android_youth.presenter.youth_two_interface;

import com.example.android_youth.bean.Date_ybean;
import com.example.android_youth.bean.FFbean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.Date_yview;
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
 * Sends a date_y request that creates a task or time agreement; reports Date_ybean or FFbean to
 * Date_yview.
 */
public class Datepresenter implements IDatepresenter{
    private Date_yview date_yview;
    private Service service;

    public Datepresenter(Date_yview date_yview) {
        this.date_yview = date_yview;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        // Uses the shared Retrofit Service, so the request goes to the base URL read when that
        // client was first built.
        service = retrofit.getService();
    }
    @Override
    public void loadDatadate_y(String userId, String childId, String type, String content, String date, String period, int rewardType, int rewardCoin, int rewardTime, int agreeState, String timestamp) {
        String json = date(userId,childId,type,content,date,period,rewardType,rewardCoin,rewardTime,agreeState,timestamp);
        // The JSON text is posted unchanged, with content type application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        service.date_y(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body and closes it, so the text is kept for
                            // both parses below.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            // For example, a reply with code 200 is parsed as Date_ybean for
                            // showDataDate_y; a reply with code 422 is handed to showDataDate_f
                            // with its message.
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                Date_ybean bean = gson.fromJson(string, Date_ybean.class);
                                date_yview.showDataDate_y(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                date_yview.showDataDate_f(fbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A connection failure or non-2xx HTTP status reaches the view as a fixed
                        // failure message.
                        date_yview.showDataDate_f(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    private String date(String userId, String childId, String type, String content, String date, String period, int rewardType, int rewardCoin, int rewardTime, int agreeState, String timestamp) {
        JSONObject jsonObject = new JSONObject();
        // A new 11-character nonce is made per request and is used both as a field and inside the
        // signature.
        String random = Suijinumber.getRandomString(11);
        String key ="YOUR_AES_KEY_16B";
        try {
            // Argument names differ from the JSON keys: userId is sent as parentId, type as
            // taskType, content as taskDesc and date as taskDate.
            jsonObject.put("parentId",userId);
            jsonObject.put("childId",childId);
            jsonObject.put("taskType",type);
            jsonObject.put("taskDesc",content);
            jsonObject.put("taskDate",date);
            jsonObject.put("period",period);
            // rewardType, rewardCoin, rewardTime and agreeState go out as numbers, so a caller
            // passing 0 still sends the field with value 0 rather than omitting it.
            jsonObject.put("rewardType",rewardType);
            jsonObject.put("rewardCoin",rewardCoin);
            jsonObject.put("rewardTime",rewardTime);
            jsonObject.put("agreeState",agreeState);
            jsonObject.put("nonce",random);
            jsonObject.put("timestamp",timestamp);
            // The sign is the AES encryption, under the key above, of the nonce followed by the
            // timestamp; the task fields are not part of it.
            jsonObject.put("sign", AESUtil.encrypt(key,random+timestamp));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

}
