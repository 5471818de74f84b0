// Stand-in for the system WebView on the test side (a Robolectric shadow): no HTML engine and no script.
package com.garritia.rml;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plays the system WebView for the app in Robolectric (a test's {@code @Config(shadows = WebEngine.class)}): a plain
 * stand-in with no HTML engine and no script. A page address is fetched over HTTP (stubs/server serves the app's own
 * pages), the page's title is its {@code <title>}, each page goes into the back history, and the app's WebViewClient
 * hears that it finished, as on a device. javascript: urls are not run: they are kept in {@link #scripts}, and
 * {@link #call} makes the calls that a page's script makes into the app's JavaScript interfaces.
 */
@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
    /**
     * Takes the text of the first plain title element; a title with attributes or nested tags does
     * not match, and the url is used as the title.
     */
    private static final Pattern TITLE = Pattern.compile("<title>([^<]*)</title>");
    /**
     * One client is shared by every shadowed WebView, and each fetch runs synchronously on the
     * caller's thread.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    @RealObject
    private WebView view;
    /**
     * pages is the back history and at indexes the page shown, with -1 before any load.
     */
    private final List<String[]> pages = new ArrayList<>();  // {url, title, html}
    private int at = -1;
    /** The javascript: urls the app loaded into the page, oldest first, without the scheme. */
    public final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        if (url == null) {
            return;
        }
        if (url.startsWith("javascript:")) {
            scripts.add(url.substring("javascript:".length()));
            return;
        }
        // A failed fetch leaves html empty, so the page is still added with its url as its title
        // and the client still hears that it finished.
        String html = "";
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            html = response.body().string();
        } catch (Exception e) {
            // no page there: the engine shows its error page
        }
        Matcher title = TITLE.matcher(html);
        // A new load drops any pages ahead of at, as left by goBack, so the history stays a single
        // line: with three pages and at 0, two are removed before the add.
        while (pages.size() > at + 1) {
            pages.remove(pages.size() - 1);
        }
        pages.add(new String[]{url, title.find() ? title.group(1).trim() : url, html});
        at++;
        finished();
    }

    private void finished() {
        // The url is read now, so a later load before the posted callback runs does not change
        // which url the client hears.
        final String url = pages.get(at)[0];
        // Posting to the main looper delivers start and finish after loadUrl returns, so the test
        // must run the looper to see them.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebViewClient client = getWebViewClient();
                if (client != null) {
                    client.onPageStarted(view, url, null);
                    client.onPageFinished(view, url);
                }
            }
        });
    }

    /** The user taps a link of the page: the app's WebViewClient may take it, else the engine loads it. */
    public void tapLink(String url) {
        WebViewClient client = getWebViewClient();
        // Only a client that returns true keeps the engine from loading the link itself.
        if (client == null || !client.shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
    }

    /** The page's script calls window.name.method(args), which reaches only methods marked @JavascriptInterface. */
    public Object call(String name, String method, Object... args) throws Exception {
        Object bridge = getJavascriptInterface(name);
        // Matching uses only the name and argument count and takes the first annotated public
        // method found; invoke fails if the argument types differ.
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length
                    && m.isAnnotationPresent(JavascriptInterface.class)) {
                return m.invoke(bridge, args);
            }
        }
        throw new NoSuchMethodException("window." + name + "." + method + " is undefined");
    }

    /** The HTML of the page shown. */
    public String html() {
        // Before any load there is no page, so html is empty while getUrl and getTitle give null.
        return at < 0 ? "" : pages.get(at)[2];
    }

    @Implementation
    @Override
    protected String getUrl() {
        return at < 0 ? null : pages.get(at)[0];
    }

    @Implementation
    @Override
    protected String getTitle() {
        return at < 0 ? null : pages.get(at)[1];
    }

    @Implementation
    @Override
    protected boolean canGoBack() {
        return at > 0;
    }

    @Implementation
    @Override
    protected void goBack() {
        // Going back keeps the pages ahead of at until the next loadUrl drops them, and the client
        // hears the earlier page finish again without a new fetch.
        if (at > 0) {
            at--;
            finished();
        }
    }
}
