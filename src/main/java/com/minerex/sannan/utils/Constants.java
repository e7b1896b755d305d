/*
 * Holds app-wide settings in static fields: server hosts and URL prefixes, runtime state shared
 * across classes, preference and extra keys, activity request codes, and display style codes with
 * their labels. The hosts are read from system properties when the class initializes, and the URL
 * prefixes are built from them at that same moment. The push receiver reads and writes
 * Authorization and passes themeColor to the mini-program pages it opens.
 */
package com.minerex.sannan.utils;

/**
 * 常量信息
 */
public class Constants {
    /**
     * isPrint is a compile-time constant, so code guarded by it is fixed at build time, whereas
     * ISDEBUG can be reassigned at runtime.
     */
    public static  final  boolean isPrint = true;
    public static boolean ISDEBUG= true;
    /**
     * Mutable, and sent as "themeColor" in the extra data of every mini-program page that
     * MyMessageReceiver starts.
     */
    public static String themeColor="#096DD9";

    /**
     * The property is read once during class initialization; the default applies when it is unset,
     * and setting the property afterwards has no effect on this field.
     */
    public static String Base_Ip = System.getProperty("sannan.base_ip", "203.0.113.10:28080");
    // Host of the customer-service and service-guide pages.
    public static String Page_Ip = System.getProperty("sannan.page_ip", "203.0.113.10:8765");


    /**
     * Both prefixes are concatenated from Base_Ip once during static initialization, so
     * reassigning Base_Ip later does not update them.
     */
    public static  String URLHEAD = "http://"+Base_Ip+"/LLGSIP/";
    public static  String URLHEAD2 = "http://"+Base_Ip;


    public static  String APP_UPLOAD = "https://www.update-host.example/download/version.xml";
    public static String MYPICFILE = "CacheImage";
    public static String PICNAME = "_photo";
    public static  final  String APP_URL = "http://app-host.example/";
    public static final  String THEME_KEY = "theme";

    public static final  String LOGIN_TYPE = "login_type";

    /**
     * LOGIN shares the value 1 with FULL_LAND and TYPE_MULTI_IMG, so these codes can only be told
     * apart by the context where each is used.
     */
    public static final int LOGIN = 1;
    //全屏(竖屏)
    public static final int FULL_PORT_PRIVACY = 10;

    public static final  int AppID_Secret = 0;
    //全屏(横屏)
    public static final int FULL_LAND_PRIVACY = 11;
    //全屏(竖屏)
    public static final int FULL_PORT = 0;

    public static final int LOGIN_DELAY = 2;

    public static String SIGN_TIME = "SIGN_TIME";

    public static  final   String ADD_CONTACT = "";
    //全屏(横屏)
    public static final int FULL_LAND = 1;

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";//填应用AppId

    //弹窗（竖屏）
    public static final int DIALOG_PORT = 2;

    //弹窗（横屏）
    public static final int DIALOG_LAND = 3;

    //底部弹窗
    public static final int DIALOG_BOTTOM = 4;

    //自定义View
    public static final int CUSTOM_VIEW = 5;

    //自定义View(Xml配置)
    public static final int CUSTOM_XML = 6;

    //自定义Gif背景
    public static final int CUSTOM_GIF = 7;

    //自定义Mov背景
    public static final int CUSTOM_MOV = 8;

    //自定义图片背景
    public static final int CUSTOM_PIC = 9;

    //图片集合
    public static final int TYPE_MULTI_IMG = 1;

    //单张图片
    public static final int TYPE_SINGLE_IMG = 0;

    public static final int PageSize = 10;
    /**
     * The labels line up by index with the style codes: TYPES[0] is FULL_PORT, TYPES[4] is
     * DIALOG_BOTTOM (4), TYPES[9] is CUSTOM_PIC, and TYPES[10] and TYPES[11] are FULL_PORT_PRIVACY
     * and FULL_LAND_PRIVACY.
     */
    public static final String[] TYPES = new String[]{"全屏（竖屏）",
            "全屏（横屏）",
            "弹窗（竖屏）",
            "弹窗（横屏）",
            "底部弹窗",
            "自定义View",
            "自定义View（Xml）",
            "自定义Gif背景",
            "自定义视频背景(mov,mp4)",
            "自定义图片背景",
            "全屏（竖屏弹窗）",
            "全屏（横屏弹窗)"};

    /**
     * 关于视频
     */
    //默认录制分辨率
    public static final  int VIDEO_QUALITYT = 0;
    /**
     * Starts empty. MyMessageReceiver fills it from the stored "token" preference when it is still
     * empty, then sends it as "token" to mini-program pages.
     */
    public static String Authorization = "";
    //拍摄时长(60秒+)
    public static final int  VIDEO_TIME = 60+1;

    public static final long VIDEO_COUNT =  10;
    /**
     * 更新
     */
    public static final String UPDATA_URL = System.getProperty("sannan.update_host", "http://version-host.example") + "/appver/version.xml";
    /**
     * 存储目录
     */
    public static final String IMG_FILE = "stellarService";

    public static final String MUL_FILE = "stellarService_mul";

    public static final String SHAR_BOOKVIEW_URL = "http://share-host.example/share/bookview/kid/";


    public static final String LNGLOCATION = "lngLocation";


    public static final String LATLOCATION = "latLocation";

    public static final String EXTRA_KEY = "extra_key";

    public static final  String USER_VIDEO_SUFFIX =".mp4";

    public static final String SAVE_FILE= "save_file";

    /********** 返回 回调code ************/

    public static final String USER_PHOTO_SUFFIX =".jpg";

    /**
     * Each request code below has a distinct value, SELECT_LOCATION being the one outside the 300
     * and 400 groups, so a result handler can tell each source apart by its code.
     */
    public static final int SELECT_PHOTO = 300;

    public static final int SELECT_VIDEO = 301;

    public static final int SELECT_RECODE = 302;

    public static final int SELECT_LOCATION = 203;

    public static final int CAMERA = 303;

    public static final int VIDEO = 304;

    public static final int RECORD = 305;

    public static final int EVENT_TYPE = 306;

    public static final int EVENT_AREA = 307;

    public static final int SELECT_OLDMAN = 308;

    public static final int CONFIRMATION = 400;

    public static final int ADDLEAVE = 401;

    /**
     * These are string keys for stored or passed values, not the values themselves.
     */
    public static final String USER_ID = "user_id";

    //用户头像
    public static final String USER_IMAG = "user_image";

    //用户姓名
    public static final String USER_REALNAME = "user_realname";

    //用户机构ID
    public static final String USER_ORGID = "user_orgid";

    //用户机构名称
    public static final String USER_ORGNAME = "user_orgname";

    public static final String BOOKNAME = "bookName";
    public static final String BOOKTYPE = "bookType";
    public static final String FILE_GWID = "file_gwId";
    public static final String FILE_GWTYPE = "file_gwType";
    public static final String FILE_URL = "file_url";
    public static final String ADDRESS = "address";
    public static final String USER_NAME = "user_name";

}
