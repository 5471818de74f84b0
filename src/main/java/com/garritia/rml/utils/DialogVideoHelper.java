/*
 * Adds a confirmation dialog and thin player wrappers to the fullscreen helper. The wrappers
 * detach the player from its parent, set its callbacks and read the fullscreen flag that the
 * player itself stores. The dialog is built on the first showDialog call and only re-shown after
 * that, so the text and callback from that first call stay in effect.
 */
package com.garritia.rml.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.garritia.rml.view.dialog.CenterDialog;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * 弹窗视频管理类
 */
public class DialogVideoHelper extends FullscreenVideoHelper {

    // 弹窗交互回调
    public interface DialogCallback{
        // 确定
        void onConfirm();
        // 取消
        void onCancel();
    }

    /**
     * Null until the first showDialog call, then kept and reused for the life of this helper.
     */
    public CenterDialog dialog;

    public DialogVideoHelper(Context context) {
        super(context);
    }

    /**
     * 分离播放器
     */
    public void detachPlayer(){
        ViewGroup parent = (ViewGroup) videoPlayer.getParent();
        if (parent != null) {
            // removeAllViews clears every child of the parent, so any siblings of the player are
            // removed as well.
            parent.removeAllViews();
        }
    }


    /**
     * 外部调用，尝试退出全屏
     */
    public void exitFullscreenIfShown(){
        tryExitFullscreen();
    }

    /**
     * 设置视频监听器
     */
    public void setVideoCallback(VideoAllCallBack callback) {
        videoPlayer.setVideoAllCallBack(callback);
    }

    /**
     * 播放器当前是否全屏
     */
    @Override
    public boolean isCurrentFullscreen(){
        // Reads the flag that enterFullscreen and exitFullscreen set on the player, which gives
        // playVideoList its inline or fullscreen answer.
        return videoPlayer.isIfCurrentIsFullscreen();
    }

    public void showDialog(Context context,
                           String content,
                           String yesText,
                           String cancel,
                           final DialogCallback callback){
        // An existing dialog is only re-shown, and the new content, button texts and callback are
        // ignored.
        if(dialog != null){
            if(!dialog.isShowing()){
                dialog.show();
            }
        }else{
            // An empty or null cancel text selects the single OK button mode, so no cancel button
            // is set.
            if(TextUtils.isEmpty(cancel)){
                dialog = new CenterDialog(context, "提示", content, CenterDialog.MODE.SINGLE_OK);
                dialog.setConfirmText(yesText);
            }else {
                dialog = new CenterDialog(context, "提示", content);
                dialog.setConfirmText(yesText);
                dialog.setCancelText(cancel);
            }
            dialog.setOnButtonClickListener(new CenterDialog.ButtonClickListener() {
                @Override
                public void onConfirm() {
                    // The callback runs before the dismiss, and it must be non-null because it is
                    // called without a check.
                    callback.onConfirm();
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    // 取消
                    if (!TextUtils.isEmpty(cancel)) {
                        // In single-button mode cancel is empty, so a cancel event neither calls
                        // back nor dismisses the dialog.
                        callback.onCancel();
                        dialog.dismiss();
                    }
                }
            });
            if(!dialog.isShowing()){
                dialog.show();
            }
        }
    }


}
