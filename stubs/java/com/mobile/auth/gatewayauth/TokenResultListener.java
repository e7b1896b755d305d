// Stand-in for Aliyun one-key phone login (com.mobile.auth.gatewayauth.TokenResultListener).
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String json);

    void onTokenFailed(String json);
}
