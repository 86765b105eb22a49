/*
 * A titled text-entry row whose title, initial text and hint come from AmountEditText XML
 * attributes, read when the view is inflated. Afterwards callers work through the getters and
 * setters, which all act on the single EditText. They can also take that EditText directly to
 * attach listeners.
 */
package com.norvenor.thirdparty.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;

public class NormalEditView extends LinearLayout {
	private View contentView;
	private TextView tv_title;
	private EditText et_content;

	public NormalEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(attrs);

	}

	private void initData(AttributeSet attrs) {

		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.normal_edit_text, this);
		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		et_content = (EditText) contentView.findViewById(R.id.et_content);

		// An attribute left out of the XML yields null, which leaves the text empty or sets no
		// hint.
		TypedArray textStyle = getContext().obtainStyledAttributes(attrs,
				R.styleable.AmountEditText);

		CharSequence titleText = textStyle
				.getText(R.styleable.AmountEditText_editTitle);
		CharSequence contentText = textStyle
				.getText(R.styleable.AmountEditText_editText);
		CharSequence contentTextHint = textStyle
				.getText(R.styleable.AmountEditText_editHint);

		tv_title.setText(titleText);
		et_content.setText(contentText);
		et_content.setHint(contentTextHint);

	}

	public EditText getEditText(){
		return et_content;
	}

	/**
	 * Returns the text as currently typed, not the value given in XML.
	 */
	public String getContextText() {
		return et_content.getText().toString();
	}

	public void setContextText(String text) {
		et_content.setText(text);
	}

	public void setContextHintText(String text) {
		et_content.setHint(text);
	}
}
