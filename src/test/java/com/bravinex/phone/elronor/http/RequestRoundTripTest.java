/*
 * Sends the app's HomeModuleDataApi and SendSmsCodeApi through EasyHttp to a JDK HttpServer on
 * loopback, and checks both the request that arrives and the model decoded from the reply. setUp
 * starts the server on a free port, records each request's raw query and body, and replies with
 * one fixed JSON body under the status in mStatus. It then initialises MMKV and points EasyHttp at
 * that host with the app's RequestHandler. Callbacks are posted to the main looper, so awaitEvent
 * pumps that looper until the awaited event name appears in mEvents.
 */
package com.bravinex.phone.elronor.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bravinex.phone.elronor.R;
import com.bravinex.phone.elronor.http.api.HomeModuleDataApi;
import com.bravinex.phone.elronor.http.api.SendSmsCodeApi;
import com.bravinex.phone.elronor.http.model.HttpData;
import com.bravinex.phone.elronor.http.model.HttpHomeModuleData;
import com.bravinex.phone.elronor.http.model.RequestHandler;
import com.bravinex.phone.elronor.http.model.RequestServer;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's Api classes sent through EasyHttp with the app's RequestServer and RequestHandler to
 * a loopback server, decoded into the app's models.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestRoundTripTest {

    /**
     * Callbacks append here while awaitEvent idles the main looper; tests compare it with the
     * exact order of events.
     */
    private final List<String> mEvents = new ArrayList<>();
    /**
     * A lifecycle owner moved to RESUMED in setUp; every request is made with it as owner.
     */
    private final LifecycleOwner mOwner = new LifecycleOwner() {
        private final LifecycleRegistry mRegistry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return mRegistry;
        }
    };
    /**
     * The listener given to each HttpCallback's constructor; its methods do nothing.
     */
    private final OnHttpListener<Object> mHost = new OnHttpListener<Object>() {
        @Override
        public void onSucceed(Object result) {
        }

        @Override
        public void onFail(Exception e) {
        }
    };
    private HttpServer mServer;
    /**
     * Written by the test thread and read by the server's handler thread, hence volatile; the same
     * holds for mQuery and mBody.
     */
    private volatile int mStatus = 200;
    private volatile String mQuery;
    private volatile String mBody;
    private Application mApplication;

    @Before
    public void setUp() throws IOException {
        mApplication = RuntimeEnvironment.getApplication();
        ((LifecycleRegistry) mOwner.getLifecycle()).setCurrentState(Lifecycle.State.RESUMED);
        // Port 0 lets the system choose a free port, read back to build the host.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", exchange -> {
            // getRawQuery gives null when the request has no query, as in the POST test.
            mQuery = exchange.getRequestURI().getRawQuery();
            mBody = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = ("{\"code\":\"0\",\"message\":\"\",\"moduleList\":[{\"moduleCode\":\"Lunbo\","
                    + "\"moduleName\":\"轮播\",\"dataList\":[{\"id\":\"7\",\"title\":\"办事指南\"}]}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // The reply body is the same for every status; only the status changes between cases.
            exchange.sendResponseHeaders(mStatus, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        mServer.start();
        // The host ends in "/" so EasyHttp can append the api path to it.
        String host = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";

        MMKV.initialize(mApplication);
        EasyConfig.with(new OkHttpClient())
                .setServer(new RequestServer() {
                    @Override
                    public String getHost() {
                        return host;
                    }
                })
                .setHandler(new RequestHandler(mApplication))
                .into();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void getDecodesTheModelAndFallsBackToTheCacheOnFailure() {
        HttpHomeModuleData[] fresh = new HttpHomeModuleData[1];
        EasyHttp.get(mOwner).api(new HomeModuleDataApi().setModuleCode("Jingxuan").setVersion("v1"))
                .request(new HttpCallback<HttpHomeModuleData>(mHost) {
                    @Override
                    public void onStart(Call call) {
                        mEvents.add("start");
                    }

                    @Override
                    public void onSucceed(HttpHomeModuleData result, boolean cache) {
                        mEvents.add(cache ? "cache" : "network");
                        fresh[0] = result;
                    }

                    @Override
                    public void onEnd(Call call) {
                        mEvents.add("end");
                    }
                });
        awaitEvent("end");

        // The GET carries the api's fields as query parameters, in this order.
        assertEquals("moduleCode=Jingxuan&version=v1", mQuery);
        assertEquals(List.of("start", "network", "end"), mEvents);
        assertEquals("0", fresh[0].getCode());
        assertEquals("Lunbo", fresh[0].getModuleList().get(0).getModuleCode());
        assertEquals("办事指南", fresh[0].getModuleList().get(0).getDataList().get(0).getTitle());

        // HomeModuleDataApi is USE_CACHE_AFTER_FAILURE: a failing server gives the stored result.
        mStatus = 500;
        mEvents.clear();
        HttpHomeModuleData[] cached = new HttpHomeModuleData[1];
        EasyHttp.get(mOwner).api(new HomeModuleDataApi().setModuleCode("Jingxuan").setVersion("v1"))
                .request(new HttpCallback<HttpHomeModuleData>(mHost) {
                    @Override
                    public void onSucceed(HttpHomeModuleData result, boolean cache) {
                        mEvents.add(cache ? "cache" : "network");
                        cached[0] = result;
                    }

                    @Override
                    public void onEnd(Call call) {
                        mEvents.add("end");
                    }
                });
        awaitEvent("end");

        // This callback does not override onStart, so only the cached result and the end are
        // recorded.
        assertEquals(List.of("cache", "end"), mEvents);
        assertEquals(fresh[0], cached[0]);
    }

    @Test
    public void postFormAndA500ReachOnFail() {
        Exception[] failure = new Exception[1];
        // The server fails from the start, so nothing is cached and onFail is the only outcome.
        mStatus = 500;
        EasyHttp.post(mOwner).api(new SendSmsCodeApi().setPhone("13800000000").setType(1))
                .request(new HttpCallback<HttpData<Void>>(mHost) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        mEvents.add("succeed");
                    }

                    @Override
                    public void onFail(Exception e) {
                        mEvents.add("fail");
                        failure[0] = e;
                    }

                    @Override
                    public void onEnd(Call call) {
                        mEvents.add("end");
                    }
                });
        awaitEvent("end");

        // A POST sends its fields as a form body, so no query reaches the server.
        assertNull(mQuery);
        assertEquals("phone=13800000000&type=1", mBody);
        assertEquals(List.of("fail", "end"), mEvents);
        assertTrue(failure[0] instanceof ResponseException);
        // The ResponseException keeps the raw response, whose status is the 500 the server sent.
        assertEquals(500, ((ResponseException) failure[0]).getResponse().code());
        // The failure message begins with the app's http_response_error text, and it must contain
        // no "%" character.
        assertTrue(failure[0].getMessage().startsWith(mApplication.getString(R.string.http_response_error)));
        assertFalse(failure[0].getMessage().contains("%"));
    }

    /** Runs the main looper until the event arrives, while OkHttp works on its own threads. */
    private void awaitEvent(String event) {
        // Ten seconds is the limit before the test fails and lists the events it did receive.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!mEvents.contains(event)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no " + event + " within 10 s; events: " + mEvents);
            }
            // Idling the main looper runs the callbacks EasyHttp has posted so far.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep leaves time for OkHttp's threads to finish the call between
                // idles.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
