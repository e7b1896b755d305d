/*
 * Gson-mapped theme configuration sent by the server. It holds a colour string, header and
 * background image strings, and Chinese and Tibetan labels with images for the four bottom tabs,
 * the personal-center buttons and the advice-page buttons, plus a watermark setting. Every value
 * is a plain string or int, and turning them into colours or images is left to the code that reads
 * them.
 */
package com.minerex.sannan.entity;

public class AppThemeEntity {
    public AdviceVoDTO adviceVo;
    /**
     * Kept as a string; parsing it into a colour is left to callers.
     */
    public String applyColor;
    public String bmMessageBackground;
    public String indexTopImg;
    public PersonalCenterVoDTO personalCenterVo;
    public TabVoDTO tabVo;
    public WatermarkDTO watermark;
    /**
     * The field name must match the JSON key exactly, spelling included, or Gson leaves it null;
     * adviceTopBackgroup below follows the same rule.
     */
    public String workTopBackgroup;

    /**
     * Each tab has a Chinese name, a Tibetan name and one image field whose name ends in 2, all
     * matched by exact name.
     */
    public static class TabVoDTO {
        public TabAdviceVoDTO tabAdviceVo;
        public TabIndexVoDTO tabIndexVo;
        public TabPersonalCenterVoDTO tabPersonalCenterVo;
        public TabWorkVoDTO tabWorkVo;

        public static class TabIndexVoDTO {
            public String tabIndexChineseName;
            public String tabIndexImg2;
            public String tabIndexTibetanName;
        }

        public static class TabPersonalCenterVoDTO {
            public String tabPersonalCenterChineseName;
            public String tabPersonalCenterImg2;
            public String tabPersonalCenterTibetanName;
        }

        public static class TabAdviceVoDTO {
            public String tabAdviceChineseName;
            public String tabAdviceImg2;
            public String tabAdviceTibetanName;
        }

        public static class TabWorkVoDTO {
            public String tabWorkChineseName;
            public String tabWorkImg2;
            public String tabWorkTibetanName;
        }
    }

    /**
     * A top image plus four button groups, each holding an image and two labels.
     */
    public static class PersonalCenterVoDTO {
        public FeedbackVoDTO feedbackVo;
        public MyAppointmentVoDTO myAppointmentVo;
        public MyCollectVoDTO myCollectVo;
        public MyWorkVoDTO myWorkVo;
        public String personalCenterTopImg;

        public static class MyWorkVoDTO {
            public String myWorkBtnImg;
            public String myWorkChineseName;
            public String myWorkTibetanName;
        }

        public static class MyCollectVoDTO {
            public String myCollectBtnImg;
            public String myCollectChineseName;
            public String myCollectTibetanName;
        }

        public static class FeedbackVoDTO {
            public String myFeedbackBtnImg;
            public String myFeedbackChineseName;
            public String myFeedbackTibetanName;
        }

        public static class MyAppointmentVoDTO {
            public String myAppointmentBtnImg;
            public String myAppointmentChineseName;
            public String myAppointmentTibetanName;
        }
    }

    public static class WatermarkDTO {
        public String chineseWatermarking;
        public int id;
        /**
         * A string rather than a boolean, so checks must compare against the exact text the server
         * sends.
         */
        public String isOpen;
    }

    public static class AdviceVoDTO {
        public String adviceTopBackgroup;
        public ComplaintsVoDTO complaintsVo;
        public ConsultVoDTO consultVo;
        public IssueVoDTO issueVo;
        public SuggestVoDTO suggestVo;

        /**
         * Carries only an image, without the two labels that the suggest and consult entries have.
         */
        public static class ComplaintsVoDTO {
            public String complaintsBtnImg;
        }

        public static class SuggestVoDTO {
            public String suggestBtnImg;
            public String suggestChineseName;
            public String suggestTibetanName;
        }

        /**
         * Has no fields, so anything under issueVo is discarded when parsed.
         */
        public static class IssueVoDTO {
        }

        public static class ConsultVoDTO {
            public String consultBtnImg;
            public String consultChineseName;
            public String consultTibetanName;
        }
    }
}
