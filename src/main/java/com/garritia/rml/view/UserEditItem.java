/*
 * A form row made of an optional icon, a text field, a right-hand text view and a divider,
 * configured from XML attributes. The attributes are read before the layout is inflated and are
 * then applied to the child views found in it. The right text view acts as a clear control: it is
 * shown only while the field holds text, and tapping it empties the field, which hides it again.
 */
package com.garritia.rml.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garritia.rml.R;

public class UserEditItem extends LinearLayout {
	private int iconResId;
	private String hint;
	private boolean showRightText;
	private boolean numberInput;
	private boolean showDivider;

	private ImageView icon;
	private EditText editText;
	private TextView rightTextView;
	private View divider;
	private boolean initialized;

	public UserEditItem(Context context) {
		super(context);
		// Without attributes every field keeps its Java default: no icon, an empty hint, and the
		// right text and divider hidden.
		initView();
	}

	public UserEditItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
		initView();
	}

	public UserEditItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		readAttributes(attrs);
		initView();
	}

	private void readAttributes(AttributeSet attrs) {
		// Defaults when an attribute is absent: no icon, right text and divider shown, plain input
		// and a null hint.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.UserEditItem);
		try {
			iconResId = a.getResourceId(2, 0);
			showRightText = a.getBoolean(4, true);
			hint = a.getString(0);
			numberInput = a.getBoolean(1, false);
			showDivider = a.getBoolean(3, true);
		} finally {
			a.recycle();
		}
	}

	private void initView() {
		// View can't initialize twice.
		if (initialized) {
			// Guards against a second inflation into this layout, which would add another copy of
			// the children.
			return;
		}
		initialized = true;

		// inflate the root view.
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view_root = inflater.inflate(R.layout.onlytv_edit_item, this);

		// find sub views.
		icon = (ImageView) view_root.findViewById(R.id.onlytv_item_icon);
		editText = (EditText) view_root.findViewById(R.id.onlytv_item_edit);
		rightTextView = (TextView) view_root.findViewById(R.id.onlytv_item_edit_right);
		divider = view_root.findViewById(R.id.divider);

		// update view.
		if (iconResId == 0)
			icon.setVisibility(GONE);
		else {
			icon.setImageResource(iconResId);
			icon.setVisibility(VISIBLE);
		}

		if (numberInput) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		editText.setHint(hint == null ? "" : hint);
		rightTextView.setVisibility(showRightText ? VISIBLE : GONE);
		divider.setVisibility(showDivider ? VISIBLE : GONE);

		rightTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
			}
		});

		// The right text view starts hidden whatever showRightText says; from here on only the
		// text length decides its visibility.
		rightTextView.setVisibility(GONE);
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including the clear triggered by the right text view, so
				// clearing the field hides it.
				if (s.length() > 0)
					rightTextView.setVisibility(VISIBLE);
				else
					rightTextView.setVisibility(GONE);

			}
		});
	}

	/**
	 * Exposes the inner views so that callers can read and change the text directly.
	 */
	public EditText getEditTextView() {
		return editText;
	}

	public TextView getRightTvShow() {
		return rightTextView;
	}
}
