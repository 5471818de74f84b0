/*
 * Test screen that repeatedly reports video watch progress on a timer. Pressing start reads an
 * interval from num and starts an IntervalTimer. On every tick it reads a repeat count from num1,
 * bumps a counter shown in text, and sends that many progress reports built from the course,
 * author and watch-time fields. Stop and onDestroy dispose the timer, and initData must have
 * created the VideoRequest before the first tick arrives.
 */
package com.garritia.rml.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.garritia.rml.R;
import com.garritia.rml.base.BaseActivity;
import com.garritia.rml.ui.activity.video.VideoRequest;
import com.garritia.rml.utils.date.IntervalTimer;

public class TextActy extends BaseActivity{

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.start)
    Button start;
    @BindView(R.id.stop)
    Button stop;
    @BindView(R.id.num)
    EditText num;
    @BindView(R.id.num1)
    EditText num1;
    @BindView(R.id.course_id)
    EditText courseId;
    @BindView(R.id.author_id)
    EditText authorId;
    @BindView(R.id.watch_time)
    EditText watchTime;

    /**
     * Total reports sent since the activity was created; it keeps growing across stop and restart,
     * because only the timer is replaced.
     */
    int count = 0;

    IntervalTimer timer;

    private VideoRequest videoPresenter;

    @Override
    public void initViews() {
        setContentView(R.layout.activity_times);
    }

    @Override
    public void initListeners() {
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A field that is empty or not a whole number starts nothing.
                int need1;
                try {
                    // The parsed value goes straight to startInterval as its interval; its unit is
                    // whatever IntervalTimer uses.
                    need1 = Integer.parseInt(num.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Each start click stops the running timer and builds a new one.
                if (timer != null) {
                    timer.dispose();
                }
                timer = new IntervalTimer();
                timer.startInterval(need1, new IntervalTimer.OnTickListener() {
                    @Override
                    public void onTick(long elapsedTime) {
                        int need;
                        try {
                            // num1 is re-read on every tick, so editing it while running changes
                            // the next tick's burst. Zero or a negative value sends nothing and
                            // leaves text unchanged.
                            need = Integer.parseInt(num1.getText().toString());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        for (int i=0 ; i< need; i++){
                            count++;
                            text.setText(count+"");
                            // The three field contents are read fresh for each report and passed
                            // as text without parsing; for example, a burst of 3 sends three
                            // identical reports.
                            videoPresenter.reportWatchProgress(courseId.getText().toString(), authorId.getText().toString(), watchTime.getText().toString());
                        }

                    }
                });
            }
        });

        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    // The reference is kept after dispose; a later start click disposes it again
                    // before building a new one.
                    timer.dispose();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The request object is created here and handed to BaseActivity through addPresenter; it
        // must exist before any tick calls reportWatchProgress.
        videoPresenter = new VideoRequest(this);
        addPresenter(videoPresenter);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Disposing here stops further ticks from reaching this activity's views and presenter
            // once it is destroyed.
            timer.dispose();
        }
        super.onDestroy();
    }
}
