/*
 * Hosts a web page in a WebView and lets the page's script call into the app through an object
 * named app, which can share a link to WeChat or close the screen. Title and url come from intent
 * extras, with a fixed default title when none is given. After a share, WXEntryActivity posts
 * SHARE_SUCCESS on the event bus, and this activity, registered while it lives, calls the page's
 * appwxcallback function. The back key and the left title view step back through web history
 * before leaving.
 */
package com.norvenor.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.UpdateType;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.utils.Utils;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;

import de.greenrobot.event.Subscribe;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 普通H5与原生的交互
 */

@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
public class Html38Activity extends BaseActivity {

    private WebView webView;
    private String url, title;
    private IWXAPI iwxapi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_simple_webview);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        webView = findById(R.id.webview);
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        // Page script reaches the two @JavascriptInterface methods below as app.share(...) and
        // app.close(); other methods of the object are not exposed.
        webView.addJavascriptInterface(new JavaScriptInterfaceAction(), "app");
        setting.setDefaultTextEncodingName("utf-8");
        iwxapi = global.getIwxapi();
        // Registration here is paired with unregister in onDestroy, so events stop reaching a
        // destroyed activity.
        eventBus.register(this);
    }

    @Override
    public void initDataAfterOnCreate() {
        title = intent.getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            setTitleStr("月光宝盒");
        } else {
            setTitleStr(title);
        }
        getLeftTV().setOnClickListener(this);
        loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On ACTION_UP of back, one page of web history is popped and the key consumed; with no
        // history the exit animation runs and the key still goes to the default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                Utils.toRightAnim(mContext);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Subscribe
    public void onEvent(UpdateTypeModel typeModel) {
        if (typeModel.updateType == UpdateType.SHARE_SUCCESS) {
            // Relies on the loaded page defining a global appwxcallback function; loadUrl with a
            // javascript: URL runs it in the current page.
            webView.loadUrl("javascript:appwxcallback()");
        } else if (typeModel.updateType == UpdateType.SHARE_FAILURE) {
        }
    }

    @Override
    protected void onDestroy() {
        eventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    Utils.toRightAnim(mContext);
                }
                break;
        }
    }

    class JavaScriptInterfaceAction {
        @JavascriptInterface
        public void share(String shareUrl, String iconUrl, String title, String content, String type) {
            if (!iwxapi.isWXAppInstalled()) {
                toShow("您还未安装微信客户端");
                return;
            }
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = content;

            // The request is sent only when the icon load completes, so the share waits on the
            // image download; a null bitmap falls back to the app icon.
            imageLoader.loadImage(iconUrl, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage == null) {
                        msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.icon));
                    } else {
                        msg.setThumbImage(loadedImage);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // Integer.valueOf throws NumberFormatException for a null or non-numeric type,
                    // and then the request is not sent.
                    req.scene = Integer.valueOf(type) == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                    iwxapi.sendReq(req);
                    super.onLoadingComplete(imageUri, view, loadedImage);
                }
            });
        }

        @JavascriptInterface
        public void close() {
            Utils.toRightAnim(mContext);
        }
    }

    private void loadUrl(final String url) {
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any certificate error stops such a page from loading instead of
                // proceeding.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
    }

    private TRequestCallBack requestCallBackLogout = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String message, boolean state) {

        }
    };
}
