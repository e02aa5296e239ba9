/*
 * Generic response envelope whose data type varies per endpoint; the two constants are the codes
 * XObserver tells apart, and it routes every other code to onFailed.
 */
package com.elvazo.lib_network.bean;

/**
 * 接口统一返回结构：code 状态码，msg 提示信息，data 数据
 */
public class BaseBean<T> {

    /** 请求成功 */
    public static final int CODE_SUCCESS = 200;
    /** 登录失效（token 缺失或无效） */
    public static final int CODE_LOGIN_INVALID = 401;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
