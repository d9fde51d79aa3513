/*
 * Starts the app: sets the layout, initialises the seller notification helper with the application
 * context, asks it to check notification permission against this activity, and shows any payload
 * string carried by the launching intent or by a later one delivered to the running activity.
 */
package com.calvetec;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calvetec.notification.SellerNotificationHelper;

/**
 * 启动页：初始化卖家通知，并展示点击通知带来的内容
 */
public class MainActivity extends AppCompatActivity {

    TextView mTvPayload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTvPayload = findViewById(R.id.tv_payload);
        SellerNotificationHelper.getInstance().init(getApplicationContext());
        SellerNotificationHelper.getInstance().checkNotifyPermission(this);
        showPayload(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the
        // launching one; a null payload leaves the shown text unchanged.
        setIntent(intent);
        showPayload(intent);
    }

    //NotificationPendingFactory 写入的同一个 key
    private void showPayload(Intent intent) {
        String payload = intent.getStringExtra("sellerPayloadMsg");
        if (payload != null) {
            mTvPayload.setText(payload);
        }
    }
}
