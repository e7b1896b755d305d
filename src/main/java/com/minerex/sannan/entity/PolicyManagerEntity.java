/*
 * Holds one policy record with text, publishing and department fields and a list of attached
 * files. state, delFlag, typeId, push and userId are ints that read 0 when unset, while pushUser
 * is a String.
 */
package com.minerex.sannan.entity;

import java.util.List;

public class PolicyManagerEntity {

    public int id;
    public String title;
    public String content;
    public String source;
    public String createName;
    public String releaseTime;
    public String updateTime;
    public String createTime;
    public String createBy;
    public int state;
    public int delFlag;
    public int typeId;
    public int push;
    public String pushUser;
    public int userId;
    public String deptCode;
    public String deptName;
    public ParamsDTO params;
    public List<FileListDTO> fileList;

    public static class ParamsDTO {
    }

    /**
     * Has the same fields as MapListEntity.FileListDTO but is a separate type, so files cannot
     * move between the two lists without copying.
     */
    public static class FileListDTO {

        public String fileType;
        public String fileName;
        public String fileFullName;
        public String fileExtension;
        public String fileSize;
        public String filePath;
        public int relId;
        public String createTime;
        public String createBy;
        public String delFlag;
        public ParamsDTO params;

        public static class ParamsDTO {
        }
    }
}
