/*
 * Holds device model identifiers as public string constants, which the notes below tie to the
 * model_id column of the backend device table. Most values are 32 lowercase hexadecimal
 * characters. XIAOOU, HUB_COMMON and MINIHUB_COMMON are short codes instead. MODEL_IR_REPEATER_OLD
 * is a word followed by trailing spaces, so an exact comparison against it must include that
 * padding. Each field is a static final String set from a literal, so it is a compile-time
 * constant: it can serve as a String switch case label, and its value is inlined into the code
 * that reads it, so a changed value only reaches code that is rebuilt. Five pairs of constants
 * share one value, so a match on one name also matches its partner.
 */
package com.zenlavex.homemate.data;

/**
 * 设置设备的modelid常量
 */
public class ModelID {

    /**
     * Infrared
     */
    public static final String MODEL_IR_REPEATER_OLD = "Infrared        ";
    /**
     * 红外转发
     */
    public static final String MODEL_IR_REPEATER_BODUN = "728fe393e8a84a459f71f2a81c1359fa";

    /**
     * XiaoE has no note, and its value differs from every other id here, so it matches only its
     * own model.
     */
    public static final String XiaoE = "8ba8a22d4abd48c69fb4266ae1dcf146";

    /**
     * 无厂家红外转发
     */
    public static final String MODEL_IR_REPEATER_NO_COMPANY = "83697ad4ba0c4bb385247b9ae84718a7";

    /**
     * 新版红外转发
     */
    public static final String MODEL_IR_REPEATER_NEW = "b2bec459ed3641d5949880d7d6905832";

    /**
     * Five IR repeater ids are defined (OLD, BODUN, NO_COMPANY, NEW and this one), each with a
     * different value, so recognising every repeater takes a test against all five.
     */
    public static final String MODEL_IR_REPEATER_ADDYMAN = "30f79ee7d61b44c5996e1ce3b032a854";
    /**
     * Same value as ZENLAVEX_CO, so equality checks cannot tell the two apart. A String switch also
     * cannot use both as case labels, because that is a duplicate case label.
     */
    public static final String CO = "33abb25852a6470d81143696b4ed9294";
    /**
     * 甲醛传感器
     */
    public static final String METHANAAOKL = "740ea51b9b014df68850f61843f8818b";
    /**
     * This id differs from CLH001, CLH002 and CLH003, so a check against those ids does not cover
     * this model.
     */
    public static final String CLH_BANGHE = "de55d589998440e98e86088b10a7f282";
    /**
     * 摄像头
     */
    public static final String LE_CHAO = "a9241f3104c1422b82c7ad2cbd5d6fe0";

    /**
     * P2P_CAMERA and LE_CHAO carry different values, so each camera model needs its own test.
     */
    public static final String P2P_CAMERA = "bcec7653260b4e98b0e653e0a79d83db";
    /**
     * S20 here is a 32-character id and is unrelated to ZenlavexProduct.S20, which is the plain
     * text code "S20"; the two are not interchangeable.
     */
    public static final String S20 = "56d124ba95474fc98aafdb830e933789";
    public static final String S25 = "f8b11bed724647e98bd07a66dca6d5b6";
    public static final String MODEL_S30 = "62f1da0474434509923b2dc947a0f14c";
    public static final String MODEL_S31 = "e08553a4ac694effbee945307655d9dc";
    public static final String SOCKET_US_MEASURE = "b0032863607d4dac80809d39ce36261e"; // 美标带计量的插座
    /**
     * 动窗
     */
    public static final String RF_RUB = "32bede904a0f4b7a90f3d034e26fefb3";
    /**
     * 背景音乐
     */
    public static final String HOPE_BACKGROUND_MUSIC = "6103cb9215e34ed5a19d224ec13ab9cb";

    /**
     * 除雾天花乐
     */
    public static final String CLH001 = "68bb3f1a74284e2189227bc0259d3363";
    /**
     * 除雾天花乐
     */
    public static final String CLH002 = "5e9ccae98b1b47f6935072d8c6e36be3";
    /**
     * CLH01 holds the same value as CLH002, so a model id equal to one equals the other, and the
     * two cannot both be case labels in one String switch.
     */
    public static final String CLH01 = "5e9ccae98b1b47f6935072d8c6e36be3";
    /**
     * 除雾天花乐
     */
    public static final String CLH003 = "6c1f4ae70bfa495c902204ab7b6dab0d";

