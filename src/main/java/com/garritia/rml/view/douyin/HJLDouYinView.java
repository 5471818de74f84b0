/*
 * Provides a black container the full width of the screen, with one image view that shows a cover
 * image fitted and centered. Both constructors run initView, which sets the size, sets the
 * background and adds the image view. setCoverUrl then loads an image from a URL into that view
 * with Glide.
 */
package com.garritia.rml.view.douyin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;

public class HJLDouYinView extends RelativeLayout{

    private Context context;
    private ImageView coverView;

    public HJLDouYinView(Context context){
        super(context);
        this.context = context;
        initView();
    }

    private void initView(){
        // The width is fixed to the screen width measured at construction and does not follow
        // later size changes.
        LayoutParams selfParams = new LayoutParams(ScreenUtils.getScreenWidth(), LayoutParams.MATCH_PARENT);
        setLayoutParams(selfParams);

        setBackgroundColor(getResources().getColor(R.color.black));

        coverView = new ImageView(context);
        LinearLayout.LayoutParams coverViewLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
        coverView.setLayoutParams(coverViewLayoutParams);
        // FIT_CENTER keeps the whole image visible, with black bars on the sides that do not fill.
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverView);
    }

    public void setCoverUrl(String coverUrl){
        RequestOptions options = new RequestOptions();
        // Glide's frame option takes microseconds, so 1000 * 1000 asks for the frame at one second
        // when the URL is a video.
        options = options.frame(1000 * 1000).fitCenter();

        // Loading with the application context ties the request to the application, not to the
        // activity that holds this view.
        Glide.with(MyApplication.getInstance().getApplicationContext())
                .setDefaultRequestOptions(options)
                .load(coverUrl)
                .into(coverView);
    }

    /**
     * This constructor is used when the view is inflated from a layout file.
     */
    public HJLDouYinView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        initView();
    }
}
