/*
 * Holds a list of results, each with a location, a now block and last_update. temperature, code
 * and timezone_offset are Strings, so any arithmetic needs parsing first. The list is null rather
 * than empty when unset.
 */
package com.minerex.sannan.entity;

import java.util.List;

public class WeatherEntity {

    public List<ResultsDTO> results;

    public static class ResultsDTO {

        public LocationDTO location;
        public NowDTO now;
        public String last_update;

        public static class LocationDTO {

            public String id;
            public String name;
            public String country;
            public String path;
            public String timezone;
            public String timezone_offset;
        }

        public static class NowDTO {

            public String text;
            public String code;
            public String temperature;
        }
    }
}
