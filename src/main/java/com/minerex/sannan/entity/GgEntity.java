/*
 * Gson-mapped advertising response. advertisingNumber holds one configured number record, and data
 * wraps code, msg, total and the ad rows with their attached files. Many fields are typed Object,
 * so Gson accepts any JSON type there, and numbers arrive as Double.
 */
package com.minerex.sannan.entity;

import java.util.List;

public class GgEntity {
    public AdvertisingNumberDTO advertisingNumber;
    public DataDTO data;

    public static class AdvertisingNumberDTO {
        public Object createBy;
        public Object createTime;
        public String delFlag;
        public int id;
        public String number;
        public ParamsDTO params;
        public Object remark;
        public Object searchValue;
        public Object updateBy;
        public Object updateTime;

        public static class ParamsDTO {
        }
    }

    public static class DataDTO {
        public int code;
        public String msg;
        /**
         * total is a separate count sent by the server and is not derived from the size of rows.
         */
        public List<RowsDTO> rows;
        public int total;

        public static class RowsDTO {
            public String advertisingTheme;
            public String contentSource;
            public Object createBy;
            public String createTime;
            public String delFlag;
            public String endTime;
            /**
             * Only filePath and createTime are typed as strings on each file; the other file
             * fields are Object.
             */
            public List<FileListDTO> fileList;
            public int id;
            public String img;
            public Object jumpConnection;
            public int mId;
            public ParamsDTO params;
            public Object publisher;
            public String radio;
            public Object releaseTime;
            public Object remark;
            public Object searchValue;
            public String startTime;
            public String status;
            public int timesPerDay;
            public Object updateBy;
            public String updateTime;

            public static class FileListDTO {
                public Object createBy;
                public String createTime;
                public String delFlag;
                public Object fileExtension;
                public Object fileFullName;
                public Object fileName;
                public String filePath;
                public Object fileSize;
                public Object fileType;
                /**
                 * Typed Object, unlike the int ids of the ads, so a numeric id arrives as a
                 * Double, for example 5.0 rather than 5.
                 */
                public Object id;
                public Object num;
                public ParamsDTO params;
                public Object relId;
                public Object remark;
                public Object searchValue;
                public Object updateBy;
                public Object updateTime;

                public static class ParamsDTO {
                }
            }

            public static class ParamsDTO {
            }
        }
    }
}
