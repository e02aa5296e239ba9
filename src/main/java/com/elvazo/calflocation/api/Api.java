/*
 * Holds the server base address and relative endpoint paths as constants, which ApiServices uses
 * in its Retrofit annotations. Retrofit resolves each relative path against the base URL, so
 * "version/checkUpdate" becomes the base followed by that path. The paths have no leading slash,
 * which keeps them under the "calf/prod/" segment.
 */
package com.elvazo.calflocation.api;

public interface Api {

	/**
	 * The trailing slash is needed because Retrofit rejects a base URL that does not end in "/".
	 */
	String BASE_URL = "https://api-host.example/calf/prod/";

	String VERSION_UPDATE = "version/checkUpdate"; //版本升级

	String LOG_OFF = "user/logoff"; //注销

	String SUBMIT_FEEDBACK = "feedback/submit"; //提交问题反馈

	String GET_PROBLEM_LIST = "faqs/getList"; //获取问题列表

	String GET_TRY_VIP = "vip/tryout"; //试用vip


	/**
	 * This path has no module prefix, so it resolves directly under the base, as does LOGIN.
	 */
	String WX_LOGIN = "weChatLogin";//微信登录

	String LOGIN = "codeLogin"; //登录

	String GET_MY_CONCERN_LIST = "friend/getList"; //获取我的关注列表

	String GET_FRIENDS_TRAJECTORY = "history/location/getFriendLocus";//获取好友轨迹列表

	String GET_MYSELF_TRAJECTORY = "history/location/getOneselfLocus";//获取自已轨迹列表

	String UPLOAD_MY_POSITION = "history/location/upload"; //上传我的位置

	String ADD_MY_FRIENDS = "friend/add";//根据手机号/用户id添加我的好友

	String ADD_URGENT_CONTACTS = "emergency/contact/add"; //添加紧急联系人

	String GET_EMERGENCY_CONTACT_LIST = "emergency/contact/getList"; //获取紧急联系人列表

	String DELETE_EMERGENCY_CONTACT = "emergency/contact/delete"; //删除紧急联系人

	String SEND_HELP = "emergency/contact/sendHelp";//发送求救信号

	String GET_MY_DATA = "user/getOneselfInfo"; //获取我的信息

	/**
	 * Also unprefixed, so it sits right under the base path.
	 */
	String GET_VERIFY_CODE = "sendLoginCode"; //获取验证码


	String GET_MESSAGE_LIST = "message/getList"; //获取消息列表

	String DELETE_MESSAGE = "message/delete"; //删除消息

	String GET_UNREAD_COUNT = "message/getUnreadCount"; //获取未读消息数

	String DELETE_MESSAGES_ALL = "message/clear"; //清除全部消息

	String RESPOND_RELATIONSHIP = "message/respond"; //通过 | 拒绝 亲友请求

	String VIP_LIST = "vip/getList"; //获取会员列表

	String GET_ZFB_PAY_TOKEN = "vip/aliPayBuyVip"; //获取支付宝支付验证

	String GET_WX_PAY_TOKEN = "vip/weChatBuyVip"; //获取微信支付验证
}
