package com.garritia.rml.ui.activity.live.picker;

import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TakePhotoOptions;

/**
 * Stateless helper. getInstance returns a new object on every call, so no settings or state carry
 * over from one pick to the next.
 */
public class TakePhotoHelper {
    private TakePhotoHelper(){
    }

    private void configCompress(org.devio.takephoto.a.a takePhoto) {
        CompressConfig.b_2 builder = new CompressConfig.b_2();
        builder.d(120400);
        builder.c(800);
        builder.b(true);
        CompressConfig config = builder.a();
        takePhoto.e(config, false);
    }

    private void configTakePhotoOptions(org.devio.takephoto.a.a takePhoto) {
        TakePhotoOptions.b_2 builder = new TakePhotoOptions.b_2();
        builder.c(false);
        builder.b(true);
        TakePhotoOptions takePhotoOptions = builder.a();
        takePhoto.b(takePhotoOptions);
    }

    private CropOptions buildCropOptions() {
        CropOptions.b_2 builder = new CropOptions.b_2();
        builder.b(800);
        builder.c(800);
        builder.d(false);
        return builder.a();
    }

    public static TakePhotoHelper getInstance() {
        return new TakePhotoHelper();
    }

    /**
     * position follows the order of the dialog items: 0 opens the album and 1 opens the camera.
     * Any other value still creates the folder and applies the settings, but starts nothing.
     */
    public void pickImage(int position, org.devio.takephoto.a.a takePhoto, int maxSize) {
        // 0 相册， 1 相机
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        // The target file is named from the current millisecond. Its "temp" folder under external
        // storage is created on first use.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        // Compression and option settings are applied to takePhoto before the call that starts the
        // pick.
        configCompress(takePhoto);
        configTakePhotoOptions(takePhoto);
        switch (position) {
            case 0:
                // Only maxSize above 1 takes the branch that gets no file Uri. A maxSize of 1 or
                // less writes to imageUri.
                if (maxSize > 1) {
                    takePhoto.f(maxSize, buildCropOptions());
                } else {
                    takePhoto.g(imageUri, buildCropOptions());
                }
                break;
            case 1:
                takePhoto.d(imageUri, buildCropOptions());
                break;
        }
    }
}
