package com.garritia.rml.ui.activity.video;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garritia.rml.AppHost;
import com.garritia.rml.R;
import com.garritia.rml.ui.fragment.video.TableFragment;
import com.garritia.rml.ui.service.PlayService;
import com.garritia.rml.ui.service.manager.PlayServiceManager;
import com.garritia.rml.view.video.SampleVideo;

import org.robolectric.shadows.ShadowNetworkInfo;

/** What a user of the course screen reaches: the screen, its player, the table rows, the play service. */
final class Course {
    private Course() {
    }

    /** The course screen as the home feed opens it (the feed's taps are the home tab's; here by its intent), on Wi-Fi. */
    static VideoDetailActivity open(AppHost host, int courseId) throws Exception {
        shadowOf((ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        VideoDetailActivity detail = host.open(VideoDetailActivity.class, new Intent().putExtra("courseId", courseId));
        host.run(2500);
        return detail;
    }

    /** The video player, wherever it is mounted (the header or the fullscreen container). */
    static SampleVideo player(View root) {
        if (root instanceof SampleVideo) {
            return (SampleVideo) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SampleVideo found = player(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static SampleVideo player(VideoDetailActivity detail) {
        return player(detail.getWindow().getDecorView());
    }

    static PlayService service() {
        return PlayServiceManager.getInstance().getPlayService();
    }

    static <T extends Fragment> T tab(VideoDetailActivity detail, Class<T> type) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A row of the 目录 tab, scrolled into view. */
    static View row(AppHost host, VideoDetailActivity detail, int position) throws Exception {
        ((android.support.v4.view.ViewPager) detail.findViewById(R.id.video_viewpager)).setCurrentItem(1);
        host.run(300);
        RecyclerView list = tab(detail, TableFragment.class).getView().findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        host.run(300);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger drags over the view by dy pixels (negative: up). */
    static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy < 0 ? view.getHeight() - 1 : 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
