/*
 * Provides an audio player panel that inflates its layout, keeps references to the playback
 * widgets for a subclass to wire up, and turns vertical drags on the audio_view_rl area into
 * volume and brightness changes. A drag that starts on the right half of this view sets
 * STREAM_MUSIC volume relative to the level at touch down and shows a progress dialog. A drag on
 * the left half steps the window brightness and shows a percentage dialog. Both dialogs are built
 * on first show and reused while the finger moves. On ACTION_UP they are dismissed and discarded,
 * so the next gesture builds fresh ones. The context must be an Activity, because the touch and
 * brightness code casts it to one.
 */
package com.garritia.rml.view.AudioController;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garritia.rml.R;
import com.garritia.rml.view.BubbleSeekBar;
import com.garritia.rml.view.roundedimage.RoundedImageView;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class AudioController extends FrameLayout implements View.OnTouchListener {
    protected Context context;
    protected Dialog volumeDialog;
    protected Dialog brightnessDialog;
    protected ProgressBar volumeProgressBar;
    protected TextView brightnessText;
    /**
     * Brightness the latest change starts from, in window units 0.01 to 1.0. It is re-read from
     * the window on every changeBrightness call, so -1 only means no change has run yet.
     */
    protected float originalBrightness = -1f;
    /**
     * Minimum vertical travel in pixels, measured from touchStartY, before a left-half drag
     * changes brightness.
     */
    protected int seekThreshold = 80;
    private AudioManager audioManager;
    private double maxVolume;
    /**
     * Display size in pixels, captured once in the constructor; onTouch divides the drag distance
     * by one of the two depending on orientation.
     */
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Optional drawable for the volume bar. It is applied only when the volume dialog is built, so
     * it must be set before the first volume gesture to take effect.
     */
    protected Drawable volumeProgressDrawable;
    protected ImageView startButton;
    protected ImageView backgroundImage;
    protected ImageView backButton;
    protected TextView titleText;
    protected ImageView collectButton;
    protected BubbleSeekBar seekBar;
    protected ImageView moreButton;
    protected ImageView previousButton;
    protected ImageView nextButton;
    protected RoundedImageView coverImage;
    protected ImageView rewindButton;
    protected TextView speedButton;
    protected ImageView forwardButton;
    protected LinearLayout speedPanel;
    protected TextView trialHint;
    protected TextView speed075Text, speed100Text, speed125Text, speed150Text, speed200Text;

    /**
     * touchStartX decides which half of the view owns the whole gesture. touchStartY is the
     * reference for deltaY and moves forward after each brightness step.
     */
    private float touchStartY = 0;
    private float touchStartX = 0;
    private float currentTouchY = 0;
    /**
     * Y of the last MOVE that changed position; a MOVE with the same Y is treated as no motion.
     */
    private float lastTouchY;
    /**
     * STREAM_MUSIC volume read at ACTION_DOWN. Right-half drags change volume relative to it.
     */
    private int gestureDownVolume;

    protected View rootView;

    public ImageView getStart() {
        return startButton;
    }

    public AudioController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with attachToRoot true adds the layout as children of this FrameLayout and
        // returns this view, so rootView and this are the same object.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_audio_controller, this, true);
        startButton = rootView.findViewById(R.id.start);
        backgroundImage = rootView.findViewById(R.id.audio_cover_img);
        backButton = rootView.findViewById(R.id.audio_left_back);
        titleText = rootView.findViewById(R.id.audio_title);
        collectButton = rootView.findViewById(R.id.audio_share);
        seekBar = rootView.findViewById(R.id.bubbleSeekBar);
        moreButton = rootView.findViewById(R.id.right_swith_video);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        previousButton = rootView.findViewById(R.id.audio_prev_btn);
        nextButton = rootView.findViewById(R.id.audio_next_btn);
        coverImage = rootView.findViewById(R.id.audio_avatar_img);
        rewindButton = rootView.findViewById(R.id.audio_back_btn);
        speedButton = rootView.findViewById(R.id.audio_speed_rl);
        forwardButton = rootView.findViewById(R.id.audio_fast_btn);
        speedPanel = rootView.findViewById(R.id.audio_speed_ll);
        trialHint = rootView.findViewById(R.id.audio_free_tip);
        speed075Text = rootView.findViewById(R.id.audio_speed_one);
        speed100Text = rootView.findViewById(R.id.audio_speed_two);
        speed125Text = rootView.findViewById(R.id.audio_speed_three);
        speed150Text = rootView.findViewById(R.id.audio_speed_four);
        speed200Text = rootView.findViewById(R.id.audio_speed_five);
        // Only this child area receives the drag gestures; the other widgets keep their own touch
        // handling.
        rootView.findViewById(R.id.audio_view_rl).setOnTouchListener(this);

        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * Dismisses the brightness dialog and drops the reference so showBrightnessDialog builds a new
     * one next time; with no dialog it does nothing.
     */
    protected void dismissBrightnessDialog() {
        if (brightnessDialog != null) {
            brightnessDialog.dismiss();
            brightnessDialog = null;
        }
    }

    /**
     * Same as dismissBrightnessDialog, for the volume overlay.
     */
    protected void dismissVolumeDialog() {
        if (volumeDialog != null) {
            volumeDialog.dismiss();
            volumeDialog = null;
        }
    }


    /**
     * 修改亮度
     */
    protected void changeBrightness(float percent) {
        // Starts from the window's current override brightness. Zero or below, which includes the
        // window default of -1 (no override), becomes 0.5, so the first drag moves from mid
        // brightness.
        float brightness = ((Activity) context).getWindow().getAttributes().screenBrightness;
        originalBrightness = brightness;
        if (originalBrightness <= 0.00f) {
            originalBrightness = 0.50f;
        } else if (originalBrightness < 0.01f) {
            originalBrightness = 0.01f;
        }
        WindowManager.LayoutParams attributes = ((Activity) context).getWindow().getAttributes();
        // percent is added as an absolute offset, and the result is clamped to 0.01..1.0. For
        // example, 0.5 plus 0.6 gives 1.1, which is clamped to 1.0; 0.5 minus 0.52 gives -0.02,
        // which is raised to 0.01.
        attributes.screenBrightness = originalBrightness + percent;
        if (attributes.screenBrightness > 1.0f) {
            attributes.screenBrightness = 1.0f;
        } else if (attributes.screenBrightness < 0.01f) {
            attributes.screenBrightness = 0.01f;
        }
        // The dialog shows the clamped value, and the window takes the new brightness when
        // setAttributes runs on the next line.
        showBrightnessDialog(attributes.screenBrightness);
        ((Activity) context).getWindow().setAttributes(attributes);

    }

    /**
     * Shows or refreshes the brightness percentage overlay. The dialog is built once and reused
     * while the field is non-null, so later calls only update the text.
     */
    protected void showBrightnessDialog(float brightness) {
        if (brightnessDialog == null) {
            View localView = LayoutInflater.from(context).inflate(R.layout.video_brightness, null);
            brightnessText = localView.findViewById(R.id.app_video_brightness);
            brightnessDialog = new Dialog(context, R.style.video_style_dialog_progress);
            brightnessDialog.setContentView(localView);
            // These flags keep the dialog from taking focus or touches, so MOVE and UP events keep
            // reaching audio_view_rl underneath and the gesture is not cut off when the dialog
            // appears.
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            brightnessDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            brightnessDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = brightnessDialog.getWindow().getAttributes();
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            // This width and height replace the WRAP_CONTENT set above, sizing the dialog window
            // to this view. With TOP|RIGHT gravity, x is taken as an offset from the right screen
            // edge.
            params.width = getWidth();
            params.height = getHeight();
            int[] location = new int[2];
            getLocationOnScreen(location);
            params.x = location[0];
            params.y = location[1];
            brightnessDialog.getWindow().setAttributes(params);
        }
        if (!brightnessDialog.isShowing()) {
            brightnessDialog.show();
        }
        if (brightnessText != null) {
            // Brightness is shown as a truncated percent; for example, 0.5 becomes 50%.
            int progress = (int) (brightness * 100);
            brightnessText.setText(progress + "%");
        }
    }

    /**
     * Shows the volume overlay and sets its bar to progress. The dialog is built on the first call
     * the same way as the brightness one, but with TOP|LEFT gravity, so x and y place it at this
     * view's screen position.
     */
    protected void showVolumeDialog(int progress) {
        if (volumeDialog == null) {
            View localView = LayoutInflater.from(context).inflate(R.layout.video_volume_dialog, null);
            volumeProgressBar = localView.findViewById(R.id.volume_progressbar);
            if (volumeProgressDrawable != null) {
                volumeProgressBar.setProgressDrawable(volumeProgressDrawable);
            }
            volumeDialog = new Dialog(context, R.style.video_style_dialog_progress);
            volumeDialog.setContentView(localView);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            volumeDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            volumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = volumeDialog.getWindow().getAttributes();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.width = getWidth();
            params.height = getHeight();
            int[] location = new int[2];
            getLocationOnScreen(location);
            params.x = location[0];
            params.y = location[1];
            volumeDialog.getWindow().setAttributes(params);
        }
        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        // progress can fall outside 0..100 when the drag overshoots; ProgressBar limits it to its
        // own min and max.
        volumeProgressBar.setProgress(progress);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.audio_view_rl) {
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchStartX = motionEvent.getX();
                    touchStartY = motionEvent.getY();
                    lastTouchY = touchStartY;
                    // Capturing the volume at touch down lets each MOVE compute an absolute target
                    // from the total drag distance instead of adding up small steps.
                    gestureDownVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    break;

                case MotionEvent.ACTION_MOVE:
                    currentTouchY = motionEvent.getY();
                    float currentTouchX = motionEvent.getX();
                    float width;
                    // The divisor is the screen width in landscape and the screen height
                    // otherwise, both as captured in the constructor; a larger divisor needs a
                    // longer drag for the same change.
                    if (CommonUtil.getCurrentScreenLand((Activity) context)) {
                        width = screenWidth;
                    } else {
                        width = screenHeight;
                    }
                    float mTouchY = y;
                    // Total vertical travel since touchStartY, positive when the finger moves
                    // down.
                    float deltaY = mTouchY - touchStartY;
                    // A MOVE with no vertical change since the last handled one only logs, and
                    // lastTouchY is left as it is.
                    if (currentTouchY == lastTouchY) {
                        Log.i("--==", "滑动停止");
                    } else {
                        Log.i("--==", "正在滑动");
                        // right half adjusts volume, left half adjusts brightness
                        if (touchStartX > getWidth() / 2) {
                            // Y grows downward, so the sign is flipped to make an upward drag
                            // positive.
                            deltaY = -deltaY;
                            int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

                            // Volume index is the volume at touch down plus deltaY, scaled so that
                            // a drag of one third of the divisor spans the whole range. With max
                            // 15, start 15, divisor 1920 and deltaY -640: 15 - 15 = 0.
                            // Flag 0 shows no system volume UI.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, gestureDownVolume + (int) (deltaY * max * 3 / width), 0);

                            // The same mapping expressed in percent. The first term is the volume
                            // at touch down in percent. For example, start 15 of 15 and deltaY
                            // -320 on 1920 gives 100 - 50 = 50.
                            int targetVolumeProgress = (int) ((gestureDownVolume * 100 / max) + (deltaY * 3 * 100 / width));
                            showVolumeDialog(targetVolumeProgress);
                        } else if (touchStartX <= getWidth() / 2) {
                            // Brightness moves in steps. Nothing happens until the finger has
                            // travelled more than seekThreshold pixels from touchStartY; then the
                            // travel over the divisor is applied and touchStartY resets to the
                            // current Y. For example, on a 1920 divisor a 100 px upward drag gives
                            // deltaY -100 and raises brightness by about 0.052.
                            if (Math.abs(deltaY) > seekThreshold) {
                                changeBrightness(-deltaY / width);
                                touchStartY = y;
                            }
                        }
                        lastTouchY = currentTouchY;
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    // Lifting the finger closes both overlays, so neither stays on screen after a
                    // gesture.
                    dismissVolumeDialog();
                    dismissBrightnessDialog();
                    break;
            }
        }

        // Returning false leaves the event unconsumed, so audio_view_rl's own onTouchEvent still
        // runs. MOVE and UP events reach this listener only if that view consumes ACTION_DOWN.
        return false;
    }
}
