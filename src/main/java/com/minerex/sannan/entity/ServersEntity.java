/*
 * Holds one app group: a typeId, its two names and a list of apps. It also holds display state,
 * with subItemCount, isTitle and isSelect on the group and isDelete, viewType, isTitle and
 * isSelect on each app. These fields start from initializers, so a fresh AppsDTO has isDelete
 * true, viewType 0 and both flags false.
 */
package com.minerex.sannan.entity;

import java.util.List;

//官方发布的App详情页面的
public class ServersEntity {

    public int typeId;
    public String tlName;
    public String zhName;

    public List<AppsDTO> apps;

    /**
     * The group and each app have their own isTitle and isSelect, so setting one level does not
     * change the other.
     */
    public int subItemCount = 0;//默认为0
    public boolean isTitle = false;//默认不展示
    public boolean isSelect = false;


    public static class AppsDTO {

        /**
         * Starts true, unlike the other display flags, which start false.
         */
        public boolean isDelete = true;//当前服务是否可移除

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
        public String appJumpUrl;
        public String appVersion;
        public int img;

        //列表项类型
        public int viewType = 0;
        public List<PackageParameters> packageParameters;
        public boolean isTitle = false;//当前是否显示标题
        public boolean isSelect = false;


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
