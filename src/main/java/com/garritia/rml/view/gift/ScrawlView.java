/*
 * Lets the user draw with a gift. setGiftBean loads the chosen gift's picture on a worker thread
 * and hands it to the UI thread through post; until that bitmap arrives, touches are swallowed
 * without drawing. A touch-down places a copy of the gift at the touch point, and so does each
 * move that has gone a full picture side from the last copy. addGift appends the copy with its
 * bitmap and point, redraws, and reports the whole list. onDraw centres every stored bitmap on its
 * point.
 */
package com.garritia.rml.view.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.garritia.rml.bean.live.Gift;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦礼物画板：手指划过的路径上按固定间距放置当前选中礼物的图片，每放一个通知一次监听器。
 */
public class ScrawlView extends View {

    private Gift gift;//当前选中的礼物
    private Bitmap giftBitmap;//当前礼物的图片
    /**
     * Holds copies, never the selected gift itself, so each placed item keeps the bitmap and point
     * it was drawn with even after the selection changes; this same list object is handed to
     * listeners and returned by getListBitmap.
     */
    private final List<Gift> gifts = new ArrayList<>();//已画出的礼物
    private OnScrawlChangedListener listener;
    private int bitmapSize;//礼物图片显示的边长
    /**
     * Point of the last placed copy, not of the last touch event; moves are measured from here.
     */
    private float lastX;
    private float lastY;

    public ScrawlView(Context context) {
        this(context, null);
    }

    public ScrawlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrawlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 36 dp in pixels, e.g. 108 px at a density of 3; used both as the decode size and as the
        // spacing between placed copies.
        bitmapSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
    }

    /**
     * 设置要画的礼物，图片在子线程里加载
     */
    public void setGiftBean(final Gift gift) {
        this.gift = gift;
        // The old bitmap is dropped at once, so touches are ignored until the new picture arrives
        // instead of drawing the old picture for the new gift.
        this.giftBitmap = null;
        if (gift == null) {
            return;
        }
        // Glide bound to the application context is not tied to the screen, and get() blocks until
        // the image is ready, which is why this runs on its own thread.
        final Context appContext = getContext().getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                try {
                    final Bitmap bitmap = Glide.with(appContext)
                            .asBitmap()
                            .load(gift.getPic())
                            .submit(bitmapSize, bitmapSize)
                            .get();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // 加载期间又换了礼物时丢弃旧图
                            if (ScrawlView.this.gift == gift) {
                                // Scaling again makes the stored side exactly bitmapSize, whatever
                                // size the decoded image came back at.
                                giftBitmap = Bitmap.createScaledBitmap(bitmap, bitmapSize, bitmapSize, true);
                            }
                        }
                    });
                } catch (Exception e) {
                    // On failure giftBitmap stays null, so the view keeps ignoring touches for
                    // this gift.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void setOnScrawlChangedListener(OnScrawlChangedListener listener) {
        this.listener = listener;
    }

    /**
     * 已画出的礼物，坐标 currentX/currentY 为本 View 内的像素位置
     */
    public List<Gift> getListBitmap() {
        return gifts;
    }

    public void clear() {
        gifts.clear();
        invalidate();
        if (listener != null) {
            listener.onScrawlChanged(gifts);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even here keeps the view receiving the rest of the gesture.
        if (gift == null || giftBitmap == null) {
            return true;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                addGift(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // 与上一个礼物相距一个图片边长时再放下一个
                if (Math.hypot(x - lastX, y - lastY) >= bitmapSize) {
                    // With bitmapSize 108 and the last copy at (0, 0), a move to (60, 90) is about
                    // 108.2 away and places a copy; a move to (60, 80), 100 away, does not.
                    addGift(x, y);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void addGift(float x, float y) {
        // Points outside the view are dropped without updating lastX/lastY, so a finger coming
        // back inside is measured from the last copy actually placed.
        if (x < 0 || y < 0 || x > getWidth() || y > getHeight()) {
            return;
        }
        Gift item = new Gift();
        item.setId(gift.getId());
        item.setName(gift.getName());
        item.setPic(gift.getPic());
        item.setGoldCoinNum(gift.getGoldCoinNum());
        item.setRatio(gift.getRatio());
        item.setGraffitiGift(gift.isGraffitiGift());
        // All copies of one selection share this one bitmap object.
        item.mBitmap = giftBitmap;
        item.currentX = x;
        item.currentY = y;
        gifts.add(item);
        lastX = x;
        lastY = y;
        invalidate();
        if (listener != null) {
            listener.onScrawlChanged(gifts);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Gift item : gifts) {
            if (item.mBitmap != null) {
                // Subtracting half the bitmap's width and height centres it on the touch point.
                canvas.drawBitmap(item.mBitmap, item.currentX - item.mBitmap.getWidth() / 2f,
                        item.currentY - item.mBitmap.getHeight() / 2f, null);
            }
        }
    }

    public interface OnScrawlChangedListener {
        void onScrawlChanged(List<Gift> path);
    }
}
