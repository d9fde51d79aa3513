package com.calvetec.notification;

import com.calvetec.R;

/**
 * 卖家通知弹框配置
 */
public class SellerNotificationConfig {

    /**
     * 通知小图标
     */
    public int smallIconRes = R.drawable.icon_seller_notifiy_small;

    /**
     * 通知大图标
     */
    public int largeIconRes = R.mipmap.ic_launcher;

    /**
     * 通知标题
     */
    public String contentTitle = "销售助手";

    /**
     * 是否开启震动
     */
    public boolean vibrate = true;

    /**
     * 是否开启响铃
     */
    public boolean ring = true;

}
