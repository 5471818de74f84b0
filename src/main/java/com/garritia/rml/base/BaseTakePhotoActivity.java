/*
 * Base activity that adds photo taking and picking through the TakePhoto library. TakePhoto is
 * created lazily behind a TakePhotoInvocationHandler proxy and receives onCreate, saved state and
 * activity results. Its results come back through takeSuccess, takeFail and takeCancel, which pass
 * them to overridable onTake hooks that only log by default. Permission checks go through invoke,
 * which keeps the InvokeParam while a request waits so that onRequestPermissionsResult can resume
 * it.
 */
package com.garritia.rml.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

/**
 * 带拍照/选图功能的基类。子类在 initLayout 里 setContentView，initVariables 里读取参数、创建请求类，
 * initData 里初始化界面；拍照结果回调 onTakeSuccess / onTakeFail / onTakeCancel。
 */
public abstract class BaseTakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private static final String TAG = "BaseTakePhotoActivity";
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // TakePhoto is created and restored from the saved state before super.onCreate, so it is
        // ready for any setup the superclass runs.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    /**
     * 先加载布局，再初始化变量，之后由父类绑定控件
     */
    @Override
    public void initViews() {
        // The layout is loaded before the variables, so initVariables can use views that
        // initLayout set up.
        initLayout();
        initVariables();
    }

    @Override
    public void initListeners() {

    }

    public void initLayout() {

    }

    public void initVariables() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // invokeParam is the call that invoke held while the permission answer was pending.
        // handlePermissionsResult receives it, with this activity as the listener.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // TakePhotoImpl is wrapped in a proxy built with this activity as the InvokeListener,
            // and the proxy is cached for every later call.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result stores the parameter. A check that is already decided needs no later
        // follow-up.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        onTakeSuccess(result);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        onTakeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        onTakeCancel();
    }

    public void onTakeSuccess(TResult result) {
        // A null result is logged as 0 images.
        Log.i(TAG, "takeSuccess：" + (result == null ? 0 : result.getImages().size()));
    }

    public void onTakeFail(TResult result, String msg) {
        Log.i(TAG, "takeFail:" + msg);
    }

    public void onTakeCancel() {
        Log.i(TAG, "takeCancel");
    }
}
