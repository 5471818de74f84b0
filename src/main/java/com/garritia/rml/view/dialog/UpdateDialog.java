/*
 * Shows a new app version's number and description, and starts the APK download when confirmed.
 * The constructor inflates the layout, then finds, wires and fills the views in that order.
 * updateType 1 leaves only the confirm button, while any other value also shows cancel. The back
 * key, outside taps and cancel are blocked, so only the buttons close it.
 */
package com.garritia.rml.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarotor.library.app.ClickUtils;
import com.garritia.rml.R;
import com.garritia.rml.bean.main.AppInfo;
import com.garritia.rml.utils.ApkDownloader;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private AppInfo appInfo;
    private Activity activity;
    private int updateType;

    private View contentView;

    private TextView versionText;
    private TextView descriptionText;
    private TextView confirmButton;
    private TextView cancelButton;

    private String fileName;

    /**
     * activity is needed later for drawable lookups and for ApkDownloader; appInfo must be set
     * before bindViews reads its version and description.
     */
    public UpdateDialog(Activity activity, AppInfo appinfo, int updateType) {
        super(activity, R.style.loading_dialog);

        this.activity = activity;
        this.updateType = updateType;
        this.appInfo = appinfo;

        getWindow().setWindowAnimations(R.style.dialogAnim);
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViews();
        bindListeners();
        bindViews();
    }

    private void bindViews() {
        // Type 1 hides cancel and gives confirm the single-button background; any other value
        // keeps cancel visible beside it.
        if(updateType == 1) {
            cancelButton.setVisibility(View.GONE);
            confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.dialog_confirm_selector));
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setBackground(activity.getResources().getDrawable(R.drawable.dialog_confirm_left_selector));
        }

        versionText.setText("版本号: V" + appInfo.getVersion());
        descriptionText.setText(appInfo.getDescription());
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void findViews() {
        versionText = contentView.findViewById(R.id.tv_version);
        descriptionText = contentView.findViewById(R.id.tv_description);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped while ClickUtils.isFastLongClick returns true.
        if(ClickUtils.isFastLongClick()) {
            return;
        }

        if (v.getId() == R.id.tv_confirm) {
            // The file name is the last '/'-separated part of the path: "dl/pkg/app.apk" gives
            // "app.apk", and a path with no slash is used whole.
            String[] filePath = appInfo.getFilePath().split("/");
            fileName = filePath[filePath.length - 1];
            ApkDownloader downloader = new ApkDownloader(activity);
            // The downloader gets the name, the full path and updateType; the dialog closes right
            // after.
            downloader.download(fileName, appInfo.getFilePath(), updateType);
            dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns false without reaching Dialog.onKeyDown, so the dialog never treats it as a
        // back press.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
