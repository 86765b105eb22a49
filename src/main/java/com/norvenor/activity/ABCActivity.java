/*
 * Shows the act_abc layout and nothing else, since both setup hooks are empty; the layout is set
 * before super.onCreate, as in the other activities here.
 */
package com.norvenor.activity;

import android.os.Bundle;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;

public class ABCActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_abc);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {

    }

    @Override
    public void initDataAfterOnCreate() {

    }
}
