/*
 * Declares every server endpoint as a Retrofit POST that takes a prebuilt RequestBody and returns
 * the raw ResponseBody inside an RxJava2 Observable. Presenters build the JSON body themselves,
 * subscribe on a background thread and parse the reply with Gson. The Observable is cold: no
 * request is sent until it is subscribed, and each subscription sends a new request. A non-2xx
 * HTTP status reaches the subscriber as an error, so application-level failures arrive in onNext
 * and are told apart by the code field of the reply.
 */
package com.example.android_youth.model;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The server API: endpoint NAME is POST api/NAME with a signed JSON body.
 */
public interface Service {
    @POST("api/CommonStatus")
    Observable<ResponseBody> CommonStatus(@Body RequestBody body);

    @POST("api/LockStatus")
    Observable<ResponseBody> LockStatus(@Body RequestBody body);

    @POST("api/NoUse_app")
    Observable<ResponseBody> NoUse_app(@Body RequestBody body);

    @POST("api/Special")
    Observable<ResponseBody> Special(@Body RequestBody body);

    @POST("api/Specialstatus")
    Observable<ResponseBody> Specialstatus(@Body RequestBody body);

    @POST("api/TaskCnt")
    Observable<ResponseBody> TaskCnt(@Body RequestBody body);

    @POST("api/bang")
    Observable<ResponseBody> bang(@Body RequestBody body);

    @POST("api/banner")
    Observable<ResponseBody> banner(@Body RequestBody body);

    @POST("api/bind_child")
    Observable<ResponseBody> bind_child(@Body RequestBody body);

    @POST("api/child_date")
    Observable<ResponseBody> child_date(@Body RequestBody body);

    @POST("api/date_up")
    Observable<ResponseBody> date_up(@Body RequestBody body);

    @POST("api/delete")
    Observable<ResponseBody> delete(@Body RequestBody body);

    @POST("api/erweima")
    Observable<ResponseBody> erweima(@Body RequestBody body);

    @POST("api/findpass")
    Observable<ResponseBody> findpass(@Body RequestBody body);

    @POST("api/getUserPosition")
    Observable<ResponseBody> getUserPosition(@Body RequestBody body);

    @POST("api/hc")
    Observable<ResponseBody> hc(@Body RequestBody body);

    @POST("api/hlock")
    Observable<ResponseBody> hlock(@Body RequestBody body);

    @POST("api/huo_all")
    Observable<ResponseBody> huo_all(@Body RequestBody body);

    @POST("api/hyzm")
    Observable<ResponseBody> hyzm(@Body RequestBody body);

    @POST("api/jian")
    Observable<ResponseBody> jian(@Body RequestBody body);

    @POST("api/jie")
    Observable<ResponseBody> jie(@Body RequestBody body);

    @POST("api/jiesuo")
    Observable<ResponseBody> jiesuo(@Body RequestBody body);

    @POST("api/lock_s")
    Observable<ResponseBody> lock_s(@Body RequestBody body);

    @POST("api/message")
    Observable<ResponseBody> message(@Body RequestBody body);

    @POST("api/passlogin")
    Observable<ResponseBody> passlogin(@Body RequestBody body);

    @POST("api/pay_ding")
    Observable<ResponseBody> pay_ding(@Body RequestBody body);

    @POST("api/read")
    Observable<ResponseBody> read(@Body RequestBody body);

    @POST("api/read_all")
    Observable<ResponseBody> read_all(@Body RequestBody body);

    @POST("api/setScreen")
    Observable<ResponseBody> setScreen(@Body RequestBody body);

    @POST("api/setpass")
    Observable<ResponseBody> setpass(@Body RequestBody body);

    @POST("api/shang")
    Observable<ResponseBody> shang(@Body RequestBody body);

    @POST("api/suo_qiang")
    Observable<ResponseBody> suo_qiang(@Body RequestBody body);

    @POST("api/token")
    Observable<ResponseBody> token(@Body RequestBody body);

    @POST("api/up_pre")
    Observable<ResponseBody> up_pre(@Body RequestBody body);

    @POST("api/updatechild")
    Observable<ResponseBody> updatechild(@Body RequestBody body);

    @POST("api/user_info")
    Observable<ResponseBody> user_info(@Body RequestBody body);

    @POST("api/video")
    Observable<ResponseBody> video(@Body RequestBody body);

    @POST("api/vip")
    Observable<ResponseBody> vip(@Body RequestBody body);

    @POST("api/wei")
    Observable<ResponseBody> wei(@Body RequestBody body);

    @POST("api/wei_login")
    Observable<ResponseBody> wei_login(@Body RequestBody body);

    /**
     * The reply body is read once by the caller with string(), which also closes it.
     */
    @POST("api/word_delete")
    Observable<ResponseBody> word_delete(@Body RequestBody body);

    @POST("api/word_detail")
    Observable<ResponseBody> word_detail(@Body RequestBody body);

    @POST("api/word_over")
    Observable<ResponseBody> word_over(@Body RequestBody body);

    @POST("api/yzmlogin")
    Observable<ResponseBody> yzmlogin(@Body RequestBody body);

    /**
     * Called by WordPresenter with userId, childId, type, nonce, timestamp and sign; the reply is
     * parsed as WordBean when its code is 200.
     */
    @POST("api/word_list")
    Observable<ResponseBody> word_list(@Body RequestBody body);

    /**
     * Called by Datepresenter to create a task agreement; the body carries parentId, childId, the
     * task fields, the reward fields and the signing fields.
     */
    @POST("api/date_y")
    Observable<ResponseBody> date_y(@Body RequestBody body);

    @POST("api/review_task")
    Observable<ResponseBody> review_task(@Body RequestBody body);

    @POST("api/coin_info")
    Observable<ResponseBody> coin_info(@Body RequestBody body);

    /**
     * Called by CoinRewardPresenter with only userId plus the signing fields.
     */
    @POST("api/coin_reward")
    Observable<ResponseBody> coin_reward(@Body RequestBody body);

    @POST("api/take_coin_reward")
    Observable<ResponseBody> take_coin_reward(@Body RequestBody body);

    @POST("api/get_monitor_option")
    Observable<ResponseBody> get_monitor_option(@Body RequestBody body);

    @POST("api/monitor_option")
    Observable<ResponseBody> monitor_option(@Body RequestBody body);

    /**
     * Called by Kefupresenter with the question text in content plus the signing fields.
     */
    @POST("api/kefu")
    Observable<ResponseBody> kefu(@Body RequestBody body);

    @POST("api/app_list")
    Observable<ResponseBody> app_list(@Body RequestBody body);

    @POST("api/huoqu_time")
    Observable<ResponseBody> huoqu_time(@Body RequestBody body);

    @POST("api/no_add_ware")
    Observable<ResponseBody> no_add_ware(@Body RequestBody body);

    @POST("api/xiane_add_ware")
    Observable<ResponseBody> xiane_add_ware(@Body RequestBody body);

    @POST("api/using_add_ware")
    Observable<ResponseBody> using_add_ware(@Body RequestBody body);

    @POST("api/no_use_list")
    Observable<ResponseBody> no_use_list(@Body RequestBody body);

    @POST("api/xiane_list")
    Observable<ResponseBody> xiane_list(@Body RequestBody body);

    @POST("api/using_list")
    Observable<ResponseBody> using_list(@Body RequestBody body);

    @POST("api/app_times")
    Observable<ResponseBody> app_times(@Body RequestBody body);
}