    /**
     * 老人用呼吸机
     */
    public static final String LIANRONG = "91523b91a32a4a8b902bb1bf2ee7d821";

    /**
     * AC
     */
    public static final String MODEL_WIFI_AC = "81dc0561b6dc496781b6cf69971a96c8";

    /**
     * This id differs from COCO_E10, so each of the two coco ids names a separate model.
     */
    public static final String MODEL_ZENLAVEX_COCO = "2a9131f335684966a86c54ca784520d7";
    /**
     * coco
     */
    public static final String COCO_E10 = "7f831d28984a456698dce9372964caf3";
    /**
     * 网关
     */
    public static final String VICENTER300 = "e507adfd602d403cb42a916ac079e33c";

    public static final String ZENLAVEX_CO = "33abb25852a6470d81143696b4ed9294";

    /**
     * Equal to METHANAAOKL, so either constant matches the same formaldehyde sensor id.
     */
    public static final String ZENLAVEX_FORMALIN = "740ea51b9b014df68850f61843f8818b";

    /**
     * The six ids from here to HEIMAN_HS1CG all differ from one another.
     */
    public static final String HEIMAN_HS1CA = "1ccaa94c49a84abaa9e38687913947ba";
    public static final String HEIMAN_HS1WL = "2f077707a13f4120846e0775df7e2efe";
    public static final String HEIMAN_HS1EB = "987b1869e4944218aa0034750d4ac585";
    public static final String HEIMAN_HS1SA = "b5db59bfd81e4f1f95dc57fdbba17931";
    public static final String HEIMAN_HS1HT = "b467083cfc864f5e826459e5d8ea6079";
    public static final String HEIMAN_HS1CG = "d0e857bfd54f4a12816295db3945a421";

    /**
     * Allone
     */
    public static final String Allone2 = "ffd65d82eae248a8a8bc08a2cb688a2b";

    /**
     * 拓邦套件外接调光调色
     */
    public static final String MODEL_TUOBANG_COLOR_TEMPERATURE = "8bfb12adf2384c56b3d666d681d7091f";
    /**
     * 拓邦套件内部调光调色
     */
    public static final String MODEL_TUOBANG_COLOR_TEMPERATURE_EPS = "8c49c8abbef348b195de4cfd2f0c0a1d";
    /**
     * 拓邦套件外接调光
     */
    public static final String MODEL_TUOBANG_DIMMING = "96537c9bdd57433c8659109b65981f77";
    /**
     * 拓邦套件内部调光
     */
    public static final String MODEL_TUOBANG_DIMMING_EPS = "21a3ec6de9b54fa59a4ff834d882a130";

    /**
     * These four integration ids differ from the four TUOBANG ids above, so a check must name each
     * integration variant explicitly.
     */
    public static final String MODEL_TUOBANG_INTEGRATION_COLOR_TEMPERATURE = "85d0b6cd5cbc45cfb315ac9795a8f666";
    public static final String MODEL_TUOBANG_INTEGRATION_COLOR_TEMPERATURE_EPS = "3f13b0229b684c7bb30a265c9b4d54be";
    public static final String MODEL_TUOBANG_INTEGRATION_DIMMING = "19fde4d22caf4c6f9ca4b85123695a28";
    public static final String MODEL_TUOBANG_INTEGRATION_DIMMING_EPS = "cdec734fd8694ea8875876ddcc3b3f0f";
    /**
     * A four-character code rather than a hex id; matching is still by exact, case-sensitive
     * string comparison.
     */
    public static final String XIAOOU = "SC10";

    /**
     * This id differs from VICENTER300, so each gateway variant is matched separately.
     */
    public static final String VICENTER300_ICENTER = "4cc2098e7c2a471eb47daa191c973fa1";

