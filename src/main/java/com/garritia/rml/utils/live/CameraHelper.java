/*
 * Holds at most one open android.hardware.Camera for the whole process. startCamera releases the
 * held camera, picks one by facing, sets display orientation and, when supported,
 * continuous-picture focus, and then binds the preview to a SurfaceTexture. stopCamera undoes all
 * of this. Any failure while starting releases the camera again, so a failed start leaves the
 * field null.
 */
package com.garritia.rml.utils.live;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;

/**
 * 开播前的相机预览：打开、切换、释放 android.hardware.Camera
 */
public class CameraHelper {

    private static final String TAG = "CameraHelper";

    /**
     * Null whenever no camera is open.
     */
    private Camera camera;

    public static CameraHelper get() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 打开指定朝向的相机并预览到 surfaceTexture
     *
     * @param displayRotation 屏幕旋转 Surface.ROTATION_*
     * @return 是否成功
     */
    public boolean startCamera(int facing, SurfaceTexture surfaceTexture, int displayRotation) {
        // The held camera is released before another is opened.
        stopCamera();
        int cameraId = findCameraId(facing);
        // A negative id means the device reports no cameras at all.
        if (cameraId < 0) {
            return false;
        }
        try {
            camera = Camera.open(cameraId);
            camera.setDisplayOrientation(getDisplayOrientation(cameraId, displayRotation));
            Camera.Parameters parameters = camera.getParameters();
            // Continuous-picture focus is applied only when the camera lists it as supported;
            // otherwise the default parameters stay.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startCamera failed", e);
            stopCamera();
            return false;
        }
    }

    public void stopCamera() {
        if (camera != null) {
            try {
                // Teardown errors are only logged, so release still runs and the field is cleared.
                camera.stopPreview();
                camera.setPreviewTexture(null);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "stopCamera", e);
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Returns the first camera whose facing matches. If none matches, it returns camera 0 when any
     * camera exists, else -1.
     */
    private int findCameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    /**
     * Combines the sensor mounting angle with the screen rotation. For a back camera with
     * orientation 90 at rotation 0: (90 - 0 + 360) % 360 = 90. For a front camera with orientation
     * 270 at rotation 90: (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
     */
    private int getDisplayOrientation(int cameraId, int displayRotation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        switch (displayRotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // The preview of a front camera is mirrored, so the summed angle is negated instead of
        // subtracted.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private CameraHelper() { }

    /**
     * The holder class is initialized only when get() first runs, and class initialization happens
     * once, so exactly one instance exists.
     */
    private static class InstanceHolder {
        private static final CameraHelper INSTANCE = new CameraHelper();
    }
}
