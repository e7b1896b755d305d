// Stand-in for Aliyun one-key phone login (com.mobile.auth.gatewayauth.model.TokenRet): the listener's JSON.
package com.mobile.auth.gatewayauth.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class TokenRet {
    private String code;
    private String token;

    /**
     * Reads only code and token; the SDK's also has msg.
     */
    public static TokenRet fromJson(String json) {
        JSONObject object = JSON.parseObject(json);
        TokenRet ret = new TokenRet();
        ret.code = object.getString("code");
        ret.token = object.getString("token");
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
