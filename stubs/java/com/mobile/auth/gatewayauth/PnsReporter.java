// Stand-in for Aliyun one-key phone login's reporter (PhoneNumberAuthHelper.getReporter()).
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnabled;

    public void setLoggerEnable(boolean enable) {
        loggerEnabled = enable;
    }
}
