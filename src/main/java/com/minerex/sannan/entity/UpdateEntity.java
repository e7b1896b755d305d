/*
 * Holds an update check result: an int code, a message and a data block with build details,
 * download links and two update booleans.
 */
package com.minerex.sannan.entity;

/**
 * Description: <更新版本的数据><br>
 */
public class UpdateEntity {

    public int code;
    public String message;
    public DataDTO data;

    public static class DataDTO {

        public String appKey;
        public String appURl;
        public String buildBuildVersion;
        public String buildDescription;
        public String buildFileKey;
        public String buildFileSize;
        /**
         * buildHaveNewVersion and needForceUpdate read false when unset. forceUpdateVersion and
         * forceUpdateVersionNo are Strings, so comparing versions needs parsing first.
         */
        public boolean buildHaveNewVersion;
        public String buildIcon;
        public String buildKey;
        public String buildName;
        public String buildUpdateDescription;
        public String buildVersion;
        public String buildVersionNo;
        public String downloadURL;
        public String forceUpdateVersion;
        public String forceUpdateVersionNo;
        public boolean needForceUpdate;
    }
}
