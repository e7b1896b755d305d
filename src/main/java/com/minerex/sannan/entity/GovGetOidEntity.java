/*
 * Models a five-level nested tree. The top node holds GovCityListDTO children, which hold
 * GovCountyListDTO, then GovTownListDTO, then GovVillageListDTO. Each level repeats the same id,
 * pid, name, open and isCheck fields, so code walking the tree can read them the same way at every
 * depth.
 */
package com.minerex.sannan.entity;

import java.util.List;

public class GovGetOidEntity {
    public String id;
    public String pid;
    public String name;
    public boolean open;
    public boolean isCheck;
    public List<GovCityListDTO> govCityList;

    public static class GovCityListDTO {
        public String id;
        public String pid;
        public String name;
        public boolean open;
        public boolean isCheck;
        public List<GovCountyListDTO> govCountyList;

        public static class GovCountyListDTO {
            public String id;
            public String pid;
            public String name;
            public boolean open;
            public boolean isCheck;
            public List<GovTownListDTO> govTownList;

            public static class GovTownListDTO {
                public String id;
                public String pid;
                public String name;
                public boolean open;
                public boolean isCheck;
                public List<GovVillageListDTO> govVillageList;

                /**
                 * Last level of the tree: it has no child list, so traversal stops here.
                 */
                public static class GovVillageListDTO {
                    public String id;
                    public String pid;
                    public String name;
                    public boolean open;
                    public boolean isCheck;

                }
            }
        }
    }
}
