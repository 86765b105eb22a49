/*
 * Prepares shared services before any activity starts: preferences, screen metrics, the image
 * loader, storage paths, global state, the WeChat API and push messaging. Preferences must be
 * initialised first because initScreenSize writes to them, and global must be set before
 * initWechat stores the API in it. The push handler builds a custom notification layout for
 * builder id 1 and falls back to the library default for any other id. Notification clicks go to
 * CustomNotificationHandler.
 */
package com.norvenor.base;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cyranix.norvenor.BaseApplication;
import com.cyranix.norvenor.activity.R;
import com.norvenor.readwrite.Global;
import com.norvenor.readwrite.SDCardUtils;
import com.norvenor.readwrite.SharePreManager;
import com.norvenor.service.CustomNotificationHandler;
import com.norvenor.utils.Const;
import com.norvenor.utils.Utils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

public class MoonApplication extends BaseApplication {
    private IWXAPI iwxapi;
    private Global global;
    private PushAgent mPushAgent;

    @Override
    public void onCreate() {
        SharePreManager.init(this);
        // Stores the screen size that BaseActivity and BaseFragment read later;
        // Application.onCreate runs before they are created.
        initScreenSize();
        initImgLoader();
        SDCardUtils.initPath(this);
        global = Global.getInstance(this);
        initWechat();
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setMergeNotificaiton(false);
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // The work is posted to a Handler bound to the calling thread's Looper, and
                // msg.custom is shown as a long toast.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        boolean isClickOrDismissed = true;
                        if (isClickOrDismissed) {
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // Builder id 1 gets the notification_view layout filled with the message title,
                // text and icons. The built notification's contentView is also set directly to
                // that layout.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
                        myNotificationView.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
                        builder.setContent(myNotificationView);
                        builder.setSmallIcon(getSmallIconId(context, msg));
                        builder.setContentTitle(msg.title).setContentText(msg.text).setTicker(msg.ticker).setAutoCancel(true);
                        Notification mNotification = builder.getNotification();
                        mNotification.contentView = myNotificationView;
                        return mNotification;
                    default:
                        // Any other builder id uses the library's default notification.
                        return super.getNotification(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        CustomNotificationHandler notificationClickHandler = new CustomNotificationHandler();
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        // The base application's onCreate runs last, after all the setup here.
        super.onCreate();
    }

    private void initScreenSize() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        DisplayMetrics curMetrics = getResources().getDisplayMetrics();
        // These pixel sizes are for the orientation at startup.
        SharePreManager.setInt("screen_width", curMetrics.widthPixels);
        SharePreManager.setInt("screen_height", curMetrics.heightPixels);
        SharePreManager.setInt("status_bar_height", Utils.getStatusBarHeight(this));
        SharePreManager.setString("imei", telephonyManager.getDeviceId());
    }

    /**
     * 初始化图片缓存机制
     */
    private void initImgLoader() {
        // Disk cache files are named by MD5 hash and capped at 100 * 1024 * 1024 = 104857600
        // bytes. Only one size per image is kept in memory, and LIFO processing loads the most
        // recently requested images first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY)
                // 线程优先级
                .denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024)
                // 自定义缓存大小(100M)
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        // BaseActivity and BaseFragment use ImageLoader.getInstance(), so it has to be initialised
        // here before they load images.
        ImageLoader.getInstance().init(config);
    }

    private void initWechat() {
        // Creates the WeChat API with Const.APP_ID, registers it and stores it in global.
        iwxapi = WXAPIFactory.createWXAPI(this, Const.APP_ID);
        iwxapi.registerApp(Const.APP_ID);
        global.setIwxapi(iwxapi);
    }
}
