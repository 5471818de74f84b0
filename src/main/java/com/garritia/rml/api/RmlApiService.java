/*
 * Declares the backend HTTP endpoints as a Retrofit interface. Retrofit builds each call from the
 * method's annotations, and each call returns an RxJava Observable that emits an InfoResult
 * wrapping the typed payload. The endpoints cover videos, short videos, courses, live rooms,
 * comments, orders, collections, shops and account or login actions. GET, DELETE and PATCH methods
 * put their map entries in the URL query string, while POST methods marked FormUrlEncoded send
 * them as form fields in the body. uploadFiles sends multipart parts, and uploadFiles and
 * postFormToUrl take a full URL that replaces the relative path.
 */
package com.garritia.rml.api;

import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.garritia.rml.bean.BaseInfo;
import com.garritia.rml.bean.column.BaseColumnInfo;
import com.garritia.rml.bean.config.SystemConfigList;
import com.garritia.rml.bean.live.LiveInfo;
import com.garritia.rml.bean.main.AppInfo;
import com.garritia.rml.bean.main.AppVersionInfo;
import com.garritia.rml.bean.main.BaseBannerInfo;
import com.garritia.rml.bean.main.BaseMainCourseInfo;
import com.garritia.rml.bean.main.BaseMainTagInfo;
import com.garritia.rml.bean.main.SortBaseTag;
import com.garritia.rml.bean.message.BaseMessageInfo;
import com.garritia.rml.bean.mine.BaseRedPoint;
import com.garritia.rml.bean.mine.BaseVideoListInfo;
import com.garritia.rml.bean.mine.InvitationInfo;
import com.garritia.rml.bean.mine.join.BaseJoinInfo;
import com.garritia.rml.bean.mine.recent.BaseRecentInfo;
import com.garritia.rml.bean.mine.shop.StoreEntryInfo;
import com.garritia.rml.bean.order.BaseCourseShareInfo;
import com.garritia.rml.bean.order.BaseOrderInfo;
import com.garritia.rml.bean.order.WXInfo;
import com.garritia.rml.bean.reward.BaseRewardInfo;
import com.garritia.rml.bean.setting.BaseTransferRecordInfo;
import com.garritia.rml.bean.share.BaseShareInfo;
import com.garritia.rml.bean.user.BaseUser;
import com.garritia.rml.bean.user.User;
import com.garritia.rml.bean.video.BaseVideoCommentInfo;
import com.garritia.rml.bean.video.BaseVideoInfo;
import com.garritia.rml.bean.video.LikeInfo;
import com.garritia.rml.view.roundedimage.bean.FileData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Relative paths resolve against the Retrofit instance's base URL. Retrofit rejects a null key or
 * null value in a QueryMap or FieldMap with an IllegalArgumentException when the call is built, so
 * callers must drop empty entries first. Each map value is turned into a string. For example, on
 * getVideoList a map holding a=1 and b=2 requests video/getVideoList?a=1&b=2. The PATCH methods
 * here also send their data as query parameters, not as a body. getAppInfo's version object fills
 * the {Android} path segment as its string form, URL-encoded.
 */
public interface RmlApiService {

    /**
    * 增加视频的观看次数
    * @param params
    * @return
    */
    @PATCH("video/addVideoWatchCount")
    Observable<InfoResult<String>> addVideoWatchCount(@QueryMap Map<String, Object> params);

    /**
     * 获取视频列表
     * @param params
     * @return
     */
    @GET("video/getVideoList")
    Observable<InfoResult<SortBaseTag>> getVideoList(@QueryMap Map<String, Object> params);

    /**
     * 获取所有课程类目的列表
     * @param params
     * @return
     */
    @GET("course/getAppAllCourseCategoryList")
    Observable<InfoResult<BaseMainTagInfo>> getAppAllCourseCategoryList(@QueryMap Map<String, Object> params) ;

    /***
     * 获取我打赏的列表
     * @param params
     * @return
     */
    @GET("order/getMyRewardRecordList")
    Observable<InfoResult<BaseRewardInfo>> getMyRewardRecordList(@QueryMap Map<String, Object> params);

    /**
     * 删除评论
     * @param params
     * @return
     */
    @DELETE("comment/deleteComment")
    Observable<InfoResult<String>> deleteComment(@QueryMap Map<String, Object> params);

    /**
    * 获取账户交易记录
    * @param params
    * @return
    */
    @GET("authorAccount/getAccountTransactionRecordList")
    Observable<InfoResult<BaseTransferRecordInfo>> getAccountTransactionRecordList(@QueryMap Map<String, Object> params);

    /***
     * 获取课程的详情
     * @param params
     * @return
     */
    @GET("course/getCourseInfo")
    Observable<InfoResult<BaseVideoInfo>> getCourseInfo(@QueryMap Map<String, Object> params);

