/*
 * A TextureView that drives CameraHelper's preview from its surface lifecycle. When the surface
 * becomes available, the camera starts with the current facing and display rotation. switchCamera
 * flips the facing and restarts the preview, and destroying the surface releases the camera. The
 * surfaceTexture field records whether a surface exists, so preview requests made before it is
 * ready do nothing.
 */
package com.garritia.rml.utils.live;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.TextureView;
import android.view.WindowManager;

/**
 * 开播设置页的相机预览
 */
public class PushTexureView extends TextureView implements TextureView.SurfaceTextureListener {

    private int cameraFacing;
    private SurfaceTexture surfaceTexture;

    public PushTexureView(Context context, int cameraFacing) {
        super(context);
        this.cameraFacing = cameraFacing;
        setSurfaceTextureListener(this);
    }

    /**
     * 前后摄像头切换
     */
    public void switchCamera() {
        // Front becomes back, and any other value becomes front.
        cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        startPreview();
    }

    /**
     * 停止预览并释放相机
     */
    public void release() {
        CameraHelper.get().stopCamera();
    }

    private void startPreview() {
        // Without a surface there is nothing to draw to; onSurfaceTextureAvailable starts the
        // preview later using the facing already stored.
        if (surfaceTexture == null) {
            return;
        }
        int rotation = 0;
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            // Rotation stays 0 when the window service is unavailable.
            rotation = windowManager.getDefaultDisplay().getRotation();
        }
        CameraHelper.get().startCamera(cameraFacing, surfaceTexture, rotation);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surfaceTexture = null;
        // The camera must stop writing to this surface before it goes away.
        release();
        // Returning true tells TextureView that the SurfaceTexture may be released now.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
