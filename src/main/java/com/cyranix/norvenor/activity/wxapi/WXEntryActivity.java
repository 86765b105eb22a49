/*
 * Receives WeChat SDK callbacks for this app: the launching intent, and any new one, is passed to
 * the shared IWXAPI with this activity as handler. onResp turns the response code into a toast and
 * an EventBus event. Only ERR_OK posts SHARE_SUCCESS; cancel, denial and any other code post
 * SHARE_FAILURE. In every case the activity then closes through Utils.toFadeOut.
 */
package com.cyranix.norvenor.activity.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.norvenor.base.BaseActivity;
import com.norvenor.enums.UpdateType;
import com.norvenor.mode.UpdateTypeModel;
import com.norvenor.utils.Utils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import de.greenrobot.event.EventBus;

/**
 * 微信界面回调
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private EventBus eventBus;
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {

    }

    @Override
    public void initDataAfterOnCreate() {
        eventBus = EventBus.getDefault();
        iwxapi = global.getIwxapi();
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see this newest one; handleIntent
        // below relies on iwxapi having been set in initDataAfterOnCreate.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        String result = "";

        // The first UpdateTypeModel argument is false in every branch, so subscribers can tell the
        // outcomes apart only by the update type.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = "分享成功";
                eventBus.post(new UpdateTypeModel(false, UpdateType.SHARE_SUCCESS));
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "分享取消";
                eventBus.post(new UpdateTypeModel(false, UpdateType.SHARE_FAILURE));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "分享拒绝";
                eventBus.post(new UpdateTypeModel(false, UpdateType.SHARE_FAILURE));
                break;
            default:
                result = "分享失败";
                eventBus.post(new UpdateTypeModel(false, UpdateType.SHARE_FAILURE));
                break ;
        }
        toShow(result);
        Utils.toFadeOut(mContext);
    }
}
