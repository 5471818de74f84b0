/*
 * A View that draws graffiti gift pictures at screen positions. setGiftBean turns a gift's
 * percentage coordinates into pixels and then posts bitmapLoader. That task fetches the picture on
 * a new thread through Glide and posts the result back to the handler, where the bitmap is stored
 * on the gift, the gift is added to the list and the view is invalidated. onDraw draws each listed
 * gift centred on its point, and clearGifts empties the list and redraws.
 */
package com.garritia.rml.view.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.garritia.rml.MyApplication;
import com.garritia.rml.bean.live.Gift;

import java.util.ArrayList;
import java.util.List;

public class ScrawlPlayView extends View {
    private Bitmap bitmap;//动画图片
    private Gift gift;//礼物对象
    /**
     * Items are added only inside the callback posted to handler, so additions run on the thread
     * that created the view.
     */
    private List<Gift> gifts;//礼物对象集合
    private Handler handler = null;//主线程Handler
    /**
     * These hold the size of the most recently loaded bitmap, and onDraw uses them to centre every
     * gift.
     */
    private int bitmapWidth;//图片宽度
    private int bitmapHeight;//图片高度
    /**
     * These come from the view's own size in onLayout, while setGiftBean scales against
     * ScreenUtils' screen size.
     */
    private int screenWidth;
    private int screenHeight;

    public ScrawlPlayView(Context context) {
        super(context);
        init();
    }


    public ScrawlPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public ScrawlPlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The list starts empty, so onDraw takes its transparent branch until a bitmap arrives.
        gifts = new ArrayList<Gift>();
        // A Handler made without a Looper binds to the constructing thread, so bitmapLoader and
        // its result callback run there.
        handler = new Handler();
    }

    public void clearGifts() {
        Log.e("送礼", "7");
        if (gifts != null) {
            gifts.clear();
        }

        // The redraw reaches onDraw with an empty list, so nothing is painted.
        invalidate();
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gifts != null && gifts.size() > 0) {
            for (Gift bean : gifts) {
                Log.e("送礼", "5------bean.currentX====" + bean.currentX);

                // Subtracting half the bitmap size centres the picture on its point. For example,
                // currentX 500 with a bitmap 100 px wide is drawn starting at x 450.
                canvas.drawBitmap(bean.mBitmap, bean.currentX - bitmapWidth / 2, bean.currentY - bitmapHeight / 2, null);
            }
        } else {
            Log.e("送礼", "6");
            canvas.drawColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // These are recorded on every layout pass, so they track size changes.
        screenWidth = getWidth();
        screenHeight = getHeight();
        Log.i("lgy", "============screenWidth:" + screenWidth + " screenHeight:" + screenHeight);
    }

    /**
     * Converts currentX/currentY in place from percentages (0 to 100) of the picture into pixels
     * of the ScreenUtils.getScreenWidth() by ScreenUtils.getScreenHeight() area, adding the blank margin when ratios differ. Calling it twice on
     * one gift scales it again.
     */
    public void setGiftBean(Gift gift) {
        this.gift = gift;

        double middleScreenWidthPx = ScreenUtils.getScreenWidth();
        double middleScreenHeightPx = ScreenUtils.getScreenHeight();
        double middScreenRatio = middleScreenWidthPx / middleScreenHeightPx;

        // Wider picture: it spans the full width and is centred vertically. With ScreenUtils.getScreenWidth() 1000, ScreenUtils.getScreenHeight()
        // 500 and ratio 4, height is 250, offset 125, and y 50 becomes 250.
        if (gift.getRatio() > middScreenRatio) {
            //计算该比例下图片的实际高度
            int realBitmapHeight = (int) (middleScreenWidthPx / gift.getRatio());

            int middleWidthPx = ScreenUtils.getScreenWidth();
            int middleHeightPx = ScreenUtils.getScreenHeight();

            //上下留白的偏移量
            int topOffset = (middleHeightPx - realBitmapHeight) / 2;
            gift.currentX = gift.currentX * middleWidthPx / 100.0f;
            gift.currentY = gift.currentY * realBitmapHeight / 100.0f + topOffset;


        } else if (gift.getRatio() == middScreenRatio) {
            gift.currentX = gift.currentX * ScreenUtils.getScreenWidth() / 100.0f;
            gift.currentY = gift.currentY * ScreenUtils.getScreenHeight() / 100.0f;
        } else {
            int middleWidthPx = ScreenUtils.getScreenWidth();
            int middleHeightPx = ScreenUtils.getScreenHeight();

            // A narrower picture spans the full height and is centred across the width. With a
            // 1000 by 500 screen and ratio 1, the picture is 500 wide, the offset is 250, and x 50
            // becomes 500.
            int realBitmapWidth = (int) (ScreenUtils.getScreenHeight() * gift.getRatio());
            int leftOffset = (middleWidthPx - realBitmapWidth) / 2;

            gift.currentX = gift.currentX * realBitmapWidth / 100.0f + leftOffset;
            gift.currentY = gift.currentY * middleHeightPx / 100.0f;
        }

        //将图片加载任务放到Handler的消息队列中执行
        handler.post(bitmapLoader);
    }

    /**
     * 多线程获取bitmap图片
     */
    private Runnable bitmapLoader = new Runnable() {

        @Override
        public void run() {
            // The gift field is copied when the posted task runs, so the background thread keeps
            // that object even if setGiftBean later replaces the field.
            final Gift loading = gift;
            new Thread() {
                @Override
                public void run() {
                    if (loading != null) {
                        try {
                            // get() blocks until Glide finishes, which is why this runs on its own
                            // thread rather than on the handler's thread. A failure throws and is
                            // caught below, and that gift is then never added.
                            final Bitmap loaded = Glide.with(MyApplication.getInstance().getApplicationContext())
                                    .asBitmap()
                                    .load(loading.getPic())
                                    .submit(100, 100)
                                    .get();
                            if (loaded != null) {
                                // Posting back puts the field updates, the list add and invalidate
                                // on the handler's thread, where drawing also happens.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        bitmap = loaded;
                                        bitmapWidth = loaded.getWidth();//获取要显示图片的宽度
                                        bitmapHeight = loaded.getHeight();//获取要显示图片的高度
                                        loading.mBitmap = loaded;
                                        // The gift is added only after mBitmap is set, so onDraw
                                        // always finds a bitmap on each listed gift.
                                        gifts.add(loading);
                                        invalidate();//实时更新View
                                    }
                                });
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }.start();
        }
    };

}
