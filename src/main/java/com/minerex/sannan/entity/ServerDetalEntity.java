/*
 * Holds the details of one app: names, icon, String flags such as isPush, isFull, isLogin and
 * isTop, sort values and a list of packageParameters. It lacks the appJumpUrl, appVersion, img and
 * list-display fields of ServersEntity.AppsDTO, so converting between the two means copying field
 * by field.
 */
package com.minerex.sannan.entity;

import java.util.List;

public class ServerDetalEntity {

    public int id;
    public int typeId;
    public String appType;
    public String tlName;
    public String zhName;
    public String state;
    public String icon;
    public String isPush;
    public String isFull;
    public String isLogin;
    public String isPushMsg;
    public String auditState;
    public String appAddress;
    public int sort;
    public String isTop;
    public int topSort;
    public String delFlag;
    public String createBy;
    public String createTime;
    public String updateBy;
    public String updateTime;
    public ParamsDTO params;
    public String pushMsgScope;
    public List<PackageParameters> packageParameters;


    public static class ParamsDTO {
    }

    public static class PackageParameters {
        public String id;
        public String packageId;
        public String parameterName;
        public String parameterValue;
        public String delFlag;
        public String createBy;
        public String createTime;
    }
}
