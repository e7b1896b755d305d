/*
 * Groups apps under one typeId with its tlName and zhName. Each AppsDTO carries display, state and
 * address fields plus a list of packageParameters. The nested classes repeat the shape of
 * ServersEntity and ServerDetalEntity but are separate types, so values must be copied field by
 * field between them.
 */
package com.minerex.sannan.entity;

import java.util.List;

public class HomeUserEntity {

    public int typeId;
    public String tlName;
    public String zhName;

    public List<AppsDTO> apps;

    public static class AppsDTO {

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
        public String appJumpUrl;
        public String appVersion;
        public int img;
        /**
         * Null when unset, not empty. Each entry pairs a parameterName with a parameterValue under
         * a packageId.
         */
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
}
