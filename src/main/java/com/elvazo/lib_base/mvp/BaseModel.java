/*
 * Gives request models a parameter hook, paramEncryption, which returns the same map it is given.
 */
package com.elvazo.lib_base.mvp;

import java.util.Map;

public class BaseModel {

    /**
     * 请求参数处理，参数原样作为请求的 query 参数发送
     */
    public Map<String, String> paramEncryption(Map<String, String> params) {
        return params;
    }
}
