/*
 * Four Glide loaders that differ only in the placeholder drawable shown while the image loads. All
 * of them use the application context, keep the memory cache enabled and center-crop the result
 * into the ImageView.
 */
package com.garritia.rml.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.drarotor.library.GlideApp;
import com.drarotor.library.GlideRequest;
import com.garritia.rml.MyApplication;
import com.garritia.rml.R;

/**
 * 图片加载工具类
 */
public class ImageLoader {

    /**
     * 加载图片到 ImageView（带加载中占位图）
     */
    public static void loadImage(ImageView imageView, String url) {
        // With the application context, the request follows the application lifecycle rather than
        // that of the activity holding the view.
        GlideRequest<Drawable> requestBuilder = GlideApp.with(MyApplication.getInstance().getApplicationContext())
                .load(url);
        requestBuilder.placeholder(R.drawable.image_loading);
        requestBuilder.skipMemoryCache(false);
        requestBuilder.centerCrop();
        // into starts the load and replaces any earlier Glide request on the same view.
        requestBuilder.into(imageView);
    }

    /**
     * 加载图片到 ImageView（带默认占位图）
     */
    public static void loadImageWithDefault(ImageView imageView, String url) {
        GlideRequest<Drawable> requestBuilder = GlideApp.with(MyApplication.getInstance().getApplicationContext())
                .load(url);
        // Uses the head drawable as the placeholder instead of the loading image.
        requestBuilder.placeholder(R.drawable.head);
        requestBuilder.skipMemoryCache(false);
        requestBuilder.centerCrop();
        requestBuilder.into(imageView);
    }

    /**
     * 加载图片到 ImageView（带自定义占位图）
     */
    public static void loadImageWithPlaceholder(ImageView imageView, String url, int placeholderRes) {
        // placeholderRes must be a drawable resource id.
        GlideRequest<Drawable> requestBuilder = GlideApp.with(MyApplication.getInstance().getApplicationContext())
                .load(url);
        requestBuilder.placeholder(placeholderRes);
        requestBuilder.skipMemoryCache(false);
        requestBuilder.centerCrop();
        requestBuilder.into(imageView);
    }

    /**
     * 加载图片到 ImageView（带无图占位图）
     */
    public static void loadImageWithFallback(ImageView imageView, String url) {
        GlideRequest<Drawable> requestBuilder = GlideApp.with(MyApplication.getInstance().getApplicationContext())
                .load(url);
        // Uses the share_no_image drawable as the placeholder.
        requestBuilder.placeholder(R.drawable.share_no_image);
        requestBuilder.skipMemoryCache(false);
        requestBuilder.centerCrop();
        requestBuilder.into(imageView);
    }
}
