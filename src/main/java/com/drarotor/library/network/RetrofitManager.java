/*
 * Builds one shared OkHttp client and hands out Retrofit instances, cached per base URL, that all
 * use that client. The client is created lazily on the first getRetrofit call, using whatever
 * interceptors and SSL settings exist at that moment. setInterceptors must therefore run before
 * any presenter is constructed, because later changes are ignored. getDiskCacheDir chooses the
 * directory for the 10 MiB HTTP response cache.
 */
package com.drarotor.library.network;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.drarotor.library.app.ActivityHelper;
import com.drarotor.library.network.converter.GsonConverterFactory;
import com.drarotor.library.network.converter.ProgressInterceptor;

import java.io.File;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {

    static RetrofitManager instance;
    OkHttpClient okHttpClient;
    X509TrustManager trustManager;
    SSLSocketFactory sslSocketFactory;
    /**
     * Keyed by the exact base URL string, so URLs that differ only by a trailing slash get
     * separate Retrofit instances that share the same client.
     */
    Map<String, Retrofit> retrofitMap = new HashMap<>();
    Interceptor appInterceptor, netInterceptor;

    private RetrofitManager() {

    }

    private OkHttpClient buildClient() {

        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        // Lines that look like a whole JSON object are pretty-printed, other
                        // non-empty lines are logged as they are, and empty lines are skipped.
                        if (!TextUtils.isEmpty(message) && message.startsWith("{") && message.endsWith("}")) {
                            LogUtils.json(message);
                        } else if (!TextUtils.isEmpty(message)) {
                            LogUtils.i(message);
                        }
                    }
                });
        // 可以通过 Level 将日志设为不同等级，高于等级的内容将不被打印
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Cache 数据缓存
        Cache cache = null;
        File httpCacheDirectory;
        // Any failure to locate the cache directory, such as a missing app context, disables
        // caching instead of aborting client creation.
        try {
            httpCacheDirectory = getDiskCacheDir(ActivityHelper.getInstance().getAppContext(), "Retrofit-Cache");
        } catch (Exception e) {
            LogUtils.e(e, null, "");
            httpCacheDirectory = null;
        }

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Bypasses any system proxy setting, so requests go directly to the server.
        builder.proxy(Proxy.NO_PROXY);

        // 应用层拦截器
        builder.addInterceptor(logInterceptor);
        builder.retryOnConnectionFailure(true);

        builder.connectTimeout(10, TimeUnit.SECONDS);    // 设置连接超时时长
        builder.readTimeout(20, TimeUnit.SECONDS);      // 设置读取超时时长
        builder.writeTimeout(20, TimeUnit.SECONDS);   // 设置写入超时时长

        // 10 * 1024 * 1024 = 10,485,760 bytes of response cache; when there is no directory, the
        // null cache means none is used.
        builder.cache(httpCacheDirectory != null ? new Cache(httpCacheDirectory, 10 * 1024 * 1024) : cache);

        // The custom SSL factory is applied only when one has been assigned; otherwise OkHttp's
        // platform defaults apply.
        if (sslSocketFactory != null) {
            builder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        // 其他应用层拦截器
        if (appInterceptor != null)
            builder.addInterceptor(appInterceptor);
        // Application interceptors run in the order added, so logging sees the request before
        // appInterceptor alters it. Likewise, the progress wrapper is outermost among network
        // interceptors and wraps the body that netInterceptor returns.
        builder.addNetworkInterceptor(new ProgressInterceptor());// 监听下载的进度
        // 网络层拦截器
        if (netInterceptor != null)
            builder.addNetworkInterceptor(netInterceptor);

        return builder.build();
    }

    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取磁盘缓存
     *
     * @param uniqueName 缓存的子目录名
     */
    public File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // External cache is preferred when storage is mounted or built in; an unavailable external
        // directory falls back to the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File extenal = context.getApplicationContext().getExternalCacheDir();
            if (extenal == null) {//某些android版本无法获取该目录
                extenal = context.getApplicationContext().getCacheDir();
            }
            cachePath = extenal.getPath();
        } else {
            File internal = context.getApplicationContext().getCacheDir();
            if (internal == null) return null;
            cachePath = internal.getPath();
        }
        File file;
        // An empty name returns the cache root itself; the directory is created if it is absent.
        if (TextUtils.isEmpty(uniqueName)) {
            file = new File(cachePath);
        } else {
            file = new File(cachePath + File.separator + uniqueName);
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public synchronized Retrofit getRetrofit(String apiUrl) {
        // The client is built only on first use, under this method's lock, so interceptors set
        // afterwards never reach it.
        if (okHttpClient == null) {
            okHttpClient = buildClient();
        }
        Retrofit retrofit = retrofitMap.get(apiUrl);
        if (retrofitMap.get(apiUrl) == null) {
            retrofit = new Retrofit.Builder().baseUrl(apiUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofitMap.put(apiUrl, retrofit);
        }
        return retrofit;
    }

    /**
     * 设置拦截器
     *
     * @param netInterceptor 网络层拦截器
     * @param appInterceptor 应用层拦截器
     */
    public void setInterceptors(Interceptor netInterceptor, Interceptor appInterceptor) {
        this.netInterceptor = netInterceptor;
        this.appInterceptor = appInterceptor;
    }
}
