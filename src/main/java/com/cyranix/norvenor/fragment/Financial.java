/*
 * Fragment showing two investment-plan tiles, each with a styled rate line and a live count.
 * onCreateView only inflates the layout. onActivityCreated then casts the host, looks up the
 * views, styles the text and attaches click listeners, and only after that fires two GET requests
 * whose callbacks write the counts. Tapping a tile opens FinancialActivity with a "kind" extra of
 * "1" or "2".
 */
package com.cyranix.norvenor.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyranix.norvenor.activity.FinancialActivity;
import com.cyranix.norvenor.activity.NorveNorActivity;
import com.cyranix.norvenor.activity.R;
import com.cyranix.norvenor.bean.IndexMbplan;
import com.cyranix.norvenor.utils.Urls;
import com.cyranix.norvenor.utils.XutilsTool;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class Financial extends Fragment {

    private TextView tv_title;

    private LinearLayout layout_mb, layout_scattered;

    private TextView tv_mbnum, tv_scatterednum, tv_mbshow, tv_scatteredshow;

    private NorveNorActivity moonboxactivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fg_financial, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any other activity.
        moonboxactivity = (NorveNorActivity) getActivity();
        // initView must run first, because the request callbacks write into tv_mbnum and
        // tv_scatterednum, which it assigns.
        initView();
        loadData();
    }

    private void loadData() {
        HttpUtils httpUtils = new HttpUtils();
        // First request: the body is passed through XutilsTool.deCode before JSON parsing. On code
        // "200", the "data" array is parsed with fastjson into IndexMbplan objects, and only their
        // count is shown.
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                Urls.URL_INDEX_MBPLAN,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(
                                    XutilsTool.deCode(responseInfo.result));
                            // optString returns an empty string when "code" is missing, so this
                            // comparison cannot throw.
                            if (jsonObject.optString("code").equals("200")) {
                                // parsing request data into List object
                                List<IndexMbplan> list = JSON.parseArray(
                                        jsonObject.optString("data"),
                                        IndexMbplan.class);
                                // Adding "" turns the int into text; passing a bare int to setText
                                // would be read as a string resource id.
                                tv_mbnum.setText(list.size() + "");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
        // URL_INDEX_SCATTPLAN is a format string; the encoded value of "1" fills its placeholder.
        httpUtils.send(
                HttpRequest.HttpMethod.GET,
                String.format(Urls.URL_INDEX_SCATTPLAN,
                        XutilsTool.enCode("1")), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(
                                    XutilsTool.deCode(responseInfo.result));
                            if (jsonObject.optString("code").equals("200")) {
                                // getJSONObject throws if "data" is missing or not an object, and
                                // that is caught below. optInt gives 0 when "total" is absent.
                                tv_scatterednum.setText(jsonObject.getJSONObject("data").optInt("total") + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    private void initView() {
        // Views are found through the activity, which only works once the fragment's view is
        // attached. This is why initView is called from onActivityCreated rather than
        // onCreateView.
        tv_title = (TextView) getActivity().findViewById(R.id.fg_financial_tv_theme);
        tv_title.setText("投资理财");
        layout_mb = (LinearLayout) getActivity().findViewById(R.id.fg_financial_layout_mb);
        layout_scattered = (LinearLayout) getActivity().findViewById(R.id.fg_financial_layout_scattered);
        tv_mbnum = (TextView) getActivity().findViewById(R.id.fg_financial_mb_num);
        tv_scatterednum = (TextView) getActivity()
                .findViewById(R.id.fg_financial_scattered_num);
        tv_mbshow = (TextView) getActivity().findViewById(R.id.fg_financial_tv_mbshow);
        tv_scatteredshow = (TextView) getActivity().findViewById(R.id.fg_financial_tv_scattered);

        String mbtext = "预计收益8%~13.2% 超低门槛，100即可投资";
        String scatteredtext = "7%~18% 1000元起投，3-12个月，到期一次性回款";

        SpannableStringBuilder mb_style = new SpannableStringBuilder(mbtext);
        // Colours characters 4 to 11 (end 12 is exclusive), the rate range in mbtext. Editing the
        // text means recounting these offsets.
        mb_style.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.showred)), 4,12, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_mbshow.setText(mb_style);

        SpannableStringBuilder scattered_style = new SpannableStringBuilder(
                scatteredtext);
        // Characters 0 to 5 are the six-character rate "7%~18%". With SPAN_EXCLUSIVE_INCLUSIVE,
        // text inserted right after the range is coloured too.
        scattered_style.setSpan(
                new ForegroundColorSpan(getResources().getColor(
                        R.color.showred)), 0,  6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv_scatteredshow.setText(scattered_style);

        // Listeners are attached last, after both layouts have been looked up.
        onClickListener();

    }

    private void onClickListener() {
        layout_mb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),
                        FinancialActivity.class);
                // The extra is the string "1" (and "2" for the other tile), not an int.
                intent.putExtra("kind", "1");
                startActivity(intent);

            }
        });
        layout_scattered.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(),
                        FinancialActivity.class);
                intent.putExtra("kind", "2");
                startActivity(intent);

            }
        });

    }

}