    //迷你网关
    public static final String MINI_HUB = "430da7aaf95b496c934d8721d8cea8c9";
    //对应后台device表中的model_id
    public static final String MODEL_SKY_SINGLE_LIGHT = "cdf36cb86b964b47855f0c188d79dbdf";
    //对应后台device表中的model_id
    public static final String MODEL_SKY_SINGLE_LIGHT2 = "a9259fc37aad447ea6633a23f07bec7b";
    //对应后台device表中的model_id
    public static final String MODEL_SKY_SINGLE_LIGHT1 = "1f7c51362dee4578bca9bd53d64a06fd";
    //对应后台device表中的model_id
    public static final String MODEL_SKY_SINGLE_LIGHT3 = "68c8441256624539bb71c10e0b8a0402";
    /**
     * Same value as MODEL_RGBW below, so either name matches the same device.
     */
    public static final String MODEL_SKY_RGBW = "e1b7b3a1a82b4beda41481a3943d941d";
    //对应后台device表中的model_id
    public static final String MODEL_RGBW = "e1b7b3a1a82b4beda41481a3943d941d";
    public static final String MODEL_YINXING_XROBOT_K = "4aa046da88c94f5c988c5bf20a0661c3";
    public static final String MODEL_YINXING_XROBOT_I = "e85fd5c7b87c4e14a11e987d5962a031";
    public static final String JIYUE_SUIYITIE = "3c4e4fc81ed442efaf69353effcdfc5f";
    public static final String LEISHI_SUIYITIE = "ff79f9de706240269103bb6314eb2e7e";
    public static final String ZHONGXING_SUIYITIE = "51725b7bcba945c8a595b325127461e9";
    /**
     * S20_YIDONG and S31_YIDONG differ from S20 and MODEL_S31, so a test for the base model does
     * not match these two.
     */
    public static final String S20_YIDONG = "9cddfe4851ee47348e6e2df06fb9e945";
    public static final String S31_YIDONG = "46e8c4e5595546268d2d7fed853bf085";
    /**
     * HUB_COMMON and MINIHUB_COMMON are short codes, unlike the hex id in MINI_HUB. They also
     * differ from Hub001, VIH001 and VIH002 in ZenlavexProduct.
     */
    public static final String HUB_COMMON = "VIH004";
    public static final String MINIHUB_COMMON = "Hub002";
    public static final String SH40 = "d4c7d528472e46edb694289300fa6fbb";


    /**
     * 智能锁
     */
    public static final String MODEL_SMART_LOCK_BALING = "9f1b8a92e78d49b4ab8742a30b04e2c3";
    /**
     * BALING1 to BALING4 differ from MODEL_SMART_LOCK_BALING and from one another.
     */
    public static final String MODEL_SMART_LOCK_BALING1 = "87f2c4c4623149b6a96cdbed54445596";
    public static final String MODEL_SMART_LOCK_BALING2 = "447f09f2bcf04b5d8d5696c56ae5dc95";
    public static final String MODEL_SMART_LOCK_BALING3 = "cf31218e11c547179c9c9ade6a492799";
    public static final String MODEL_SMART_LOCK_BALING4 = "6e2f218bd0684a75886b2f9b543186b0";

    /**
     * Equal to MODEL_SMART_LOCK_BALING4, so this name and BALING4 match the same model id.
     */
    public static final String MODEL_SMART_LOCK_BALING_OEM = "6e2f218bd0684a75886b2f9b543186b0";


    /**
     * 智能锁
     */
    public static final String MODEL_SMART_LOCK_YOUDI = "0fe4432faf864c32b2e371badf038805";

    /**
     * 智能门锁
     */
    public static final String MODEL_SMART_LOCK_HUITAILONG = "9fbf0f1fc370403aae30886c2fcc6cf1"; //P4 产品ID
    /**
     * Three distinct ids carry the HUITAILONG name, so recognising any of these locks needs a test
     * against each of them.
     */
    public static final String MODEL_SMART_LOCK_HUITAILONG1 = "569a0cf195154c4f8282ef931265d33c";//P3 产品ID
    public static final String MODEL_SMART_LOCK_HUITAILONG2 = "120cbaca18a54675ab501a696d469805";//Y1  产品ID
}
