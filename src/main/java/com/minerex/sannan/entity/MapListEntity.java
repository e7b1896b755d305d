/*
 * Holds one map point with latitude and longitude doubles, start and end times, contact and
 * department fields, and a list of attached files. The coordinates read 0.0 when unset, which is a
 * real position, so an unset point looks the same as one at 0,0.
 */
package com.minerex.sannan.entity;

import java.util.List;

public class MapListEntity {


    public int id;
    public String mapName;
    public double mapLatitude;
    public double mapLongitude;
    public String introduce;
    public String startTime;
    public String endTime;
    public String address;
    public String department;
    public String tibetanDepartment;
    public String telephone;
    public String deptCode;
    public String deptName;
    public String createTime;
    public String createBy;
    public int state;
    public int delFlag;
    public ParamsDTO params;
    /**
     * Null when unset. Each FileListDTO carries a file name, path, size and an int relId.
     */
    public List<FileListDTO> fileList;

    public static class ParamsDTO {
    }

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
