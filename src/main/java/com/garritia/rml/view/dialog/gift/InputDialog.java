/*
 * Shows a single-line text entry dialog that opens the soft keyboard and hands the trimmed,
 * non-empty text to a callback when Send or Enter is pressed. The draft is kept in a static field,
 * so text typed before a dismiss is restored when any instance is shown again, and it is cleared
 * after a successful submit. A global layout listener measures the keyboard from the window's
 * visible frame. It pads the bottom of the caller's rootView by that height while the keyboard is
 * up, removes the padding when it goes down, and dismisses the dialog once an open keyboard
 * closes. setCallback must be called before the user can submit.
 */
package com.garritia.rml.view.dialog.gift;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.roundview.RoundTextView;
import com.garritia.rml.R;

import java.util.Timer;
import java.util.TimerTask;

public class InputDialog extends Dialog {
	/**
	 * Static, so the draft outlives this dialog: afterTextChanged writes it, show restores it, and
	 * a submit clears it.
	 */
	private static String cachedText = "";

	private View rootView;

	private EditText inputEdit;
	private RoundTextView sendButton;

	private OnTextSubmitListener callback;

	private InputMethodManager inputMethodManager;

	private Context context;

	/**
	 * Keyboard height measured on the previous layout pass; 0 means the keyboard was hidden.
	 */
	private int lastKeyboardHeight = 0;

	/**
	 * True while rootView's bottom padding includes the keyboard height.
	 */
	private boolean keyboardShown = false;

	public InputDialog(Context context, int themeResId, final View rootView) {
		super(context, themeResId);
		this.context = context;
		this.rootView = rootView;

		setContentView(R.layout.layout_input_dialog);

		inputEdit = (EditText)findViewById(R.id.dialog_input_edit);
		sendButton = (RoundTextView)findViewById(R.id.dialog_input_sender);
		inputMethodManager = (InputMethodManager)this.context.getSystemService(Context.INPUT_METHOD_SERVICE);

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isInputValid()) {
					inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
					// isInputValid has already ensured the trimmed text is non-empty, so this
					// always clears the draft.
					clearCachedText(inputEdit.getText().toString().trim());
					callback.onTextSubmit(inputEdit.getText().toString().trim());
				}
			}
		});

		inputEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				switch (event.getAction()) {
					case KeyEvent.ACTION_UP:
						switch (keyCode) {
							case KeyEvent.KEYCODE_ENTER:
								if (isInputValid()) {
									inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
									clearCachedText(inputEdit.getText().toString().trim());
									callback.onTextSubmit(inputEdit.getText().toString().trim());
								}
								// Enter on key-up is always consumed; like the send button, it
								// hides the keyboard, clears the draft and calls the
								// callback.
								return true;
						}
				}
				return false;
			}
		});

		inputEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				cachedText = editable.toString();
			}
		});

		final LinearLayout root = (LinearLayout) findViewById(R.id.dialog_input_root);
		// Measures the soft keyboard height from the visible frame; closing the keyboard dismisses the dialog
		root.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						Rect r = new Rect();
						InputDialog.this.getWindow().getDecorView()
								.getWindowVisibleDisplayFrame(r);
						int screenHeight = InputDialog.this.getWindow()
								.getDecorView().getRootView()
								.getHeight();
						// Example: a root view 1920 px high with a visible frame ending at 1100
						// gives 820 px of keyboard; with the keyboard hidden the bottom is 1920
						// and the difference is 0.
						int heightDifference = screenHeight
								- (r.bottom);


						// Dismisses only on the change from shown to hidden, so the first layout
						// pass, with both values at 0, leaves the dialog open.
						if (heightDifference <= 0 && lastKeyboardHeight > 0) {
							inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
							dismiss();
						}


						if (heightDifference > 0) {

							applyKeyboardPadding(heightDifference);

						}else{

							// A negative value takes back the padding added earlier; if the
							// keyboard was already hidden, lastKeyboardHeight is 0 and the padding
							// is unchanged.
							applyKeyboardPadding(-lastKeyboardHeight);

						}
						LogUtils.i("XIAO", "" + heightDifference + "/" + lastKeyboardHeight);

						lastKeyboardHeight = heightDifference;
					}
				});

		// Tapping the dialog background hides the keyboard, and the layout listener then dismisses
		// the dialog.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
			}
		});

		showKeyboard(inputEdit);
	}

	/**
	 * Empty text leaves the draft as it is; any other text clears it.
	 */
	private void clearCachedText(String text) {
		if (text.length() == 0)
			return;

		cachedText = "";
	}

	private void applyKeyboardPadding(int heightDifference) {
		boolean isShow = heightDifference > 0 ? true : false;
		// Repeated layout passes while the keyboard stays open return here, so 820 px is added
		// once rather than on every pass.
		if(keyboardShown && isShow){
			return;
		}
		keyboardShown = isShow;
		int paddingTop = rootView.getPaddingTop();
		int paddingBottom = rootView.getPaddingBottom();
		int paddingRight = rootView.getPaddingRight();
		int paddingLeft = rootView.getPaddingLeft();
		// The padding is applied to the caller's rootView, not to the dialog, so content behind
		// the dialog moves above the keyboard.
		rootView.setPadding(
				paddingLeft,
				paddingTop,
				paddingRight,
		        paddingBottom + heightDifference);
	}

	@Override
	public void cancel() {
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public boolean isInputValid() {
		String inputText = inputEdit.getText().toString().trim();
		// Whitespace-only input is empty after trim, so it shows the toast and is not submitted.
		if (inputText == null || TextUtils.isEmpty(inputText)) {
			ToastUtils.showShort(R.string.dialog_input_empty_text);
			return false;
		}
		return true;
	}

	public void setCallback(OnTextSubmitListener callback) {
		this.callback = callback;
	}

	public interface OnTextSubmitListener {
		void onTextSubmit(String text);
	}

	/**
	 * The EditText is made focusable and given focus first, because showSoftInput acts on the
	 * focused view.
	 */
	public void showKeyboard(EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(view, 0);
    }

	@Override
	public void show() {
		super.show();
		// The draft is restored only when there is one, so an empty draft does not overwrite the
		// field.
		if (!TextUtils.isEmpty(cachedText))
			inputEdit.setText(cachedText);

		// The keyboard is requested again after 300 ms from a new Timer's own thread, once the
		// dialog window has been shown.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager)inputEdit.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(inputEdit, 0);
			}

		}, 300L);
	}
}
