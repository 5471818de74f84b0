/*
 * Sets up a TakePhoto instance and starts a cropped image pick from the gallery or the camera.
 * pickImage first applies the compression and option settings to the given instance. It then
 * starts the pick with 800 by 800 crop options and a timestamped output file. getInstance returns
 * a new helper on each call, and the helper keeps no state of its own.
 */
package com.garritia.rml.ui.activity.live.picker;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TakePhotoOptions;

public class TakePhotoHelper {
    private TakePhotoHelper(){
    }

    private void configCompress(org.devio.takephoto.app.TakePhoto takePhoto) {
        CompressConfig.Builder builder = new CompressConfig.Builder();
        builder.setMaxSize(120400);
        builder.setMaxPixel(800);
        builder.enableReserveRaw(true);
        CompressConfig config = builder.create();
        takePhoto.onEnableCompress(config, false);
    }

    private void configTakePhotoOptions(org.devio.takephoto.app.TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        TakePhotoOptions takePhotoOptions = builder.create();
        takePhoto.setTakePhotoOptions(takePhotoOptions);
    }

    private CropOptions buildCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(800);
        builder.setOutputY(800);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    public static TakePhotoHelper getInstance() {
        return new TakePhotoHelper();
    }

    public void pickImage(int position, org.devio.takephoto.app.TakePhoto takePhoto, int maxSize) {
        // 0 相册， 1 相机
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // The file is <external storage>/temp/<current millis>.jpg, and its folder is created when
        // it is missing.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        configCompress(takePhoto);
        configTakePhotoOptions(takePhoto);
        // A position other than 0 or 1 starts no pick, though the compression and option settings
        // are already applied to takePhoto.
        switch (position) {
            case 0:
                // The multiple pick does not use imageUri, only the count and the crop options.
                if (maxSize > 1) {
                    takePhoto.onPickMultipleWithCrop(maxSize, buildCropOptions());
                } else {
                    takePhoto.onPickFromGalleryWithCrop(imageUri, buildCropOptions());
                }
                break;
            case 1:
                takePhoto.onPickFromCaptureWithCrop(imageUri, buildCropOptions());
                break;
        }
    }
}
