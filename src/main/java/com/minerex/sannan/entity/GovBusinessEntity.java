/*
 * Models a response with a status, a message, a picUrl string and a data block holding four lists:
 * three of node records and one of organisation records. Every record carries a parentOid, a path
 * and an int sort, so a caller can rebuild a hierarchy and order siblings. The classes hold data
 * only and nothing here checks, sorts or links the records.
 */
package com.minerex.sannan.entity;

import java.util.List;

public class GovBusinessEntity {

    public String status;
    public String message;
    /**
     * Null until something assigns it. Each list inside it is likewise null rather than empty when
     * unset, so check it before iterating.
     */
    public DataDTO data;
    public String picUrl;

    public static class DataDTO {
        public List<FrZtflDTO> fr_ztfl;
        public List<GrBsqtDTO> gr_bsqt;
        public List<GrZtflDTO> gr_ztfl;
        public List<OrgListDTO> orgList;

        public static class FrZtflDTO {
            public String oid;
            public String memo;
            /**
             * img is an int, not a URL, and reads 0 when unset. picUrl on the outer class is the
             * only string image field in this file.
             */
            public int img;
            /**
             * createDate is a long, so it holds a number rather than formatted text. GrBsqtDTO and
             * GrZtflDTO also carry a long modifyDate.
             */
            public long createDate;
            public String code;
            public String name;
            public String parentOid;
            public int sort;
            public String path;
            public String isAble;
            public String createUserOid;
            public String isDelete;
        }

        public static class GrBsqtDTO {
            public String oid;
            public long modifyDate;
            public String code;
            public String name;
            public String parentOid;
            public int sort;
            public String path;
            public String isAble;
            public String createUserOid;
            public String isDelete;
            public long createDate;
        }

        public static class GrZtflDTO {
            public String oid;
            public String memo;
            public int img;
            public long createDate;
            public String code;
            public String name;
            public String parentOid;
            public int sort;
            public String path;
            public String isAble;
            public String createUserOid;
            public String isDelete;
            public long modifyDate;
        }

        public static class OrgListDTO {
            public String oid;
            public String isSettledIn;
            public String address;
            public String telphone;
            public String typeDictOid;
            public String code;
            public String fullName;
            public String simpleCode;
            public String isDelete;
            public String parentOid;
            public String path;
            public String isAble;
            public String uniteCode;
            /**
             * Typed Object, so modifyDate may hold any value. The same holds for parentOrgan,
             * typeDict and sysDistrict, so check the runtime type before casting any of them.
             */
            public Object modifyDate;
            public String webAddress;
            public String districtOid;
            public Object parentOrgan;
            public int sort;
            public String name;
            public Object typeDict;
            public Object sysDistrict;
        }
    }
}
