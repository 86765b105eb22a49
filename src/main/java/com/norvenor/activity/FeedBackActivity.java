/*
 * Collects feedback text of up to 200 characters and posts it as content to user/feedBack when the
 * right title button is pressed. A text watcher enforces the limit, and the click handler guards
 * against fast repeats and blank input. On success the screen shows a confirmation and leaves
 * through Utils.toRightAnim.
 */
package com.norvenor.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;
import com.norvenor.enums.HttpMethod;
import com.norvenor.interfaces.TRequestCallBack;
import com.norvenor.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈
 */

public class FeedBackActivity extends BaseActivity {

    private EditText et_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_feedback);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        et_text = findById(R.id.et_text);
        setTitleStr("意见反馈");
        getLeftTV().setOnClickListener(this);
        getRightTV("提交").setOnClickListener(this);
    }

    @Override
    public void initDataAfterOnCreate() {
        et_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Pasting 250 characters, for example, cuts the text to its first 200 and moves
                // the cursor to the end; setText fires this watcher again, but at 200 characters
                // the check fails, so it does not loop.
                if (s.length() > 200) {
                    et_text.setText(s.subSequence(0, 200));
                    et_text.setSelection(et_text.getText().length());
                    toShow("输入字数不得多于200字");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // A click that Utils.isFastClick flags skips to the return below, so neither a
                // request nor super.onClick runs for it.
                if (!Utils.isFastClick(v)) {
                    // Trimming makes input of only spaces count as empty, so it is rejected.
                    String text = et_text.getText().toString().trim();
                    if (TextUtils.isEmpty(text)) {
                        toShow("意见不能为空!");
                        return;
                    }
                    params.put("content", text);
                    requestData(HttpMethod.POST, "user/feedBack", getString(R.string.submit_ing), requestCallBack);
                    break;
                }
                return;
        }
        super.onClick(v);
    }

    private TRequestCallBack requestCallBack = new TRequestCallBack() {
        @Override
        public void callBack(JSONObject jData, JSONArray jArray, String message, boolean state) {
            if (state) {
                toShow("提交成功！");
                Utils.toRightAnim(mContext);
            } else {
                toShow(message);
            }
        }
    };
}
