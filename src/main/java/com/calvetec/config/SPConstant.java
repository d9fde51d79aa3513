package com.calvetec.config;

/**
 * Shared  key 统一管理
 */

public class SPConstant {

    /** 云信AppKey key  */
    public static String YUNXIN_NONPRODUCTION_APPKEY = "YUNXIN_NONPRODUCTION_APPKEY";
}
