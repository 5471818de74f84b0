/*
 * Base fragment with the same request-result routing and action-view toggle as BaseActivity, built
 * on the library's fragment base. onMessage splits an InfoResult by isSuccess. It treats a
 * DataResultException with code "1000" as carrying a CheckEarnestInfo JSON body and reports
 * anything else as an error with text from ErrorMessages. Subclasses override the two callbacks,
 * which do nothing by default. Error text is built with the application context rather than the
 * fragment's.
 */
package com.garritia.rml.base;

import android.os.Message;
import android.view.View;

import com.blankj.utilcode.util.GsonUtils;
import com.drarotor.library.net.retrofit.bean.CheckEarnestInfo;
import com.drarotor.library.net.retrofit.bean.DataResultException;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.ui.error.ErrorMessages;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;

public abstract class BaseFragment extends com.drarotor.library.ui.BaseFragment{
    /**
     * Found in the host activity's view tree, not the fragment's own. It is null until
     * showActionView runs.
     */
    private View actionView;

    @Override
    protected void onMessage(Message msg) {
        if (msg.obj instanceof InfoResult) {
            InfoResult result = (InfoResult) msg.obj;
            if (result.isSuccess()) {
                onRequestSuccess(msg.what, result.getData(), result.getCode());
            } else {
                onRequestError(msg.what, result.getData(), result.getCode(), result.getErrmsg());
            }
        } else if (msg.obj instanceof DataResultException) {
            DataResultException exception = (DataResultException) msg.obj;
            // With code "1000", parsed CheckEarnestInfo JSON supplies the alert text. If parsing
            // throws, the raw message and code are reported to onRequestSuccess.
            if (exception.getCode().equals("1000")) {
                try {
                    CheckEarnestInfo checkInfo = GsonUtils.fromJson(exception.getMsg(), CheckEarnestInfo.class);
                    if (checkInfo != null) {
                        onRequestError(msg.what, exception.getMsg(), null, checkInfo.getAlertMessage());
                    } else {
                        onRequestError(msg.what, exception.getMsg(), null, ErrorMessages.getErrorMessage(MyApplication.getInstance().getApplicationContext(), msg.obj));
                    }
                } catch (Exception e) {
                    onRequestSuccess(msg.what, exception.getMsg(), exception.getCode());
                }
            } else {
                onRequestError(msg.what, exception.getMsg(), null, ErrorMessages.getErrorMessage(MyApplication.getInstance().getApplicationContext(), msg.obj));
            }
        } else {
            onRequestError(msg.what, msg.obj, null, ErrorMessages.getErrorMessage(MyApplication.getInstance().getApplicationContext(), msg.obj));
        }
    }

    /**
     * 请求失败的回调
     */
    protected void onRequestError(int what, Object data, String code, String msg) {

    }

    /**
     * 请求成功的回调
     */
    protected void onRequestSuccess(int what, Object data, String code) {
    }


     protected void onActionClick() {

     }

    public void showActionView() {
        setupActionView();
        if (actionView == null) {
            return;
        }
        actionView.setVisibility(View.VISIBLE);
    }

    private void setupActionView() {
        // Call only while the fragment is attached, since getActivity() returns null otherwise.
        actionView = getActivity().findViewById(R.id.layout_action);
        if (actionView != null) {
            actionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onActionClick();
                }
            });
        }
    }

    public void hideActionView() {
        // Does nothing before showActionView has found the view.
        if (actionView == null) {
            return;
        }
        actionView.setVisibility(View.GONE);
    }
}
