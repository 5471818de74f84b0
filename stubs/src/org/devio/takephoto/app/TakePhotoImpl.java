// Stand-in for TakePhoto 4.x: only what this app calls. Working, without the library's own gallery and crop screens:
// a pick starts the system gallery (ACTION_PICK) or camera (ACTION_IMAGE_CAPTURE, writing into the output file through
// the app's FileProvider); on the result the picked image is copied to the output file and kept as the crop, then
// compressed as configured (at most maxPixel on its longer side and maxSize bytes), and takeSuccess reports it.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.PermissionManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {

    private static final int RC_PICK_PICTURE_FROM_CAPTURE_CROP = 1002;

    private static final int RC_PICK_PICTURE_FROM_GALLERY_CROP = 1007;

    private Activity activity;

    private TakeResultListener listener;

    private CompressConfig compressConfig;

    private boolean showCompressDialog;

    private TakePhotoOptions takePhotoOptions;

    private PermissionManager.TPermissionType permissionType;

    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** The system gallery picks one image here; it goes to a file of the app's own cache. */
    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        onPickFromGalleryWithCrop(Uri.fromFile(new File(activity.getExternalCacheDir(), System.currentTimeMillis() + ".jpg")), options);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            return;
        }
        this.outPutUri = outPutUri;
        start(new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"),
                RC_PICK_PICTURE_FROM_GALLERY_CROP, TImage.FromType.OTHER, "没有匹配到选择图片的Intent");
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            return;
        }
        this.outPutUri = outPutUri;
        Uri shared;
        try {
            shared = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(outPutUri.getPath()));
        } catch (IllegalArgumentException e) {
            listener.takeFail(TResult.of(TImage.of(outPutUri.getPath(), TImage.FromType.CAMERA)), "没有相机");
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, shared)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(capture, RC_PICK_PICTURE_FROM_CAPTURE_CROP, TImage.FromType.CAMERA, "没有相机");
    }

    @Override
    public void permissionNotify(PermissionManager.TPermissionType type) {
        this.permissionType = type;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        // showCompressDialog is only stored, so no progress dialog ever appears. TakePhoto shows
        // one during compression when it is true.
        this.compressConfig = config;
        this.showCompressDialog = showCompressDialog;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        // Stored but never read, so options such as correcting the image's rotation or using the
        // library's own gallery have no effect here.
        this.takePhotoOptions = options;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            outPutUri = savedInstanceState.getParcelable("outPutUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("outPutUri", outPutUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_GALLERY_CROP && requestCode != RC_PICK_PICTURE_FROM_CAPTURE_CROP) {
            return;
        }
        TImage.FromType from = requestCode == RC_PICK_PICTURE_FROM_CAPTURE_CROP ? TImage.FromType.CAMERA : TImage.FromType.OTHER;
        TImage image = TImage.of(outPutUri.getPath(), from);
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            if (from == TImage.FromType.OTHER) {
                if (data == null || data.getData() == null) {
                    listener.takeFail(TResult.of(image), "没有获取到图片");
                    return;
                }
                copy(data.getData(), new File(outPutUri.getPath()));
            }
            image.setCompressPath(compress(new File(outPutUri.getPath())));
            listener.takeSuccess(TResult.of(image));
        } catch (IOException e) {
            listener.takeFail(TResult.of(image), "图片读取失败");
        }
    }

    private void start(Intent intent, int requestCode, TImage.FromType from, String noApp) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(TImage.of(outPutUri.getPath(), from)), noApp);
        }
    }

    private void copy(Uri picked, File to) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(picked);
        if (in == null) {
            throw new IOException("no stream: " + picked);
        }
        to.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(to);
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /** The original's path when it is within the limits (or nothing is configured); else a smaller JPEG beside it. */
    private String compress(File original) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(original.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + original);
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (compressConfig == null || (longer <= compressConfig.getMaxPixel() && original.length() <= compressConfig.getMaxSize())) {
            return original.getPath();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= compressConfig.getMaxPixel()) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath(), options);
        float scale = Math.min(1f, compressConfig.getMaxPixel() / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        int quality = 90;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
        while (jpeg.size() > compressConfig.getMaxSize() && quality > 10) {
            jpeg.reset();
            quality -= 10;
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
        }
        File compressed = compressConfig.isEnableReserveRaw()
                ? new File(original.getParentFile(), "compress_" + original.getName()) : original;
        OutputStream out = new FileOutputStream(compressed);
        try {
            jpeg.writeTo(out);
        } finally {
            out.close();
        }
        return compressed.getPath();
    }
}
