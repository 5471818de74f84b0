// Stand-in for TakePhoto 4.x: only what this app calls. The picks go to the system's gallery and camera apps,
// which hold their own permissions; the app asks for camera and storage itself before its live screens, so no
// TakePhoto call asks again.
package org.devio.takephoto.permission;

import android.app.Activity;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;

import java.lang.reflect.Method;

public class PermissionManager {

    public enum TPermissionType {
        GRANTED, DENIED, WAIT, NOT_NEED
    }

    /**
     * Always NOT_NEED here, whereas TakePhoto checks and requests camera and storage permissions
     * itself.
     */
    public static TPermissionType checkPermission(TContextWrap contextWrap, Method method) {
        return TPermissionType.NOT_NEED;
    }

    /**
     * Always WAIT, ignoring the grant results, unlike TakePhoto, which gives GRANTED or DENIED.
     */
    public static TPermissionType onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return TPermissionType.WAIT;
    }

    public static void handlePermissionsResult(Activity activity, TPermissionType type, InvokeParam invokeParam, TakePhoto.TakeResultListener listener) {
        switch (type) {
            case DENIED:
                listener.takeFail(null, "没有相机和存储权限");
                break;
            case GRANTED:
                try {
                    invokeParam.getMethod().invoke(invokeParam.getProxy(), invokeParam.getArgs());
                } catch (Exception e) {
                    listener.takeFail(null, "没有相机和存储权限");
                }
                break;
            default:
                break;
        }
    }
}
