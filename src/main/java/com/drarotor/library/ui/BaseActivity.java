/*
 * Base screen that adds a shared loading dialog, an immersive status bar, a title bar and a task
 * manager on top of the slide-back activity. onCreate fetches the default EventBus, clears the
 * destroyed flag and sets up the status bar unless a subclass opts out. onDestroy dismisses the
 * dialog, sets the destroyed flag, cancels every presenter registered through addPresenter and
 * releases the status bar. The destroyed flag guards the loading calls and incoming messages so
 * nothing touches the screen after teardown.
 */
package com.drarotor.library.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.drarotor.library.R;
import com.drarotor.library.app.ClickUtils;
import com.drarotor.library.app.dialog.LoadingDialog;
import com.drarotor.library.app.slideback.SlideBackActivity;
import com.drarotor.library.model.ResultInfo;
import com.drarotor.library.network.ComposeManager;
import com.drarotor.library.network.presenter.LogicBase;
import com.drarotor.library.network.presenter.LogicCallback;
import com.drarotor.library.utils.toolbar.TitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <h1>Activity基类</h1>
 * <p>Activity基类</p>
 */

public abstract class BaseActivity extends SlideBackActivity implements LogicCallback, View.OnClickListener {
	public EventBus eventBus;
	// 判断当前Activity是否已经被销毁
	public boolean destroyed;
	public ComposeManager taskManager = new ComposeManager();
    protected ImmersionBar immersionBar;
    private LoadingDialog progressDialog;
    private TitleBar titleBar;

	protected void showLoading() {

		// Posted to the UI thread so callers on any thread can use it; the check sits inside the
		// runnable because the activity may finish before it executes.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (destroyed || isFinishing()) {
					return;
				}
				LoadingDialog dialog = getProgressDialog();
				if (dialog != null) {
					dialog.setMessage(getResources().getString(R.string.loading_progress_text));
					dialog.show();
				}
			}
		});

	}

	protected void showLoadingMessage(final String message) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (destroyed || isFinishing()) {
					return;
				}
				LoadingDialog dialog = getProgressDialog();
				if (dialog != null) {
					dialog.setMessage(message);
					dialog.show();
				}
			}
		});

	}
	/**
	 * Creates the dialog on first use and reuses it afterwards; onDestroy clears the reference.
	 */
	protected LoadingDialog getProgressDialog() {

		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this, null, true);
			progressDialog.setCanceledOnTouchOutside(false);
		}

		return progressDialog;

	}
    /**
     * 实现沉浸式状态栏
     */
    protected void initImmersionBar() {
        //在BaseActivity里初始化
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true);//默认状态栏字体颜色为黑色
        immersionBar.keyboardEnable(true);
        immersionBar.init();
    }
    protected void initTitleBar(int resId, int leftIcon, int middleTitleResId, int rightIcon) {
        titleBar = (TitleBar) findViewById(resId);
        titleBar.setTitle(middleTitleResId);
        // An icon of 0 hides the button; INVISIBLE rather than GONE keeps its layout space.
        if (leftIcon == 0) {
            titleBar.leftButton.setVisibility(View.INVISIBLE);
        } else {
            titleBar.leftButton.setImageResource(leftIcon);
            titleBar.leftButton.setVisibility(View.VISIBLE);
            titleBar.leftButton.setOnClickListener(this);
        }
        if (rightIcon == 0) {
            titleBar.rightButton.setVisibility(View.INVISIBLE);
        } else {
            titleBar.rightButton.setImageResource(rightIcon);
            titleBar.rightButton.setVisibility(View.VISIBLE);
            titleBar.rightButton.setOnClickListener(this);
        }
        ImmersionBar.setTitleBar(this, titleBar.titleView);
    }

    /**
     * Subclasses return false to skip initImmersionBar in onCreate, which also leaves immersionBar
     * null for onDestroy.
     */
    protected boolean needsImmersionBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();
        destroyed = false;
        if (needsImmersionBar()) {
            initImmersionBar();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        destroyed = true;
        taskManager.cancelAll();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    public void dismissLoading() {


        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }
    /**
     * Registering with taskManager ties the presenter to this activity so onDestroy cancels it;
     * the unchecked cast returns it as whatever presenter type the caller assigns it to.
     */
    protected <T extends LogicBase> T addPresenter(LogicBase base) {
        taskManager.add(base);
        return (T) base;
    }

    @Override
    public void onClick(View v) {

        // Clicks are dropped when ClickUtils reports a blocked request; otherwise the left
        // title-bar button closes the screen.
        if (ClickUtils.isNetworkRequestBlocked(this)) {
            return;
        }

        if (v.getId() == R.id.tb_left) {
            finish();
        }


    }
    @Override
    public void handleMessage2(Message message) {
        // Messages arriving after destruction or while finishing are dropped before reaching
        // onMessage.
        if (!destroyed && !isFinishing()) {
            onMessage(message);
        }
    }

    protected void onMessage(Message message) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultInfo res) {

    }

}
