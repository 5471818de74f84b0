/*
 * Base fragment that inflates the subclass layout, binds views with ButterKnife and runs a lazy
 * load once the view exists and the fragment is visible to the user. onCreateView calls initViews,
 * then tries the lazy load, then initData; setUserVisibleHint feeds the visibility half of the
 * same check. Presenters added through addPresenter are cancelled in onDestroy, and messages reach
 * onMessage only while the fragment is neither destroyed nor detached.
 */
package com.drarotor.library.ui;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drarotor.library.R;
import com.drarotor.library.app.ClickUtils;
import com.drarotor.library.app.dialog.LoadingDialog;
import com.drarotor.library.model.ResultInfo;
import com.drarotor.library.network.ComposeManager;
import com.drarotor.library.network.presenter.LogicBase;
import com.drarotor.library.network.presenter.LogicCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <h1>Fragment基类</h1>
 * <p>Fragment基类</p>
 */
public abstract class BaseFragment extends Fragment implements LogicCallback, View.OnClickListener {
    // 判断当前Activity是否已经被销毁
    boolean destroyed;
    protected EventBus eventBus;
    private LoadingDialog progressDialog;
    ComposeManager taskManager = new ComposeManager();
    private boolean viewCreated = false;
    public boolean visibleToUser = false;
    private Unbinder unbinder;

    /**
     * Both flags must be true; clearing them afterwards means onLazyLoad runs once per created
     * view, since visibility alone cannot retrigger it until onCreateView sets viewCreated again.
     */
    private void lazyLoadIfReady() {
        if (viewCreated && visibleToUser) {
            onLazyLoad();
            viewCreated = false;
            visibleToUser = false;
        }
    }
    /**
     * Empty by default; override to load data the first time the page is both created and shown.
     */
    protected void onLazyLoad() {

    }


    protected abstract int getLayoutId();


    public abstract void initViews(View view);



    /**
     * Unlike the activity version, this runs on the calling thread and has no destroyed check.
     */
    protected void showLoading() {

        LoadingDialog dialog = getProgressDialog();
        if (dialog != null) {
            dialog.setMessage(getResources().getString(R.string.loading_progress_text));
            dialog.show();
        }

    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isNetworkRequestBlocked(getActivity())) {
            return;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventBus = EventBus.getDefault();

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(this.getLayoutId(), container, false);
        // Binding happens before initViews so bound fields are ready inside it; onDestroyView
        // unbinds through this binder.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        viewCreated = true;
        lazyLoadIfReady();
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        destroyed = true;
        taskManager.cancelAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared each time a view is created so handleMessage2 delivers messages again.
        destroyed = false;
    }

    public void dismissLoading() {


        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    protected <T extends LogicBase> T addPresenter(LogicBase base) {
        taskManager.add(base);
        return (T) base;
    }

    protected void onMessage(Message message) {

    }

    public abstract void initData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible may complete the lazy-load condition if the view already exists; hiding
        // only clears the flag.
        if (isVisibleToUser) {
            this.visibleToUser = true;
            lazyLoadIfReady();
        } else {
            this.visibleToUser = false;
        }

    }

    protected LoadingDialog getProgressDialog() {

        if (progressDialog == null) {
            // Built lazily from getContext(), so the fragment must be attached on the first call.
            progressDialog = new LoadingDialog(getContext(), null, true);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        return progressDialog;

    }


    @Override
    public void handleMessage2(Message message) {
        if (!destroyed && !isDetached()) {
            onMessage(message);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResultInfo res) {

    }


}
