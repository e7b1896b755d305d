/*
 * Unchecked exception whose message is either given directly or derived from a result code by
 * getApiExceptionMessage.
 */
package com.minerex.sannan.utils.network.exception;

public class InterfaceFailureException extends RuntimeException{
    public static final int NO_DATA = 2;

    public InterfaceFailureException(int resultCode) {
        this(getApiExceptionMessage(resultCode));
    }

    public InterfaceFailureException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 转换错误数据
     */
    private static String getApiExceptionMessage(int code) {
        String message="";
        // Only NO_DATA (2) gets its own text, 无数据; any other code, for example 0 or 500, yields
        // "error".
        switch (code) {
            case NO_DATA:
                message = "无数据";
                break;
            default:
                message = "error";
                break;
        }

        return message;
    }
}
