/*
 * Declares the server calls as a Retrofit interface that RetrofitManager.createService1 implements
 * at runtime. Each method returns an RxJava2 Observable, which needs the RxJava2 call adapter
 * registered on the Retrofit instance, and with that adapter no request is sent until the
 * Observable is subscribed. Responses are parsed by Gson into BaseBean, typed with the payload
 * class where the caller reads data and left raw where only success matters. Every parameter map
 * is sent with @QueryMap, so even POST calls carry their values in the URL query string and not in
 * a request body.
 */
package com.elvazo.calflocation.api;

import com.elvazo.calflocation.home.homepage.MyConcernBean;
import com.elvazo.calflocation.home.homepage.message.MsgBean;
import com.elvazo.calflocation.home.homepage.mvp.UpVerBean;
import com.elvazo.calflocation.home.location.positiontrack.TrajectoryBean;
import com.elvazo.calflocation.home.mine.function.view.activity.ProblemBean;
import com.elvazo.calflocation.home.mine.model.MineInfoBean;
import com.elvazo.calflocation.home.mine.vip.model.bean.VipListBean;
import com.elvazo.calflocation.home.security.mvp.UrgentFriendsBean;
import com.elvazo.calflocation.wxapi.pay.AliPayBean;
import com.elvazo.calflocation.wxapi.pay.WxSignBean;
import com.elvazo.lib_network.bean.BaseBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiServices {

	/**
	 * An absolute URL in the annotation overrides the base URL, so this call goes to that address
	 * directly.
	 */
	@GET("https://api-host.example/calf/prod/")
	Observable<String> test();

	/**
	 * 版本升级
	 * **/
	@GET(Api.VERSION_UPDATE)
	Observable<BaseBean<UpVerBean>> versionUpdate();

	/**
	 * 注销
	 * **/
	@POST(Api.LOG_OFF)
	Observable<BaseBean> logOff();

	/**
	 * 反馈意见
	 * **/
	@POST(Api.SUBMIT_FEEDBACK)
	Observable<BaseBean> submitFeedBack(@QueryMap Map<String, String> param);

	/**
	 * 获取问题列表
	 * **/
	@GET(Api.GET_PROBLEM_LIST)
	Observable<BaseBean<ProblemBean>> getProblemList();

	/**
	 * 试用vip
	 * **/
	@POST(Api.GET_TRY_VIP)
	Observable<BaseBean> getTryVip();

	/**
	 * 获取会员权益列表
	 * **/
	@GET(Api.VIP_LIST)
	Observable<BaseBean<VipListBean>> getVipList();



	//============================================ 首页模块 ==================================================================================================

	@GET(Api.GET_MESSAGE_LIST)
	Observable<BaseBean<MsgBean>> getMyMessage(@QueryMap Map<String,String> params);

	/**
	 * Reuses MsgBean as its payload type, the same type as the message list.
	 */
	@GET(Api.GET_UNREAD_COUNT)
	Observable<BaseBean<MsgBean>> getUnreadCount();

	/**
	 * Takes no parameters, so it relies only on the headers the shared client adds.
	 */
	@GET(Api.GET_MY_CONCERN_LIST)
	Observable<BaseBean<MyConcernBean>> getMyConcernList();

	/**
	 * Friend and self tracks share TrajectoryBean, so one parser serves both.
	 */
	@GET(Api.GET_FRIENDS_TRAJECTORY)
	Observable<BaseBean<TrajectoryBean>> friendsTrajectory(@QueryMap Map<String, String> param);

	@GET(Api.GET_MYSELF_TRAJECTORY)
	Observable<BaseBean<TrajectoryBean>> myselfTrajectory(@QueryMap Map<String, String> param);

	/**
	 * The map is appended to the URL as query parameters, and the POST carries no body.
	 */
	@POST(Api.UPLOAD_MY_POSITION)
	Observable<BaseBean> UploadMyPosition(@QueryMap Map<String, String> param);

	@POST(Api.ADD_MY_FRIENDS)
	Observable<BaseBean> addMyFriends(@QueryMap Map<String, String> param);

	@POST(Api.ADD_URGENT_CONTACTS)
	Observable<BaseBean> addUrgentContacts(@QueryMap Map<String, String> param);

	@GET(Api.GET_EMERGENCY_CONTACT_LIST)
	Observable<BaseBean<UrgentFriendsBean>> getEmergencyList();

	@POST(Api.DELETE_EMERGENCY_CONTACT)
	Observable<BaseBean> deleteEmeCon(@QueryMap Map<String, String> param);

	@POST(Api.SEND_HELP)
	Observable<BaseBean> sendHelp(@QueryMap Map<String, String> param);

	/**
	 * Takes no parameters, so it clears every message rather than one chosen by id.
	 */
	@POST(Api.DELETE_MESSAGES_ALL)
	Observable<BaseBean> deleteMsgALL();

	@POST(Api.DELETE_MESSAGE)
	Observable<BaseBean> deleteMsg(@QueryMap Map<String, String> param);

	/**
	 * The caller's map decides whether the request is accepted or refused.
	 */
	@POST(Api.RESPOND_RELATIONSHIP)
	Observable<BaseBean> RespondRelationship(@QueryMap Map<String, String> param);

	/**
	 * Returns an AliPayBean payload, while the WeChat variant below returns a WxSignBean.
	 */
	@POST(Api.GET_ZFB_PAY_TOKEN)
	Observable<BaseBean<AliPayBean>> getZFBPayToken(@QueryMap Map<String, String> param);

	@POST(Api.GET_WX_PAY_TOKEN)
	Observable<BaseBean<WxSignBean>> getWxPayToken(@QueryMap Map<String, String> param);

	//============================================ 我的模块 ==================================================================================================

	@GET(Api.GET_MY_DATA)
	Observable<BaseBean<MineInfoBean>> getMineInfo();

	//============================================ 登录模块 ==================================================================================================
	@POST(Api.WX_LOGIN)
	Observable<BaseBean<MineInfoBean>> weChatLogin(@QueryMap Map<String, String> param);

	/**
	 * Both code login and WeChat login return MineInfoBean, so either path yields the same user
	 * data.
	 */
	@POST(Api.LOGIN)
	Observable<BaseBean<MineInfoBean>> login(@QueryMap Map<String, String> param);

	/**
	 * Returns a raw BaseBean, so the caller checks only success.
	 */
	@POST(Api.GET_VERIFY_CODE)
	Observable<BaseBean> getVerifyCode(@QueryMap Map<String, String> param);

}
