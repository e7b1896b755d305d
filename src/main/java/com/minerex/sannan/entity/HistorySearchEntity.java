/*
 * Holds two search result sets side by side, xinwen and fuwu. Each has a totalHits count, a
 * maxScore and a list of hits. A hit carries index, id, score and version data plus a sourceAsMap
 * with the record fields, and the two sides differ mainly in what sourceAsMap holds.
 */
package com.minerex.sannan.entity;

import java.util.List;

//历史搜索的bean类
public class HistorySearchEntity {


    public XinwenDTO xinwen;
    public FuwuDTO fuwu;

    public static class XinwenDTO {
        public boolean fragment;
        /**
         * Nothing here ties totalHits.value to hits.size(), so code showing a count must choose
         * which one it reads.
         */
        public TotalHitsDTO totalHits;
        public double maxScore;
        public List<HitsDTO> hits;

        public static class TotalHitsDTO {
            public int value;
            public String relation;

        }

        public static class HitsDTO {
            public String index;
            public String type;
            public String id;
            public double score;
            public boolean fragment;
            public SourceRefDTO sourceRef;
            /**
             * sourceAsString and sourceAsMap are separate fields, and nothing keeps them in step.
             */
            public String sourceAsString;
            public int version;
            public int seqNo;
            public int primaryTerm;
            /**
             * Wildcard lists: elements can be read only as Object, so check each element's type in
             * matchedQueries, sortValues and rawSortValues.
             */
            public List<?> matchedQueries;
            public List<?> sortValues;
            public FieldsDTO fields;
            public List<?> rawSortValues;
            public HighlightFieldsDTO highlightFields;
            public SourceAsMapDTO sourceAsMap;


            public static class SourceRefDTO {
                public boolean fragment;

            }


            /**
             * FieldsDTO and HighlightFieldsDTO have no fields, and SourceRefDTO has only a
             * fragment flag, so no field or highlight content can be read through them.
             */
            public static class FieldsDTO {
            }


            public static class HighlightFieldsDTO {
            }


            /**
             * Record fields for a xinwen hit. id, esId, type and deflag are ints that read 0 when
             * unset, which looks the same as a real 0.
             */
            public static class SourceAsMapDTO {
                public int id;
                public String createTime;
                public int esId;
                public int type;
                public String status;
                public String upstate;
                public String title;
                public int deflag;
            }

        }
    }

    /**
     * Same layout as XinwenDTO but with its own nested classes, so a hit from one side cannot be
     * passed where the other side's type is expected.
     */
    public static class FuwuDTO {
        public boolean fragment;
        public TotalHitsDTO totalHits;
        public double maxScore;
        public List<HitsDTO> hits;

        public static class TotalHitsDTO {
            public int value;
            public String relation;

        }

        public static class HitsDTO {
            public String index;
            public String type;
            public String id;
            public double score;
            public boolean fragment;
            public List<?> sortValues;
            public List<?> rawSortValues;
            public List<?> matchedQueries;
            public SourceRefDTO sourceRef;
            public String sourceAsString;
            public int version;
            public int seqNo;
            public int primaryTerm;
            public FieldsDTO fields;
            public HighlightFieldsDTO highlightFields;
            public SourceAsMapDTO sourceAsMap;


            public static class SourceRefDTO {
                public boolean fragment;

            }


            public static class FieldsDTO {
            }


            public static class HighlightFieldsDTO {
            }


            /**
             * In a fuwu hit, flags such as isLogin, isTop and isPush are Strings, while topSort,
             * sort, typeId and deflag are ints.
             */
            public static class SourceAsMapDTO {
                public int id;
                public String appType;
                public String tlName;
                public String icon;
                public String title;
                public String isLogin;
                public String appAddress;
                public String auditState;
                public String status;
                public int topSort;
                public String isFull;
                public String isTop;
                public String isPushMsg;
                public String isPush;
                public String createTime;
                public int sort;
                public int type;
                public int typeId;
                public int deflag;
                public int esId;

            }
        }
    }
}
