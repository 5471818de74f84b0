/*
 * Drives one real request through the app's presenter, Retrofit client and response converter
 * against a MockWebServer, then checks what the subscriber callback receives. request() builds the
 * getSystemConfig call and subscribes it with what-code 42. It then polls the main looper until
 * the callback stores a message. Each test queues one canned body first and reads that message: a
 * success header yields an InfoResult, a failure header an InfoResult with code and description,
 * and a plain-string data field a DataResultException.
 */
package com.garritia.rml.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Message;

import com.drarotor.library.net.retrofit.bean.DataResultException;
import com.drarotor.library.net.retrofit.bean.InfoResult;
import com.drarotor.library.network.presenter.LogicCallback;
import com.garritia.rml.bean.config.SystemConfigList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The app's presenter, Retrofit and in-house Gson converter against a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    @Rule
    public MockWebServer server = new MockWebServer();

    private Message received;
    private ListenerPresenter presenter;
    /** Held here: the presenter keeps its subscriber only weakly, as it does an activity. */
    private final LogicCallback subscriber = new LogicCallback() {
        @Override
        public void handleMessage2(Message message) {
            // A copy is kept because the dispatching code may recycle the original once the
            // callback returns, which would clear what and obj before the test reads them.
            received = Message.obtain(message);
        }
    };

    @Before
    public void setUp() {
        // Set before the presenter is built. The rule gives each test a fresh server on its own
        // port, and the trailing slash lets relative endpoint paths resolve under /v2/, as the
        // recorded path below shows.
        System.setProperty("rml.api.host", server.url("/v2/").toString());
        presenter = new ListenerPresenter(subscriber);
    }

    private Message request() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("program", "system_bulletin");
        presenter.subscribe2(presenter.listener.getSystemConfig(params), 42);
        // Waits at most 500 rounds of 10 ms, about five seconds. The reply is delivered on the
        // main looper, which Robolectric runs only when idled, so both the sleep and the idle are
        // needed; null comes back if nothing arrived.
        for (int i = 0; i < 500 && received == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return received;
    }

    @Test
    public void successReplyReachesSubscriberAsInfoResult() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"header\":{\"code\":\"1000\",\"description\":\"\"},"
                + "\"data\":{\"systemConfigList\":[{\"program\":\"system_bulletin\",\"programValue\":\"hello\"}]}}"));
        Message message = request();
        RecordedRequest recorded = server.takeRequest();
        assertEquals("/v2/public/getSystemConfig?program=system_bulletin", recorded.getPath());
        assertEquals(42, message.what);
        InfoResult<SystemConfigList> result = (InfoResult<SystemConfigList>) message.obj;
        // Header code 1000 is the one that counts as success.
        assertTrue(result.isSuccess());
        assertEquals("hello", result.getData().getSystemConfigList().get(0).getProgramValue());
    }

    @Test
    public void failureCodeReachesSubscriberWithCodeAndDescription() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"header\":{\"code\":\"2001\",\"description\":\"请先登录\"},\"data\":{}}"));
        InfoResult<?> result = (InfoResult<?>) request().obj;
        assertFalse(result.isSuccess());
        assertEquals("2001", result.getCode());
        assertEquals("请先登录", result.getErrmsg());
    }

    @Test
    public void plainDataBecomesDataResultException() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"header\":{\"code\":\"3002\",\"description\":\"\"},\"data\":\"余额不足\"}"));
        // When data is a bare string rather than an object, the subscriber gets an exception
        // instead of an InfoResult, with that string as its message.
        DataResultException error = (DataResultException) request().obj;
        assertEquals("3002", error.getCode());
        assertEquals("余额不足", error.getMsg());
    }
}