    /**
     * 设置密码
     *
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("author/setPassword")
    Observable<InfoResult<Object>> setPassword(@FieldMap Map<String, Object> params);

    /**
     * 发起连麦请求
     *
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("live/sendConnectRequest")
    Observable<InfoResult<String>> sendConnectRequest(@FieldMap Map<String, Object> params);

    /**
     * 发布评论
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("comment/makeComment")
    Observable<InfoResult<String>> makeComment(@FieldMap Map<String, Object> params);

    /**
     *  点赞
     *
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("live/giveThumbsUp")
    Observable<InfoResult<String>> giveThumbsUp(@FieldMap Map<String, Object> params);

    /**
     * 更新视频的播放历史记录
     * @param params
     * @return
     */
    @PATCH("video/updateVideoViewHistory")
    Observable<InfoResult<String>> updateVideoViewHistory(@QueryMap Map<String, Object> params);

    /**
     * 获取金币的列表
     * @param params
     * @return
     */
    @GET("order/getGoldCoinList")
    Observable<InfoResult<BaseInfo>> getGoldCoinList(@QueryMap Map<String, Object> params);

    /**
     * 进入直播间
     *
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("live/enterLiveRoom")
    Observable<InfoResult<LiveInfo>> enterLiveRoom(@FieldMap Map<String, Object> params);

    /**
     * 更改手机号
     *
     * @param params* @return
     */
    @PATCH("author/phoneNumber")
    Observable<InfoResult<String>> updatePhoneNumber(@QueryMap Map<String, Object> params);

    /**
     * 获取分享列表
     *
     * @param params* @return
     */
    @GET("share/getShareList")
    Observable<InfoResult<BaseShareInfo>> getShareList(@QueryMap Map<String, Object> params);

    /**
     * 离开直播间
     *
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("live/leaveLiveRoom")
    Observable<InfoResult<String>> leaveLiveRoom(@FieldMap Map<String, Object> params);

    /**
     * 进行开播
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("live/beginLive")
    Observable<InfoResult<LiveInfo>> beginLive(@FieldMap Map<String, Object> params);

    /**
     * 登陆
     *
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("author/veriCodeLogin")
    Observable<InfoResult<BaseUser>> loginWithVeriCode(@FieldMap Map<String, Object> params);

    /**
     * 获取我的订单列表
     *
     * @param params* @return
     */
    @GET("order/getMyOrderList")
    Observable<InfoResult<BaseOrderInfo>> getMyOrderList(@QueryMap Map<String, Object> params);

    /**
     * 获取直播间成员列表
     *
     * @param params* @return
     */
    @GET("live/getLiveMembers")
    Observable<InfoResult<BaseInfo>> getLiveMembers(@QueryMap Map<String, Object> params);

    /**
     * 获取历史记录
     *
     * @param params* @return
     */
    @GET("video/getVideoViewHistory")
    Observable<InfoResult<BaseVideoListInfo>> getVideoViewHistory(@QueryMap Map<String, Object> params);

    /**
     * 删除播放历史记录
     *
     * @param params
     */
    @DELETE("video/deleteVideoViewHistory")
    Observable<InfoResult<String>> deleteVideoViewHistory(@QueryMap Map<String, Object> params);

    /**
     * 获取我浏览过的微视列表
     * @param params
     * @return
     */
    @GET("shortVideo/getMyHistoryVideoList")
    Observable<InfoResult<BaseColumnInfo>> getMyHistoryVideoList(@QueryMap Map<String, Object> params);

    /**
     * 获取视频的播放的信息
     *
     * @param params
     * @return
     */
    @GET("video/getVideoInfo")
    Observable<InfoResult<BaseVideoInfo>> getVideoInfo(@QueryMap Map<String, Object> params);

    /**
     * 发送弹幕
     *
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("live/sendBulletChat")
    Observable<InfoResult<String>> sendBulletChat(@FieldMap Map<String, Object> params);

    /**
     * 获取我的微视收藏列表
     * @param params
     * @return
     */
    @GET("shortVideo/getMyCollectionVideoList")
    Observable<InfoResult<BaseColumnInfo>> getMyCollectionVideoList(@QueryMap Map<String, Object> params);

    /***
     * 取消发起连麦
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("live/cancelConnectRequest")
    Observable<InfoResult<String>> cancelConnectRequest(@FieldMap Map<String, Object> params);

    /**
     * 获取消息列表
     *
     * @param params* @return
     */
    @GET("message/getAppMessageList")
    Observable<InfoResult<BaseMessageInfo>> getAppMessageList(@QueryMap Map<String, Object> params);

