/*
 * Shows the trial-ended prompt for a course: a centered dialog three quarters of the screen wide,
 * with a message that depends on mode and a confirm button. On confirm, if a listener is set and
 * courseId is positive, the course id is added to the video tip map in AppPreferences. The
 * listener then runs and the dialog closes.
 */
package com.garritia.rml.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.garritia.rml.R;
import com.garritia.rml.ads.AppPreferences;

import java.util.HashMap;
import java.util.Map;

public class TrialEndDialog extends Dialog implements View.OnClickListener{
    private Context context;
    private View contentView;
    private TextView confirmButton;
    private OnTrialConfirmListener listener;
    private TextView messageView;
    private int courseId;
    private int mode;

    /**
     * isLiveAdmin decides in initView whether tapping outside may close the dialog;
     * setCancelable(false) turns off closing by the back key.
     */
    public TrialEndDialog(Context context, int courseId, int mode, boolean isLiveAdmin) {
        super(context, R.style.DialogRevisions);
        this.context = context;
        this.courseId = courseId;
        this.mode = mode;
        setCanceledOnTouchOutside(true);
        setCancelable(false);
        initView(isLiveAdmin);
    }

    private void initView(boolean isLiveAdmin) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.view_dialog_trial_play, null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setContentView(contentView);
        //调整dialog背景大小
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth() * 3 / 4;
        getWindow().setAttributes(params);

        if(!isLiveAdmin){
            setCanceledOnTouchOutside(false);
        }
        TextView title = (TextView) contentView.findViewById(R.id.tv_trial_title);
        TextView subtitle = (TextView) contentView.findViewById(R.id.tv_trial_subtitle);
        messageView = (TextView) contentView.findViewById(R.id.tv_trial_message);
        ImageView ivClose = (ImageView) contentView.findViewById(R.id.iv_trial_close);
        confirmButton = (TextView) contentView.findViewById(R.id.tv_confirm);

        // Mode 1 shows only the purchase line. Any other value shows the full message with
        // coloured ranges.
        if (mode == 1) {
            messageView.setText("观看完整版请购买本课程");
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder("试看已结束，观看完整版请购买本课程，转发可继续试看下一段");
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_1d9fcc));
            ForegroundColorSpan graySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.gray_99));
            // The span offsets are character indexes into the fixed string above. Blue covers
            // indexes 11 to 17, the purchase request through its comma, and gray covers 18 and 19,
            // the first two characters of the forwarding hint. Editing the text means recomputing
            // these offsets.
            builder.setSpan(blueSpan, 11, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(graySpan, 18, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            messageView.setText(builder);
        }
        confirmButton.setOnClickListener(this);
    }

    public void setOnConfirmListener(OnTrialConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Lets the caller change, after construction, which course gets recorded on confirm.
     */
    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public interface OnTrialConfirmListener {
        public void onConfirm();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_confirm:
                if (listener != null) {
                    // Ids of zero or below are not recorded, and nothing is recorded when no
                    // listener is set. The id is both key and value, so confirming the same course
                    // twice leaves one entry. A null stored map is replaced by a new HashMap.
                    if (courseId > 0) {
                        if (AppPreferences.getInstance().getVideoTipMap() != null) {
                            Map<Object, Object> flagMap = AppPreferences.getInstance().getVideoTipMap();
                            flagMap.put(courseId, courseId);
                            AppPreferences.getInstance().setVideoTipMap(flagMap);
                        } else {
                            Map<Object, Object> flagMap = new HashMap<Object, Object>();
                            flagMap.put(courseId, courseId);
                            AppPreferences.getInstance().setVideoTipMap(flagMap);
                        }
                    }
                    listener.onConfirm();
                }
                dismiss();
                break;
        }

    }
}
