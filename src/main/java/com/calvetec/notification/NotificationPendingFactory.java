/*
 * Builds the PendingIntent that opens MainActivity when a seller notification is tapped. create
 * wraps the payload string in an explicit intent, and createMsgPendingIntent adds the new-task
 * flag and registers the intent under a random request code. The nested enum maps integer message
 * types to named targets.
 */
package com.calvetec.notification;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.calvetec.MainActivity;

import java.util.Random;

/**
 * 点击卖家通知后跳转页面
 */
public class NotificationPendingFactory {

    public enum NotifyMsgTypeEnum {
        UNDEF(-1),
        GOODS_DETAIL(1),
        GOODS_LIST(2),
        SHOP_DETAIL(3),
        SHOP_LIST(4);

        private final int value;

        NotifyMsgTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Linear scan over the constants. A value with no match, such as 7, yields UNDEF, as does
         * -1 itself.
         */
        public static NotifyMsgTypeEnum typeOfEnum(int value) {
            for (NotifyMsgTypeEnum t : NotifyMsgTypeEnum.values()) {
                if (t.getValue() == value) {
                    return t;
                }
            }
            return NotifyMsgTypeEnum.UNDEF;
        }
    }

    private Context mContext;

    public NotificationPendingFactory(Context context) {
        this.mContext = context;
    }

    public PendingIntent create(String data) {
        Intent notificationIntent = new Intent();

        notificationIntent.setClass(mContext, MainActivity.class);
        // The payload travels as a string extra, so the opened activity reads it back by this same
        // key.
        notificationIntent.putExtra("sellerPayloadMsg", data);
        return createMsgPendingIntent(notificationIntent);
    }

    // 随机requestCode，避免多条通知共用同一个PendingIntent
    private PendingIntent createMsgPendingIntent(Intent mIntent) {
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // nextInt gives 0..9999, the modulo folds 9991..9999 down to 0..8, and adding 10 gives a
        // code in 10..10000; for example 9995 becomes 4, then 14.
        int requestCode = new Random().nextInt(10000) % 9991 + 10;
        return PendingIntent.getActivity(mContext, requestCode, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