    /***
     * 签约开店
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("storeApply/createStoreApply")
    Observable<InfoResult<String>> createStoreApply(@FieldMap Map<String, Object> params);

    /**
     * 微视点赞
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("shortVideo/likeVideo")
    Observable<InfoResult<String>> likeVideo(@FieldMap Map<String, Object> params);


    /***
     * 获取加入我们的专栏信息
     * @param params
     * @return
     */
    @GET("joinUs/getJoinUsColumnList")
    Observable<InfoResult<BaseJoinInfo>> getJoinUsColumnList(@QueryMap Map<String, Object> params);

    /***
     * 关闭连麦
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("live/closeConnect")
    Observable<InfoResult<String>> closeConnect(@FieldMap Map<String, Object> params);

    /**
     * 创建直播间
     *
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("live/createLive")
    Observable<InfoResult<BaseInfo>> createLive(@FieldMap Map<String, Object> params);

    /**
     * 生成视频分享
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("videoShare/createVideoShare")
    Observable<InfoResult<String>> createVideoShare(@FieldMap Map<String, Object> params);

    /**
     * 获取评论列表
     * @param params* @return
     */
    @GET("comment/getCommentList")
    Observable<InfoResult<BaseVideoCommentInfo>> getCommentList(@QueryMap Map<String, Object> params);

    /**
     * 获取验证码
     *
     * @param params* @return
     */
    @GET("public/vericode")
    Observable<InfoResult<String>> getVerificationCode(@QueryMap Map<String, Object> params);

    /**
     * 更新用户信息
     *
     * @param params
     */
    @PATCH("author/updateAuthor")
    Observable<InfoResult<Object>> updateAuthor(@QueryMap Map<String, Object> params);

    /***
     * 获取我的微信二维码
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("qrCode/createWechatQRCode")
    Observable<InfoResult<InvitationInfo>> createWechatQRCode(@FieldMap Map<String, Object> params);

    /**
     * 获取活动动态列表
     * @param params* @return
     */
    @GET("recentActivity/getRecentActivityList")
    Observable<InfoResult<BaseRecentInfo>> getRecentActivityList(@QueryMap Map<String, Object> params);

    /**
     * 把课程加入到店铺
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("store/addCourseToStore")
    Observable<InfoResult<String>> addCourseToStore(@FieldMap Map<String, Object> params);
    /**
     * 获取直播的UserSig
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("tencentCloud/generateUserSigForLive")
    Observable<InfoResult<String>> generateUserSigForLive(@FieldMap Map<String, Object> params);

    /**
     * 根据类目获取的课程列表
     * @param params* @return
     */
    @GET("course/getCourseList")
    Observable<InfoResult<BaseMainCourseInfo>> getCourseList(@QueryMap Map<String, Object> params);

    /**
     * 获取课程的播放列表
     * @param params* @return
     */
    @GET("course/getCourseVideoList")
    Observable<InfoResult<BaseVideoInfo>> getCourseVideoList(@QueryMap Map<String, Object> params);

    /**
     * 获取App信息
     * @param version
     * @param params
     * @return
     */
    @GET("public/version/{Android}")
    Observable<InfoResult<AppInfo>> getAppInfo(@Path("Android") Object version, @QueryMap Map<String, Object> params);

    /***
     * 提现
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("cashOut/cashOut")
    Observable<InfoResult<Object>> cashOut(@FieldMap Map<String, Object> params);
    /**
     * 获取我的收藏
     * @param params* @return
     */
    @GET("collection/getMyCollectionCourseList")
    Observable<InfoResult<BaseMainCourseInfo>> getMyCollectionCourseList(@QueryMap Map<String, Object> params);

    /**
     * 获取课程分享列表
     * @param params* @return
     */
    @GET("videoShare/getCourseShareList")
    Observable<InfoResult<BaseCourseShareInfo>> getCourseShareList(@QueryMap Map<String, Object> params);

    /**
     * 获取系统配置信息
     *
     * @param params* @return
     */
    @GET("public/getSystemConfig")
    Observable<InfoResult<SystemConfigList>> getSystemConfig(@QueryMap Map<String, Object> params);

    /**
     * 获取帐号信息
     * @param params* @return
     */
    @GET("authorAccount/getAuthorAccount")
    Observable<InfoResult<User>> getAuthorAccount(@QueryMap Map<String, Object> params);

    /**
     * 获取广告列表
     * @param params* @return
     */
    @GET("banner/getBannerList")
    Observable<InfoResult<BaseBannerInfo>> getBannerList(@QueryMap Map<String, Object> params);

    /**
     * 更新帐号信息
     * @param params* @return
     */
    @PATCH("authorAccount/updateAuthorAccount")
    Observable<InfoResult<Object>> updateAuthorAccount(@QueryMap Map<String, Object> params);

