// Stand-in for TakePhoto 4.x: only what this app calls. Plain: there is no camera or gallery to hand
// the pick to, so every pick reports takeFail, as the real one does when no app answers its intent.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.PermissionManager;

public class TakePhotoImpl implements TakePhoto {

    private Activity activity;

    private TakeResultListener listener;

    private CompressConfig compressConfig;

    private boolean showCompressDialog;

    private TakePhotoOptions takePhotoOptions;

    private PermissionManager.TPermissionType permissionType;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            return;
        }
        listener.takeFail(TResult.of(TImage.of("", TImage.FromType.OTHER)), "没有匹配到选择图片的Intent");
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            return;
        }
        listener.takeFail(TResult.of(TImage.of("", TImage.FromType.OTHER)), "没有匹配到选择图片的Intent");
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            return;
        }
        listener.takeFail(TResult.of(TImage.of("", TImage.FromType.CAMERA)), "没有相机");
    }

    @Override
    public void permissionNotify(PermissionManager.TPermissionType type) {
        this.permissionType = type;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
