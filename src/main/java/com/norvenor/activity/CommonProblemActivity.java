/*
 * Shows the static act_common_problem layout under a common-questions title, with the left title
 * view wired to this activity's click handling; no data is loaded.
 */
package com.norvenor.activity;

import android.os.Bundle;

import com.cyranix.norvenor.activity.R;
import com.norvenor.base.BaseActivity;

public class CommonProblemActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_common_problem);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViewAfterOnCreate() {
        setTitleStr("常见问题");
        getLeftTV().setOnClickListener(this);
    }

    @Override
    public void initDataAfterOnCreate() {

    }
}