    /**
     * 上传文件到指定地址
     * @param url
     * @param params
     * @return
     */
    @Multipart
    @POST
    Observable<InfoResult<List<FileData>>> uploadFiles(@Url String url, @PartMap Map<String, RequestBody> params);
    /**
     * 获取礼物列表
     * @param params* @return
     */
    @GET("live/getGiftList")
    Observable<InfoResult<BaseInfo>> getGiftList(@QueryMap Map<String, Object> params);

    /**
     *  获取开店的条件
     * @param params* @return
     */
    @GET("store/getStoreEntryConditions")
    Observable<InfoResult<StoreEntryInfo>> getStoreEntryConditions(@QueryMap Map<String, Object> params);

    /**
     * 向指定地址提交表单，返回用户信息
     * @param url
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST
    Observable<InfoResult<BaseUser>> postFormToUrl(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 退出登录
     *
     *  @param params
     */
    @DELETE("author/loginOut")
   Observable<InfoResult<String>> logOut(@QueryMap Map<String,Object> params);

    /***
     * 获取用户的个人中心的红点数字
     * @param params
     * @return
     */
    @GET("author/getUserCenterRedPoint")
    Observable<InfoResult<BaseRedPoint>> getUserCenterRedPoint(@QueryMap Map<String,Object> params);

    /**
     * 添加收藏
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("collection/addCollection")
    Observable<InfoResult<String>> addCollection(@FieldMap Map<String,Object> params);

    /**
     * 获取直播间弹幕
     *
     * @param params
     * @return
     */
    @GET("live/getBulletChat")
    Observable<InfoResult<BaseInfo>> getBulletChat(@QueryMap Map<String, Object> params);

/**
 * 自动登录
 *
 * @param params
 * @return
 */
    @FormUrlEncoded
    @POST("author/autoLogin")
    Observable<InfoResult<BaseUser>> autoLogin(@FieldMap Map<String,Object> params);
    /**
     * 举报视频
     * @param params
     * @return
     */
    @PATCH("video/addReport")
    Observable<InfoResult<Object >> addReport(@QueryMap Map<String, Object> params);
    /**
     * 创建订单
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("order/createOrder")
    Observable<InfoResult<WXInfo>> createOrder(@FieldMap Map<String, Object> params);

    /**
     * 生成直播视频分享二维码
     *
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("liveShare/createLiveShare")
    Observable<InfoResult<String>> createLiveShare(@FieldMap Map<String, Object> params);

    /**
     * 增加课程的学习总数
     */
    @PATCH("course/addTotalStudy")
    Observable<InfoResult<String>> addTotalStudy(@QueryMap Map<String, Object> params);
    /**
     * 打赏礼物
     *
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("live/giveGift")
    Observable<InfoResult<String>> giveGift(@FieldMap Map<String, Object> params);
    /**
     * 获取分享信息
     *
     * @param params* @return
     */
    @GET("videoShare/getVideoShareList")
    Observable<InfoResult<BaseShareInfo>> getVideoShareList(@QueryMap Map<String, Object> params);

    /**
     * 课程点赞
     *
     * @return
     */
    @FormUrlEncoded
    @POST("course/addLike")
    Observable<InfoResult<LikeInfo>> addLike( @FieldMap Map<String, Object> map);

    /**
     * 获取App的配置
     *
     * @param params
     * @return
     */
    @GET("public/app-config")
    Observable<InfoResult<AppVersionInfo>> getAppConfig(@QueryMap Map<String, Object> params);

    /**
     * 开始连麦
     *
     * @param params
     */
    @FormUrlEncoded
    @POST("live/startConnect")
    Observable<InfoResult<String>> startConnect(@FieldMap Map<String, Object> params);
    /**
     * 获取微视
     *
     * @param params
     * @return
     */
    @GET("shortVideo/getShortVideoList")
    Observable<InfoResult<BaseVideoInfo>> getShortVideoList(@QueryMap Map<String, Object> params);

    /***
     * 添加视频的播放次数
     * @param params
     * @return
     */
    @PATCH("video/addPlayCount")
    Observable<InfoResult<String>> addPlayCount(@QueryMap Map<String, Object> params);

    /**
     * 获取直播列表
     *
     * @param params* @return
     */
    @GET("live/getLiveList")
    Observable<InfoResult<BaseInfo>> getLiveList(@QueryMap Map<String, Object> params);

    /**
     * 更新直播间信息
     *
     * @param params* @return
     */
    @FormUrlEncoded
    @POST("live/updateLive")
    Observable<InfoResult<String>> updateLive(@FieldMap Map<String, Object> params);

}
