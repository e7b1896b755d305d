/*
 * Declares the app's REST endpoints for Retrofit, which builds the implementation and turns each
 * method into one HTTP call. The raw response body comes back as an Observable<String>, and the
 * request is made only once that Observable is subscribed. Relative paths resolve against the
 * Retrofit base URL, but the token path starts with a slash and so replaces any path part of that
 * base URL. The interface keeps no state: calls that need a session take the Authorization value
 * as a parameter each time, and calls without that parameter go out with no such header.
 * JSON-posting methods take an OkHttp RequestBody and also carry fixed Content-Type and Accept
 * headers from @Headers.
 */
package com.minerex.sannan.utils.network.http;

import com.minerex.sannan.utils.Constants;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * login and register are each overloaded: the body-only versions post to appAuth/appLogin-style
 * paths (auth/appLogin and appAuth/appSmsRegister), while the versions taking Authorization plus
 * body post to appAuth/govRegistAndLogin/login and /register. Java picks between them by argument
 * count. apkUpdate, as an interface field, is implicitly public static final and just mirrors
 * Constants.APP_UPLOAD.
 */
public interface HttpService {

    //app应用信息
    String apkUpdate = Constants.APP_UPLOAD;

    /**
     * 用户登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("auth/appLogin")
    Observable<String> login(@Body RequestBody body);

    /**
     * 用户登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/appLogin")
    Observable<String> appLogin(@Body RequestBody body);

    /**
     * 使用短信验证用户登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/appSmsLogin")
    Observable<String> appSmsLogin(@Body RequestBody body);

    /**
     * 手机登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/getMobile")
    Observable<String> phoneLogin(@Body RequestBody body);

    /**
     * 用户注册
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/appSmsRegister")
    Observable<String> register(@Body RequestBody body);

    /**
     * 获取新闻资讯
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @GET("news/app/news/getNewsList")
    Observable<String> getNewsList(@Header("Authorization") String Authorization, @Query("typeId") int typeId, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取新闻类型
     */
    @GET("news/app/newsType/getNewsTypeList")
    Observable<String> getNewsTypeList(@Header("Authorization") String Authorization, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取地图信息
     */
    @GET("entershannan/app/governmentmap/getMapList")
    Observable<String> getMapList(@Header("Authorization") String Authorization, @Query("department") String department, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 获取核验码
     */
    @GET("appAuth/send/{phone}")
    Observable<String> getSmsCode(@Path("phone") String phone);

    /**
     * 获取用户协议
     */
    @GET("news/app/agreement/list")
    Observable<String> agreementList();

    /**
     * 获取用度政策规定
     */
    @GET("news/app/policy/list")
    Observable<String> policyList();

    /**
     * 用户获取 是否更新app信息
     */
    @GET("setup/app/settings/list")
    Observable<String> getAdvertisements();

    /**
     * 获取开户token
     */
    @POST("/sso/oauth/token")
    Observable<String> token(@Query("grant_type") String grant_type,
                             @Query("refresh_token") String refresh_token,
                             @Query("client_id") String client_id,
                             @Query("client_secret") String client_secret);

    /**
     * 获取oid
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("interfaces/govBusiness/getOid")
    Observable<String> getOid(@Header("Authorization") String Authorization);

    /**
     * 开户
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("interfaces/govBusiness/theme")
    Observable<String> theme(@Header("Authorization") String Authorization, @Body RequestBody body);

    /**
     * 发送验证码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/govRegistAndLogin/sendCode")
    Observable<String> sendCode(@Header("Authorization") String Authorization, @Body RequestBody body);

    /**
     * 登录, 返回是否注册的不同状态
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/govRegistAndLogin/login")
    Observable<String> login(@Header("Authorization") String Authorization, @Body RequestBody body);

    /**
     * 注册前校验
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/govRegistAndLogin/beforeRegist")
    Observable<String> beforeRegist(@Header("Authorization") String Authorization, @Body RequestBody body);

    /**
     * 第一次注册
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/govRegistAndLogin/register")
    Observable<String> register(@Header("Authorization") String Authorization, @Body RequestBody body);

    /**
     * 第一次登录的人脸识别
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/govRegistAndLogin/faceConfirm")
    Observable<String> faceConfirm(@Header("Authorization") String Authorization, @Body RequestBody body);

    /**
     * 之后的人脸识别
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/govRegistAndLogin/faceConfirmLogin")
    Observable<String> faceConfirmLogin(@Header("Authorization") String Authorization, @Body RequestBody body);

    /**
     * 用户详细信息编辑
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("app/app/userinfo/edit")
    Observable<String> userEdit(@Header("Authorization") String Authorization, @Body RequestBody body);

    /**
     * 获取用户详细信息
     */
    @GET("appAuth/userInfoApi/userInfo")
    Observable<String> userInfo(@Header("Authorization") String Authorization, @Query("userId") int userId);

    /**
     * 判断手机号是不是正确的
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/govRegistAndLogin/phoneCheck")
    Observable<String> phoneCheck(@Header("Authorization") String Authorization, @Body RequestBody body);

    /**
     * 查询全部专区应用
     */
    @GET("app/app/zoneApplication/queryAll")
    Observable<String> queryAll();

    /**
     * 修改图形验证码||短信验证码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("appAuth/govRegistAndLogin/imgCheck")
    Observable<String> imgCheck(@Header("Authorization") String Authorization, @Body RequestBody body);

    /**
     * es
     */
    @GET("es/es/news/selectNewsList")
    Observable<String> selectNewsList(@Header("Authorization") String Authorization, @Query("title") String title);

    /**
     * spk精彩推荐&服务大厅
     */

    @GET("spk/app/serviceApp/list")
    Observable<String> serviceApp(@Header("Authorization") String Authorization, @Query("zhName") String zhName);

    /**
     * spk 清晰填充服务
     */
    @GET("spk/app/serviceApp/listNoAuth")
    Observable<String> getUseList(@Query("zhName") String zhName);

    /**
     * spk 用户添加服务
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("spk/app/serviceApp/addUserApp")
    Observable<String> addUserApp(@Header("Authorization") String Authorization, @Body RequestBody body);

    /**
     * 最新咨询
     */
    @GET("app/app/counselApi/newCounsel")
    Observable<String> newCounsel(@Header("Authorization") String Authorization);

    /**
     * 按状态获取咨询数据
     */
    @GET("app/app/counselApi/currentData")
    Observable<String> currentData(@Header("Authorization") String Authorization, @Query("state") int state);


    /***************************************Center**************************************/

    @GET("setup/appSysSettings/carouselList")
    Observable<String> carouselList(@Header("Authorization") String token);

    /**
     * pageNum and pageSize are ints, so both are always sent as query parameters, for example
     * pageNum=1&pageSize=10.
     */
    @GET("message/appConvenienceMessage/list")
    Observable<String> appConvenienceMessage(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    @GET("spk/app/entrance/list")
    Observable<String> homeGetList(@Header("Authorization") String token, @Query("auditSwitch") String auditSwitch);

    /**
     * The id is substituted into the path, so id 42 requests spk/app/serviceApp/42. An int can
     * never produce the sibling list or listNoAuth paths.
     */
    @GET("spk/app/serviceApp/{id}")
    Observable<String> appDetail(@Header("Authorization") String token, @Path("id") int id);

    /**
     * Takes only the token header; there are no filters or paging for this list.
     */
    @GET("interact/appConcerns/list")
    Observable<String> appConcerns(@Header("Authorization") String token);

    /**
     * Paged the same way as appConvenienceMessage, with both ints always sent.
     */
    @GET("message/appMessage/list")
    Observable<String> appMessageList(@Header("Authorization") String token, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * Like queryAll, this sends no Authorization header and no parameters.
     */
    @GET("app/app/management/list")
    Observable<String> managementList();

    /**
     * Only the token header is sent; the theme comes back as the raw body string.
     */
    @GET("setup/appSysSettings/getAppTheme")
    Observable<String> getAppTheme(@Header("Authorization") String token);

}
