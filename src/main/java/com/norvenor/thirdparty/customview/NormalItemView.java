/*
 * A titled row that shows its content either as read-only text or, when the editable attribute is
 * true, as an EditText configured from ItemView attributes. initData reads every attribute once
 * and hides whichever of the two content views is unused. isEdit records that choice, so
 * getContextText, setContextText and setContentTextColor reach the visible view. Input kind,
 * allowed characters, gravity, colour, enabled state and the title icon are mapped onto the
 * framework views. MyNumberKeyListener limits typing to a given set of characters.
 */
package com.norvenor.thirdparty.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyranix.norvenor.activity.R;

public class NormalItemView extends LinearLayout {
	private View contentView;
	private TextView tv_title;
	private TextView tv_content;
	private EditText et_content;
	/**
	 * Fixed at inflation; no method switches between the two modes later.
	 */
	private boolean isEdit = false;

	public NormalItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initData(attrs);
	}

	private void initData(AttributeSet attrs) {
		contentView = LayoutInflater.from(getContext()).inflate(
				R.layout.normal_item_view, this);
		tv_title = (TextView) contentView.findViewById(R.id.tv_title);
		tv_content = (TextView) contentView.findViewById(R.id.tv_content);
		et_content = (EditText) contentView.findViewById(R.id.et_content);

		TypedArray textStyle = getContext().obtainStyledAttributes(attrs,
				R.styleable.ItemView);

		CharSequence contentText = textStyle
				.getText(R.styleable.ItemView_contentText);
		CharSequence contentTextHint = textStyle
				.getText(R.styleable.ItemView_hintText);

		// Without a contentColor attribute, the text_normal colour from resources is used.
		int textColor = textStyle.getColor(
				R.styleable.ItemView_contentColor,
				getResources().getColor(R.color.text_normal));
		CharSequence contentGravity = textStyle
				.getText(R.styleable.ItemView_contentGravity);
		CharSequence inputType = textStyle
				.getText(R.styleable.ItemView_inputKind);
		CharSequence digits = textStyle.getText(R.styleable.ItemView_digitsText);
		if (textStyle.hasValue(R.styleable.ItemView_editable)
				&& textStyle.getBoolean(R.styleable.ItemView_editable, false)) {
			isEdit = true;
			et_content.setVisibility(View.VISIBLE);
			et_content.setText(contentText);
			et_content.setTextColor(textColor);
			et_content.setHint(contentTextHint);

			// Only the value "right", in any letter case, changes the EditText gravity; any other
			// value keeps the gravity from the layout.
			if (contentGravity != null
					&& contentGravity.toString().equalsIgnoreCase("right")) {
				et_content.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}

			// Matching ignores case, so "Phone" and "phone" both pick the phone class. An unknown
			// non-empty kind falls back to plain text, and an empty one keeps the layout's input
			// type.
			if (!TextUtils.isEmpty(inputType)) {
				if ("phone".equalsIgnoreCase(inputType.toString())) {
					et_content.setInputType(EditorInfo.TYPE_CLASS_PHONE);
				} else if ("number".equalsIgnoreCase(inputType.toString())) {
					et_content.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
				}else if("numberDecimal".equalsIgnoreCase(inputType.toString())){
					et_content
							.setInputType(InputType.TYPE_CLASS_NUMBER
									| InputType.TYPE_NUMBER_FLAG_DECIMAL);
				}else if("email".equalsIgnoreCase(inputType.toString())){
					et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				}else if("password".equalsIgnoreCase(inputType.toString())){
					et_content
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}else {
					et_content.setInputType(EditorInfo.TYPE_CLASS_TEXT);
				}
			}
			// Attribute 8 restricts typing to exactly its characters through MyNumberKeyListener. It
			// is set after the input type, which would replace it, and keeps a type attribute 7 gave.
			if(digits!=null){
				int type = et_content.getInputType();
				et_content.setKeyListener(new MyNumberKeyListener(digits.toString()));
				if (!TextUtils.isEmpty(inputType)) {
					et_content.setRawInputType(type);
				}
			}
			// The field is disabled only when enabledState is present and false; an absent
			// attribute leaves it enabled.
			if(textStyle.hasValue(R.styleable.ItemView_enabledState) && !(textStyle.getBoolean(R.styleable.ItemView_enabledState, true))){
				et_content.setClickable(false);
				et_content.setEnabled(false);
			}
			tv_content.setVisibility(View.GONE);
		} else {
			// In read-only mode the gravity is always set, so any value other than "right" gives
			// left alignment.
			tv_content.setVisibility(View.VISIBLE);
			if (tv_content != null) {
				tv_content.setText(contentText);
				tv_content.setTextColor(textColor);
				if (contentGravity != null
						&& contentGravity.toString().equalsIgnoreCase("right")) {
					tv_content.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				} else {
					tv_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				}
			}
			et_content.setVisibility(View.GONE);
		}

		if (tv_title != null) {
			CharSequence titleText = textStyle
					.getText(R.styleable.ItemView_titleText);
			tv_title.setText(titleText);
			Drawable titleIcon = textStyle
					.getDrawable(R.styleable.ItemView_titleIcon);
			// Without an icon, the drawables and padding are cleared so nothing from the layout
			// remains beside the title.
			if(titleIcon != null){
				tv_title.setCompoundDrawablesWithIntrinsicBounds(titleIcon, null,
						null, null);
				tv_title.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.drawable_padding));
			}else{
				tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				tv_title.setCompoundDrawablePadding(0);
			}
		}
		textStyle.recycle();
	}
	public void setTitleText(String text){
		tv_title.setText(text);
	}

	public String getContextText() {
		return isEdit ? et_content.getText().toString() : tv_content.getText()
				.toString();
	}

	public void setContextText(String text) {
		if (isEdit) {
			et_content.setText(text);
		} else {
			tv_content.setText(text);
		}
	}

	public void setContextHintText(String text) {
		et_content.setHint(text);
	}

	/**
	 * Takes a colour resource id, not a colour value, and resolves it before applying it.
	 */
	public void setContentTextColor(int color){
		if(isEdit){
			et_content.setTextColor(getResources().getColor(color));
		}else{
			tv_content.setTextColor(getResources().getColor(color));
		}
	}
	/**
	 * Returns null in read-only mode, so callers must check the result before attaching listeners.
	 */
	public EditText getEditTextView() {
		return isEdit ? et_content : null;
	}

	/**
	 * True shows the typed characters; false masks them as password dots.
	 */
	public void setPasswordView(boolean isShow) {
		if (isShow) {
			et_content.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			et_content.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	/**
	 * Accepts exactly the characters of the given string; for example, "0123456789." allows only
	 * digits and a point. Its getInputType reports password text, which setKeyListener copies to
	 * the field, and initData overwrites that type when an inputKind was given.
	 */
	class MyNumberKeyListener extends NumberKeyListener{
		private String acceptCharSequence = "";
		public MyNumberKeyListener(String acceptCharSequence){
			this.acceptCharSequence = acceptCharSequence;
		}

		@Override
		protected char[] getAcceptedChars() {
			return acceptCharSequence.toCharArray();
		}
		@Override
		public int getInputType() {
			return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
	}
}
