/*
 * Posts one signed JSON body to the xiane_add_ware endpoint and turns the reply into a view
 * callback. showXianeAddWareData builds the body with addWare and sends it on a new thread; on the
 * main thread a reply with code 200 goes to XianeAddWareData, while any other code or a failed
 * request goes to XianeAddWareDataF.
 */
package com.example.android_youth.presenter.youth_ware;

import com.example.android_youth.bean.FFbean;
import com.example.android_youth.bean.XianeAddWareBean;
import com.example.android_youth.model.RetrofitUtils;
import com.example.android_youth.model.Service;
import com.example.android_youth.utils.AESUtil;
import com.example.android_youth.utils.Suijinumber;
import com.example.android_youth.view.XianeAddWareView;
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
 * Sends a xiane_add_ware request with the comma-joined ids of the limited apps; reports
 * XianeAddWareBean or FFbean to XianeAddWareView.
 */
public class XianeAddWarePresenter implements IXianeAddWarePresenter{
    private XianeAddWareView xianeAddWareView;
    private Service service;

    /**
     * The Service is obtained from RetrofitUtils once here and used by every later request.
     */
    public XianeAddWarePresenter(XianeAddWareView xianeAddWareView) {
        this.xianeAddWareView = xianeAddWareView;
        RetrofitUtils retrofit = RetrofitUtils.getRetrofitUtils();
        service = retrofit.getService();
    }
    @Override
    public void showXianeAddWareData(String childId, String ids, String timestamp) {
        String json = addWare(childId,ids,timestamp);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        // The request runs on a new thread; observeOn hands onNext and onError to the main thread
        // so the view can update UI directly.
        service.xiane_add_ware(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // The text is kept because the body can be consumed only once and is
                            // parsed both as FFbean and as XianeAddWareBean.
                            String string = responseBody.string();
                            Gson gson = new Gson();
                            if (gson.fromJson(string, FFbean.class).getCode() == 200) {
                                XianeAddWareBean bean = gson.fromJson(string, XianeAddWareBean.class);
                                xianeAddWareView.XianeAddWareData(bean);
                            }else {
                                FFbean fbean = gson.fromJson(string, FFbean.class);
                                xianeAddWareView.XianeAddWareDataF(fbean);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors and non-2xx replies are reported as a new FFbean
                        // holding a fixed message.
                        xianeAddWareView.XianeAddWareDataF(new FFbean("请求失败"));
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * ids goes into the body unchanged; sign encrypts the nonce followed by the timestamp with
     * AESUtil, so an identical pair always produces an identical sign.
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
