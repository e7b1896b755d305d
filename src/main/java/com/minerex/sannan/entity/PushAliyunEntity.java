/*
 * Holds an id, a typeId and three notification fields. All are Strings that read null when unset.
 */
package com.minerex.sannan.entity;

public class PushAliyunEntity {
    public String id;//第三方id
    public String typeId;   //推送类型

    public String _ALIYUN_NOTIFICATION_MSG_ID_;//阿里云消息id
    public String _ALIYUN_NOTIFICATION_PRIORITY_;
    public String _ALIYUN_NOTIFICATION_ID_;//推送唯一标识
}
