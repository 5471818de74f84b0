// Stand-in for EasyPermissions 2.x AppSettingsDialog written for this app: a dialog that opens the app's settings page.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private final Activity mActivity;
    private final String mTitle;
    private final String mRationale;
    private final String mPositiveButtonText;
    private final String mNegativeButtonText;
    private final int mRequestCode;

    private AppSettingsDialog(Activity activity, String title, String rationale, String positiveButtonText,
                              String negativeButtonText, int requestCode) {
        mActivity = activity;
        mTitle = title;
        mRationale = rationale;
        mPositiveButtonText = positiveButtonText;
        mNegativeButtonText = negativeButtonText;
        mRequestCode = requestCode;
    }

    public void show() {
        // Shows an AlertDialog straight on the activity, whereas EasyPermissions starts its own
        // holder activity and reports back through onActivityResult with the request code; here
        // Cancel just closes the dialog.
        new AlertDialog.Builder(mActivity)
                .setCancelable(false)
                .setTitle(mTitle)
                .setMessage(mRationale)
                .setPositiveButton(mPositiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                .setData(Uri.fromParts("package", mActivity.getPackageName(), null));
                        mActivity.startActivityForResult(intent, mRequestCode);
                    }
                })
                .setNegativeButton(mNegativeButtonText, null)
                .show();
    }

    public static class Builder {

        private final Activity mActivity;
        private String mTitle;
        private String mRationale;
        private String mPositiveButtonText;
        private String mNegativeButtonText;
        private int mRequestCode = -1;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            mRationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            mPositiveButtonText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            mNegativeButtonText = text;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        /**
         * A null title or rationale stays null here, so the dialog shows none, whereas
         * EasyPermissions falls back to its own default title and rationale text.
         */
        public AppSettingsDialog build() {
            String positive = mPositiveButtonText == null ? mActivity.getString(android.R.string.ok) : mPositiveButtonText;
            String negative = mNegativeButtonText == null ? mActivity.getString(android.R.string.cancel) : mNegativeButtonText;
            int requestCode = mRequestCode > 0 ? mRequestCode : DEFAULT_SETTINGS_REQ_CODE;
            return new AppSettingsDialog(mActivity, mTitle, mRationale, positive, negative, requestCode);
        }
    }
}
