/*
 * Holds one zone with names and descriptions, Tibetan ones alongside, and a list of the
 * applications in it. sort is a String, so ordering by it as text puts "10" before "9".
 */
package com.minerex.sannan.entity;

import java.util.List;

public class TabEntity {

    public int id;
    public String zoneName;
    public String zoneDescribe;
    public String zoneTibetanName;
    public String zoneTibetanDescribe;
    public String sort;
    public ParamsDTO params;
    public List<SnZoneApplicationListDTO> snZoneApplicationList;

    public static class ParamsDTO {
    }

    public static class SnZoneApplicationListDTO {

        public int id;
        public String zoneName;
        public String zoneId;
        public String applicationName;
        public String applicationDescribe;
        public String applicationImg;
        public String applicationType;
        public String applicationStatus;
        public ParamsDTO params;
        public String applicationTibetanName;
        public String applicationTibetanDescribe;
        public String isLogin;
        public String isFull;
        public String scheme;
        public String applicationAddress;
        /**
         * Wildcard list, so its elements can only be read as Object.
         */
        public List<?> snZoneParameters;

        public static class ParamsDTO {
        }
    }
}
