/*
 * Auto-playing banner: a ViewPager over BannerInfo items with a row of dot indicators pinned to
 * the bottom. With more than one banner, the adapter reports Integer.MAX_VALUE pages and folds
 * every pager index back to a list index with a modulo, so swiping and the timer never reach an
 * end. A main-thread Handler reposts scrollTask every SCROLL_INTERVAL ms. Touches, attaching to or
 * detaching from the window, and setImageUris all stop and restart it, and the autoScrolling flag
 * keeps at most one post pending. The dots are rebuilt on every data change and repainted on every
 * page selection.
 */
package com.garritia.rml.view.flashview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garritia.rml.R;
import com.garritia.rml.bean.main.BannerInfo;
import com.garritia.rml.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的广告位：ViewPager + 底部圆点指示器，多于一张时循环滚动。
 */
public class FlashView extends FrameLayout {

    // 自动切换间隔
    private static final long SCROLL_INTERVAL = 3000;

    private ViewPager viewPager;
    private LinearLayout dotLayout;
    /**
     * This is the view's own copy of the caller's list; setImageUris replaces its contents, so
     * later changes to the caller's list are not seen.
     */
    private final List<BannerInfo> banners = new ArrayList<>();
    /**
     * Holds one ImageView per banner, in list order; it is empty when there are fewer than two
     * banners.
     */
    private final List<ImageView> dots = new ArrayList<>();
    private BannerAdapter adapter;
    private OnPageClickListener onPageClickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a scrollTask post is pending; it stops startAutoScroll from posting a second
     * copy.
     */
    private boolean autoScrolling = false;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // With one banner or none, the task neither moves nor reposts, which ends the loop.
            if (banners.size() > 1) {
                // Advances one pager index, and realPosition wraps it; e.g. with 4 banners,
                // 1073741823 to 1073741824 goes from item 3 to item 0.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, SCROLL_INTERVAL);
            }
        }
    };

    public FlashView(Context context) {
        this(context, null);
    }

    public FlashView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        // Added first, so the dot row added after it draws on top of the images.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        dotLayout.setGravity(Gravity.CENTER);
        LayoutParams dotParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.bottomMargin = dp(8);
        addView(dotLayout, dotParams);

        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
        // Every selection, whether by swipe or by timer, repaints the dots using the folded index.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateDots(realPosition(position));
            }
        });
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * 设置轮播图高度（px）
     */
    public void setViewPagerHeight(int height) {
        // The pager's params exist because init added it with explicit params; this view's own
        // params are null until it has a parent, so before then only the pager height changes.
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        params.height = height;
        viewPager.setLayoutParams(params);
        ViewGroup.LayoutParams selfParams = getLayoutParams();
        if (selfParams != null) {
            selfParams.height = height;
            setLayoutParams(selfParams);
        }
    }

    /**
     * 切换动画：1 手风琴，2 立方体，3 景深，4 缩小，其他为默认平移
     */
    public void setEffect(int effect) {
        // Any value other than 1 to 4 passes null, so no custom transformer is set.
        ViewPager.PageTransformer transformer;
        switch (effect) {
            case 1:
                transformer = new AccordionTransformer();
                break;
            case 2:
                transformer = new CubeTransformer();
                break;
            case 3:
                transformer = new DepthPageTransformer();
                break;
            case 4:
                transformer = new ZoomOutPageTransformer();
                break;
            default:
                transformer = null;
                break;
        }
        // true makes the pager draw its pages from last to first.
        viewPager.setPageTransformer(true, transformer);
    }

    public void setImageUris(List<BannerInfo> list) {
        // Stops the timer first, so no scroll runs against the old data while the list is being
        // swapped.
        stopAutoScroll();
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page instead of
        // keeping pages bound to the old banners.
        adapter.notifyDataSetChanged();
        buildDots();
        if (banners.size() > 1) {
            // 从中间开始，左右都可以循环滑动
            int middle = Integer.MAX_VALUE / 2;
            // Rounds down to a multiple of the list size, so the first page shown is item 0; e.g.
            // 1073741823 with 4 banners gives 1073741820.
            viewPager.setCurrentItem(middle - middle % banners.size(), false);
            startAutoScroll();
        } else {
            // With one banner the count is 1 and index 0 is shown; with none the count is 0 and
            // the pager shows nothing.
            viewPager.setCurrentItem(0, false);
        }
        // The dots list is empty with fewer than two banners, so in that case this paints nothing.
        updateDots(realPosition(viewPager.getCurrentItem()));
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.onPageClickListener = onPageClickListener;
    }

    /**
     * Folds a pager index into the list; an empty list maps to 0, which avoids a modulo by zero.
     */
    private int realPosition(int position) {
        return banners.isEmpty() ? 0 : position % banners.size();
    }

    private void buildDots() {
        dotLayout.removeAllViews();
        dots.clear();
        // A single banner, or none, gets no indicator.
        if (banners.size() <= 1) {
            return;
        }
        int size = dp(6);
        for (int i = 0; i < banners.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half a dot on each side gives one dot width between neighbours, so 6 dp dots sit 6
            // dp apart.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            dotLayout.addView(dot, params);
            dots.add(dot);
        }
    }

    private void updateDots(int selected) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == selected ? R.mipmap.banner_point_accept : R.mipmap.banner_point_unaccept);
        }
    }

    private void startAutoScroll() {
        // Called from attach, touch up and new data; the flag and the size check mean repeated
        // calls add no extra posts.
        if (!autoScrolling && banners.size() > 1) {
            autoScrolling = true;
            handler.postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    private void stopAutoScroll() {
        // Clears the flag even when nothing was pending, so the next start always posts.
        autoScrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下时暂停自动轮播，抬起后继续
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        // The event is always passed on, so the pager still scrolls and pages still get clicks
        // while the timer is paused.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop when the view returns to a window; stopping on detach removes the
        // pending post, so the Handler does not keep firing for a detached view.
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Integer.MAX_VALUE makes the pager practically endless; 0 or 1 banners give an exact
            // count, so there is no looping and no swiping past the single page.
            return banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Uses the folded index, so list reads stay in bounds and a click reports a value from
            // 0 to size - 1.
            final int realPosition = realPosition(position);
            final BannerInfo banner = banners.get(realPosition);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.loadImageWithPlaceholder(imageView, banner.getCoverUrl(), R.mipmap.banner_default_img);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onPageClickListener != null) {
                        onPageClickListener.onPageClick(realPosition, banner);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are created fresh each time and are not reused.
            container.removeView((View) object);
        }
    }

    private static class AccordionTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // A page leaving to the left folds toward its left edge, and one coming from the right
            // folds toward its right edge; e.g. position -0.25 gives scaleX 0.75 pinned at x 0.
            page.setPivotX(position < 0 ? 0 : page.getWidth());
            page.setScaleX(position < 0 ? 1f + position : 1f - position);
        }
    }

    private static class CubeTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            // Rotates around the edge shared with the neighbouring page, 90 degrees per page of
            // offset; e.g. position -0.5 turns -45 degrees about the right edge.
            page.setPivotX(position < 0f ? page.getWidth() : 0f);
            page.setPivotY(page.getHeight() * 0.5f);
            page.setRotationY(90f * position);
        }
    }

    private static class DepthPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.75f;

        @Override
        public void transformPage(View page, float position) {
            // Pages fully off screen are hidden.
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
            } else if (position <= 0) {
                // The page moving left slides normally at full size.
                page.setAlpha(1f);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                // The incoming page on the right is held in place by cancelling the pager's
                // offset, and it fades in and grows from 0.75; e.g. position 0.5 gives alpha 0.5
                // and scale 0.875.
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    private static class ZoomOutPageTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.85f;
        private static final float MIN_ALPHA = 0.5f;

        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                page.setAlpha(0f);
                return;
            }
            // Scale shrinks with distance but never goes below 0.85, e.g. position 0.1 gives 0.9;
            // the translation pulls the shrunken page back toward the centre by its side margin
            // minus half the vertical one.
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = page.getHeight() * (1 - scale) / 2;
            float horzMargin = page.getWidth() * (1 - scale) / 2;
            page.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
            page.setScaleX(scale);
            page.setScaleY(scale);
            // Maps scale 0.85..1 linearly onto alpha 0.5..1; e.g. scale 0.9 gives about 0.667.
            page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
        }
    }
}
