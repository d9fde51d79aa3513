/*
 * Robolectric tests for the seller notification flow and its beans. Every test shares the
 * SellerNotificationHelper singleton, so setUp re-initialises it with the application and turns
 * background notifications on, undoing switches and contexts left by earlier tests. Posted
 * notifications are read back from the notification manager shadow. The permission dialog is
 * reached by disabling notifications and running the check against a new activity. Assertions
 * cover channel creation at startup, titles, channels and tap intents, the on/off switches, the
 * payload shown by MainActivity, the dialog buttons and their failure toast, config overrides,
 * enum mapping, bean serialisation and PhoneBean's toString.
 */
package com.calvetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvetec.bean.PhoneBean;
import com.calvetec.notification.NotificationPendingFactory;
import com.calvetec.notification.NotificationPendingFactory.NotifyMsgTypeEnum;
import com.calvetec.notification.SellerNotificationConfig;
import com.calvetec.notification.SellerNotificationHelper;
import com.calvetec.notification.bean.MsgBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SellerAppTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    private final SellerNotificationHelper helper = SellerNotificationHelper.getInstance();

    @Before
    public void setUp() {
        helper.init(app);
        helper.toggleBackgroundNotify(true);
    }

    private List<Notification> posted() {
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * Returns the first posted notification whose EXTRA_TEXT equals body, or null; body must not
     * be null.
     */
    private Notification posted(String body) {
        for (Notification notification : posted()) {
            if (body.equals(notification.extras.getString(Notification.EXTRA_TEXT))) {
                return notification;
            }
        }
        return null;
    }

    /**
     * The main looper is idled so pending main-thread work runs before the latest dialog is read.
     */
    private MaterialDialog permissionDialog() {
        shadowOf(nm).setNotificationsEnabled(false);
        helper.checkNotifyPermission(Robolectric.buildActivity(Activity.class).setup().get());
        ShadowLooper.idleMainLooper();
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startCreatesChannelAndAsksForNotifications() {
        // The channel is deleted first, so the assertion below proves that starting MainActivity
        // creates it again.
        nm.deleteNotificationChannel("chat");
        shadowOf(nm).setNotificationsEnabled(false);
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(nm.getNotificationChannel("chat"));
        // Notifications were turned off above, so the startup permission check must show its
        // dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showNotificationPostsEachMessageOnChat() {
        PendingIntent given = new NotificationPendingFactory(app).create("x");
        // An empty title is expected to fall back to the default title, with a content intent that
        // opens MainActivity; a given PendingIntent is expected to be used unchanged.
        helper.showNotification("", "body one");
        helper.showNotification("title", "body two", given);
        assertEquals(2, posted().size());
        Notification first = posted("body one");
        Notification second = posted("body two");
        assertEquals("chat", first.getChannelId());
        assertEquals("销售助手", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("title", second.extras.getString(Notification.EXTRA_TITLE));
        assertSame(given, second.contentIntent);
    }

    @Test
    public void switchesDropMessagesAndInitTurnsGlobalBackOn() {
        // Trace: notifications disabled globally, so the message is dropped; init turns the global
        // switch back on, but background is then switched off, so the next message is dropped too;
        // background is turned on again, so exactly one is posted.
        helper.toggleNotify(false);
        helper.showNotification("t", "dropped");
        helper.init(app);
        helper.toggleBackgroundNotify(false);
        helper.showNotification("t", "dropped too");
        assertEquals(0, posted().size());
        helper.toggleBackgroundNotify(true);
        helper.showNotification("t", "shown");
        assertEquals(1, posted().size());
    }

    @Test
    public void tappingOpensMainActivityWithPayload() {
        // getSavedIntent unwraps the activity intent inside the PendingIntent, so MainActivity
        // starts exactly as a tap would start it.
        Intent tap = shadowOf(new NotificationPendingFactory(app).create("order 42")).getSavedIntent();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, tap).setup();
        TextView payload = controller.get().findViewById(R.id.tv_payload);
        assertEquals("order 42", payload.getText().toString());
        // A second intent to the running activity goes through onNewIntent and replaces the text.
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("sellerPayloadMsg", "order 43"));
        assertEquals("order 43", payload.getText().toString());
    }

    @Test
    public void permissionDialogOnlyWhenNotificationsAreOff() {
        // With notifications left enabled, no dialog appears.
        helper.checkNotifyPermission(Robolectric.buildActivity(Activity.class).setup().get());
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());

        MaterialDialog dialog = permissionDialog();
        assertEquals("允许通知", dialog.getTitleView().getText().toString());
        assertEquals("接收通知栏消息需要您的授权，否则可能无法收到通知。", dialog.getContentView().getText().toString());
        // The dialog is not cancelable, so the user must pick one of its two buttons.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // The positive button dismisses the dialog and opens this app's notification settings
        // page.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        dialog = permissionDialog();
        // The negative button only dismisses the dialog; nothing is started.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void settingsThatFailToOpenShowTheToast() {
        // Re-initialising with a context whose startActivity throws makes the settings launch
        // fail; setUp re-initialises with the application before the next test.
        helper.init(new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                throw new android.content.ActivityNotFoundException();
            }
        });
        permissionDialog().getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请前往 手机设备-设置 打开应用的通知栏权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setConfigChangesTheTitleAndRing() {
        // With ring off, only vibration is expected in the notification defaults, and a null title
        // is expected to take the configured one.
        SellerNotificationConfig config = new SellerNotificationConfig();
        config.contentTitle = "新订单";
        config.ring = false;
        helper.setConfig(config);
        helper.showNotification(null, "body");
        assertEquals("新订单", posted().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.DEFAULT_VIBRATE, posted().get(0).defaults);
    }

    @Test
    public void typeOfEnumMapsListedValuesElseUndef() {
        // 3 is a listed value; 0 is not, so it maps to UNDEF.
        assertEquals(NotifyMsgTypeEnum.SHOP_DETAIL, NotifyMsgTypeEnum.typeOfEnum(3));
        assertEquals(NotifyMsgTypeEnum.UNDEF, NotifyMsgTypeEnum.typeOfEnum(0));
    }

    @Test
    public void beansSerializeAndPrint() throws Exception {
        MsgBody body = new MsgBody();
        body.setTitle("新品");
        body.setLinkType(2);
        // Round-trips the bean through Java serialisation to check that its fields survive.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(body);
        MsgBody read = (MsgBody) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("新品", read.getTitle());
        assertEquals(2, read.getLinkType());
        // A null model prints as 'null' inside the quotes.
        assertEquals("PhoneBean{brand='b', model='null', manufacturer='m', sdkInt=35, manufacturerEnum=1}",
                new PhoneBean("b", null, "m", 35, 1).toString());
    }
}
