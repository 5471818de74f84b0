/*
 * Activity that draws itself as a centred notification prompt over a dimmed background, built
 * entirely from DialogViews helpers. "Later" finishes the activity. "Open" launches the app's
 * notification settings screen, choosing the intent by platform level, and falls back to the app
 * details screen when no activity handles it. It then finishes either way.
 */
package com.garritia.rml.view.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通知未开启时的提示弹窗：“去开启”打开本应用的通知设置页，“暂不开启”关闭弹窗。
 */
public class NoticeDialogActy extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close it, so the user must pick a button or press
        // back.
        setFinishOnTouchOutside(false);
        setContentView(buildView());
    }

    private View buildView() {
        LinearLayout card = DialogViews.createCard(this);
        FrameLayout root = DialogViews.createDimRoot(card, 0.8f);
        DialogViews.addTitle(card, "开启消息通知");
        DialogViews.addContent(card, "开启通知后，可以及时收到直播开播、课程更新和消息提醒。", 14);

        TextView laterView = DialogViews.createButton(this, "暂不开启", DialogViews.COLOR_CANCEL);
        laterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView openView = DialogViews.createButton(this, "去开启", DialogViews.COLOR_CONFIRM);
        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes right after asking for settings, whether or not any screen actually
                // opened.
                openNotificationSettings();
                finish();
            }
        });
        DialogViews.addButtonBar(card, laterView, openView);
        return root;
    }

    /**
     * 打开本应用的通知设置页，系统不支持时打开应用详情页
     */
    private void openNotificationSettings() {
        Intent intent = new Intent();
        // Level 26 and above uses the public action with the package extra; levels 21 to 25 send
        // the same action string with "app_package" and "app_uid" extras; older levels go to the
        // app details page.
        if (Build.VERSION.SDK_INT >= 26) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // Settings starts in its own task instead of on this activity's stack, which is about to
        // finish.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent detailIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            detailIntent.setData(Uri.fromParts("package", getPackageName(), null));
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                startActivity(detailIntent);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }
}
