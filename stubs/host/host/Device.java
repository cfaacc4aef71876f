package host;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJsPromptResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the phone: starts the backend stand-in, points the app's host setting at it, boots
 * the app on Robolectric from its manifest (application, then the launcher activity) and plays the
 * activity manager's part (start, start for result, set result, finish, back, single-task) while it
 * reads typed lines from standard input:
 * <pre>
 *   tap &lt;view&gt;             click the view (the nearest clickable one); a disabled one does nothing
 *   touch &lt;view&gt;           a finger down and up at the view's centre (the child under it takes it)
 *   drag &lt;view&gt; down|up|left|right   a finger moved across the view
 *   link &lt;view&gt; [n]         touch the n-th link (clickable span) in that view's text
 *   shortcut &lt;id&gt;          start the app's launcher shortcut with that id
 *   type &lt;view&gt; &lt;text&gt;      set the text of an edit field
 *   page link &lt;url&gt; | alert|confirm|prompt &lt;text&gt; | file &lt;accept&gt; [multiple]
 *        | permission &lt;resource&gt; | geo | video     what the page's script or user does
 *   back                   press the back key
 *   install &lt;package&gt;      put another app on the phone (a client the app looks for: QQ, WeChat)
 *   start &lt;activity-class&gt; [key=value ...]   start one of the manifest's activities from outside
 *   notify &lt;n&gt; [action]     tap the n-th notification, or its action (a title, or a button's id)
 *   network off|on         the phone's connectivity
 *   deny|grant &lt;permission&gt; the answer to the app's next request for it (all are granted at first)
 *   deny &lt;permission&gt; never   a refusal with "don't ask again"
 *   wait &lt;ms&gt;              let that much time pass
 *   screen                 print the activity, dialog, toast, visible views and notifications; save a PNG
 *   quit
 * </pre>
 * A view is &lt;view-id&gt;[#n] (the n-th visible one, counted from 0), text=&lt;shown text&gt; or
 * field=&lt;n&gt; (the n-th edit field of the top window). The web engine is {@link WebEngine}, the
 * service manager {@link Services}. The app's requests to the hosts its code names (*.example) reach
 * the backend stand-in, over http and https; with the network off, no host is found.
 * System properties: device.camera.picture names the picture the camera and the gallery give,
 * device.gallery more pictures of the gallery (a folder, or files separated by commas),
 * device.camera.video the video (the media store is {@link Gallery}).
 */
public final class Device {

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer();
        String url = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.setProperty("app.host.url", url);
        System.setProperty("stat.ip.url", url + "cityjson?ie=utf-8");
        System.setProperty("stat.host.url", url + "stat");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // the phone's network: the example hosts the code names are served by the backend stand-in,
        // and with the network off (device.offline) no host is found
        InetSocketAddress here = new InetSocketAddress("127.0.0.1", URI.create(url).getPort());
        // https to them goes through the backend's tunnel to its https side, whose certificate the phone trusts
        InetSocketAddress tunnel = backend.startTls();
        System.setProperty("javax.net.ssl.trustStore", backend.keyStore().getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.KEY_PASSWORD);
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Boolean.getBoolean("device.offline")
                        ? List.of(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("offline.invalid", 80)))
                        : uri.getHost() != null && uri.getHost().endsWith(".example")
                        ? List.of(new Proxy(Proxy.Type.HTTP, "https".equals(uri.getScheme()) ? tunnel : here)) : List.of(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        System.out.println("[device] backend at " + url);
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.out.println("[device] crashed: " + f.getTrace()));
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = {WebEngine.class, WebEngine.DialogAnswer.class, Services.class})
    public static class Session {

        /** One activity on the back stack, with the one that started it for a result. */
        private static final class Task {
            final ActivityController<? extends Activity> controller;
            final Intent intent;
            final Activity caller;
            final int requestCode;
            boolean stopped;

            Task(ActivityController<? extends Activity> controller, Intent intent, Activity caller, int requestCode) {
                this.controller = controller;
                this.intent = intent;
                this.caller = caller;
                this.requestCode = requestCode;
            }

            Activity activity() {
                return controller.get();
            }
        }

        private static final String ANDROID = "http://schemas.android.com/apk/res/android";

        private final List<Task> stack = new ArrayList<>();
        private final IdentityHashMap<Activity, ShadowActivity.PermissionsRequest> answered = new IdentityHashMap<>();
        private final Set<String> denied = new HashSet<>();
        /** Of those, the ones refused with "don't ask again" (deny &lt;permission&gt; never) */
        private final Set<String> never = new HashSet<>();
        private NetworkInfo network;
        private final PrintStream out = System.out;
        private Application app;
        private ComponentName launcher;
        private int shots;

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            // the native graphics look their Java classes up once: here, on the main thread, as a
            // first lookup from a worker thread (a picture decoded in the background) aborts
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
            // Every permission the manifest requests is granted before the app starts. On a phone,
            // dangerous permissions stay ungranted until the user answers a request. Here a
            // refusal exists only after a "deny" command sets it for the next request.
            shadowOf(app).grantPermissions(requestedPermissions());
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            installCamera(app);
            Media.install();
            // a player not given a source yet has nothing to play, and no end (Robolectric's has no
            // media at all then, and fails on a seek)
            ShadowMediaPlayer.setCreateListener((player, shadow) -> {
                ShadowMediaPlayer.MediaInfo nothing = new ShadowMediaPlayer.MediaInfo(0, 0);
                nothing.events.clear();
                ReflectionHelpers.setField(shadow, "mediaInfo", nothing);
            });
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // this phone's id, set at its first start
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                    String.format("%016x", new Random().nextLong()));
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
            launcher.setClassName(app, info.activityInfo.name);
            this.launcher = launcher.getComponent();
            launch(launcher, null, -1);
            settle(600);
            out.println("[device] started " + describeTop());

            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            // the phone goes on when the app has no screen left: its services and notifications stay
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                out.println("> " + line);
                try {
                    if (!command(line)) {
                        break;
                    }
                } catch (RuntimeException e) {
                    out.println("[device] app crashed: " + e);
                    e.printStackTrace(out);
                    break;
                }
                settle(300);
            }
            out.println("[device] stopped");
        }

        private boolean command(String line) throws Exception {
            String[] words = line.split("\\s+", 3);
            switch (words[0]) {
                case "tap":
                    View view = find(line.substring(4).trim());
                    // a touch goes to the nearest view that handles clicks; a disabled one takes it and does nothing
                    while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    if (view != null && view.isEnabled()) {
                        view.performClick();
                    }
                    return true;
                case "touch":
                    View touched = find(line.substring(6).trim());
                    if (touched != null) {
                        drag(touched, "");
                    }
                    return true;
                case "drag":
                    View dragged = find(words[1]);
                    if (dragged != null && words.length > 2) {
                        drag(dragged, words[2]);
                    }
                    return true;
                case "page":
                    page(words[1], words.length > 2 ? words[2] : "");
                    return true;
                case "link":
                    View text = find(words[1]);
                    ClickableSpan[] links = text instanceof TextView && ((TextView) text).getText() instanceof Spanned
                            ? ((Spanned) ((TextView) text).getText()).getSpans(0, ((TextView) text).length(), ClickableSpan.class)
                            : new ClickableSpan[0];
                    int n = words.length > 2 ? Integer.parseInt(words[2]) : 0;
                    if (n < links.length) {
                        links[n].onClick(text);
                    } else {
                        out.println("[device] no link " + n + " in " + words[1]);
                    }
                    return true;
                case "shortcut":
                    Intent shortcut = shortcut(words[1]);
                    if (shortcut != null) {
                        launch(shortcut, null, -1);
                    }
                    return true;
                case "type":
                    View field = find(words[1]);
                    if (field instanceof EditText) {
                        ((EditText) field).setText(words.length > 2 ? words[2] : "");
                    } else if (field != null) {
                        out.println("[device] not an edit field: " + words[1]);
                    }
                    return true;
                case "back":
                    back();
                    return true;
                case "start":
                    String[] start = line.split("\\s+");
                    Intent outside = new Intent().setClassName(app, start[1]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    for (int i = 2; i < start.length; i++) {
                        outside.putExtra(start[i].substring(0, Math.max(0, start[i].indexOf('='))), start[i].substring(start[i].indexOf('=') + 1));
                    }
                    if (app.getPackageManager().resolveActivity(outside, 0) == null) {
                        out.println("[device] no activity " + start[1]);
                    } else {
                        launch(outside, null, -1);
                    }
                    return true;
                case "notify":
                    tapNotification(Integer.parseInt(words[1]), words.length > 2 ? words[2] : null);
                    return true;
                case "network":
                    ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
                    boolean off = "off".equals(words[1]);
                    if (off && network == null) {
                        network = connectivity.getActiveNetworkInfo();
                    }
                    shadowOf(connectivity).setActiveNetworkInfo(off ? null : network);
                    System.setProperty("device.offline", String.valueOf(off));
                    return true;
                case "deny":
                    denied.add(words[1]);
                    shadowOf(app).denyPermissions(words[1]);
                    never.remove(words[1]);
                    if (words.length > 2 && words[2].equals("never")) {
                        never.add(words[1]);
                    }
                    return true;
                case "grant":
                    denied.remove(words[1]);
                    shadowOf(app).grantPermissions(words[1]);
                    return true;
                case "install":
                    // another app on the phone, signed with its own certificate (here: its name)
                    PackageInfo client = new PackageInfo();
                    client.packageName = words[1];
                    client.applicationInfo = new ApplicationInfo();
                    client.applicationInfo.packageName = words[1];
                    client.signatures = new Signature[] {new Signature(words[1].getBytes(StandardCharsets.UTF_8))};
                    shadowOf(app.getPackageManager()).installPackage(client);
                    return true;
                case "wait":
                    settle(Long.parseLong(words[1]));
                    return true;
                case "screen":
                    screen();
                    return true;
                case "quit":
                    return false;
                default:
                    out.println("[device] commands: tap|touch <view>, drag <view> down|up|left|right, link <view> [n], "
                            + "shortcut <id>, type <view> <text>, page link|alert|confirm|prompt|file|permission|geo|video [arg], "
                            + "back, start <activity-class> [key=value ...], notify <n> [action], network off|on, "
                            + "deny <permission> [never], grant <permission>, install <package>, wait <ms>, screen, quit; a view is <id>[#n], text=<shown text> or field=<n>");
                    return true;
            }
        }

        private String[] requestedPermissions() throws Exception {
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            return requested != null ? requested : new String[0];
        }

        // ---- the activity manager's part ----

        private void launch(Intent intent, Activity caller, int requestCode) throws Exception {
            if (answerSystemIntent(intent, caller, requestCode)) {
                return;
            }
            ComponentName component = intent.getComponent();
            if (component == null) {
                ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
                // An intent that resolves only to another package starts nothing, and its caller
                // never gets a result. Android would open that other app instead.
                if (resolved == null || !app.getPackageName().equals(resolved.activityInfo.packageName)) {
                    out.println("[device] leaves the app for " + intent);
                    return;
                }
                component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
                intent.setComponent(component);
            }
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            // All activities share this one stack, whatever their flags. A singleInstance activity
            // is reused here like singleTask, while Android gives it a task of its own.
            // FLAG_ACTIVITY_CLEAR_TOP on a standard-mode activity also reuses the instance through
            // onNewIntent. Android finishes and recreates that activity unless
            // FLAG_ACTIVITY_SINGLE_TOP is also set.
            boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    || (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && !stack.isEmpty()
                        && top().activity().getClass().getName().equals(component.getClassName()));
            if (Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && !stack.isEmpty() && top().activity().getClass().getName().equals(component.getClassName())) {
                return; // the launcher's intent for the running task brings it forward as it is
            }
            for (int i = stack.size() - 1; reuse && i >= 0; i--) {
                if (stack.get(i).activity().getClass().getName().equals(component.getClassName())) {
                    while (stack.size() > i + 1) {
                        close(stack.remove(stack.size() - 1), false);
                    }
                    Task task = top();
                    if (task.stopped) {
                        task.controller.restart().newIntent(intent).resume();
                        task.stopped = false;
                    } else {
                        task.controller.pause().newIntent(intent).resume();
                    }
                    return;
                }
            }
            if (!stack.isEmpty()) {
                top().controller.pause();
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.add(new Task(controller, intent, caller, requestCode));
            controller.setup();
            if (stack.size() > 1 && !controller.get().isFinishing()) {
                Task below = stack.get(stack.size() - 2);
                below.controller.stop();
                below.stopped = true;
            }
        }

        /** The launcher's shortcut: the intent of that id in the launcher activity's shortcuts XML. */
        private Intent shortcut(String id) throws Exception {
            Bundle meta = app.getPackageManager().getActivityInfo(launcher, PackageManager.GET_META_DATA).metaData;
            int xml = meta == null ? 0 : meta.getInt("android.app.shortcuts");
            if (xml != 0) {
                XmlResourceParser parser = app.getResources().getXml(xml);
                String current = null;
                Intent intent = null;
                for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                    if (event == XmlPullParser.START_TAG && "shortcut".equals(parser.getName())) {
                        current = parser.getAttributeValue(ANDROID, "shortcutId");
                    } else if (event == XmlPullParser.START_TAG && "intent".equals(parser.getName()) && id.equals(current)) {
                        intent = new Intent(parser.getAttributeValue(ANDROID, "action"))
                                .setClassName(parser.getAttributeValue(ANDROID, "targetPackage"),
                                        parser.getAttributeValue(ANDROID, "targetClass"))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    } else if (event == XmlPullParser.START_TAG && "extra".equals(parser.getName()) && intent != null) {
                        Bundle extras = new Bundle();
                        app.getResources().parseBundleExtra("extra", Xml.asAttributeSet(parser), extras);
                        intent.putExtras(extras);
                    } else if (event == XmlPullParser.END_TAG && "intent".equals(parser.getName()) && intent != null) {
                        return intent;
                    }
                }
            }
            out.println("[device] no shortcut " + id);
            return null;
        }

        /** The camera and the gallery are the phone's: both give the picture (or video) the run names. */
        private boolean answerSystemIntent(Intent intent, Activity caller, int requestCode) throws Exception {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                return true; // the permission dialog: answered in answerPermissions
            }
            // a chooser is answered by the app that takes the intent it wraps
            Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            String action = asked.getAction();
            boolean video = MediaStore.ACTION_VIDEO_CAPTURE.equals(action);
            boolean capture = video || MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
            boolean pick = Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action);
            if (!capture && !pick) {
                return false;
            }
            String picture = System.getProperty(video ? "device.camera.video" : "device.camera.picture");
            Intent data = null;
            int resultCode = Activity.RESULT_CANCELED;
            if (picture != null && new File(picture).isFile()) {
                resultCode = Activity.RESULT_OK;
                Uri output = capture ? asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
                if (output != null) {
                    try (InputStream src = Files.newInputStream(new File(picture).toPath());
                         OutputStream dst = app.getContentResolver().openOutputStream(output)) {
                        src.transferTo(dst);
                    }
                } else {
                    data = new Intent().setData(Uri.fromFile(new File(picture)));
                }
            }
            out.println("[device] " + (capture ? "camera" : "gallery") + " answered "
                    + (resultCode == Activity.RESULT_OK ? picture : "cancel"));
            if (caller != null && requestCode >= 0) {
                // The camera or gallery answers at once, inside launch, and the caller is never
                // paused for it. On Android the caller is paused while the other app is shown and
                // gets onActivityResult only on its return.
                shadowOf(caller).receiveResult(intent, resultCode, data);
            }
            return true;
        }

        /**
         * The phone's camera app answers the capture intents, its gallery the pick and get-content
         * intents for pictures and videos (see answerSystemIntent); its pictures go to DCIM under
         * the external storage root, as on a phone.
         */
        public static void installCamera(Application app) {
            ShadowEnvironment.setExternalStorageDirectory(
                    android.os.Environment.getExternalStoragePublicDirectory(null).toPath());
            for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.ACTION_VIDEO_CAPTURE}) {
                ResolveInfo camera = new ResolveInfo();
                camera.activityInfo = new ActivityInfo();
                camera.activityInfo.packageName = "com.android.camera";
                camera.activityInfo.name = "com.android.camera.Camera";
                shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(action), camera);
            }
            ComponentName gallery = new ComponentName("com.android.gallery3d", "com.android.gallery3d.app.GalleryActivity");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
            for (String type : new String[]{"image/*", "video/*"}) {
                IntentFilter pick = IntentFilter.create(Intent.ACTION_PICK, type);
                pick.addAction(Intent.ACTION_GET_CONTENT);
                pick.addCategory(Intent.CATEGORY_DEFAULT);
                pick.addCategory(Intent.CATEGORY_OPENABLE);
                shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, pick);
            }
        }

        private void close(Task task, boolean deliver) {
            Activity activity = task.activity();
            // The finishing activity is paused, stopped and destroyed before its caller hears the
            // result and is resumed by follow. On Android the caller gets onActivityResult and
            // resumes first, and the finished activity is stopped and destroyed after that.
            task.controller.pause().stop().destroy();
            if (deliver && task.caller != null && task.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(activity);
                shadowOf(task.caller).receiveResult(task.intent, shadow.getResultCode(), shadow.getResultIntent());
            }
        }

        /** Runs the main looper while time passes, starting and closing activities as asked. */
        private void settle(long millis) throws Exception {
            // the app's clock follows the wall clock, but never by more than 50 ms a step, so
            // slow steps here do not make the app's timers jump
            long now = System.currentTimeMillis();
            long end = now + millis;
            do {
                Thread.sleep(10);
                long last = now;
                now = System.currentTimeMillis();
                ShadowLooper.idleMainLooper(Math.min(now - last, 50), java.util.concurrent.TimeUnit.MILLISECONDS);
                follow();
                for (View root : roots()) {
                    frame(root);
                }
            } while (now < end);
        }

        /** A frame of the display: as drawing does, each shown view advances its scrolling (pagers, flings) */
        private static void frame(View view) {
            if (view.getVisibility() == View.VISIBLE) {
                view.computeScroll();
                for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                    frame(((ViewGroup) view).getChildAt(i));
                }
            }
        }

        private void follow() throws Exception {
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                started.add(next);
            }
            shadowOf(app).clearNextStartedActivities();
            Collections.reverse(started);
            for (ShadowActivity.IntentForResult next : started) {
                launch(next.intent, stack.isEmpty() ? null : top().activity(), next.requestCode);
            }
            answerPermissions();
            Services.stopSelfStopped();
            boolean closed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                Task task = stack.get(i);
                if (task.activity().isFinishing()) {
                    stack.remove(i);
                    close(task, true);
                    closed = true;
                }
            }
            if (closed && !stack.isEmpty() && !top().activity().isFinishing()) {
                Task task = top();
                if (task.stopped) {
                    task.controller.restart();
                    task.stopped = false;
                }
                task.controller.resume();
            }
        }

        /** The user allows what the app asks for, but for what was set to be denied. */
        private void answerPermissions() {
            for (Task task : stack) {
                ShadowActivity.PermissionsRequest request = shadowOf(task.activity()).getLastRequestedPermission();
                if (request == null || answered.get(task.activity()) == request) {
                    continue;
                }
                answered.put(task.activity(), request);
                int[] grants = new int[request.requestedPermissions.length];
                for (int i = 0; i < grants.length; i++) {
                    String permission = request.requestedPermissions[i];
                    grants[i] = denied.contains(permission) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
                    if (grants[i] == PackageManager.PERMISSION_GRANTED) {
                        shadowOf(app).grantPermissions(permission);
                    }
                    // after a refusal the phone has the app give its reason, unless "don't ask again" was chosen
                    shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission,
                            denied.contains(permission) && !never.contains(permission));
                    out.println("[device] permission " + (denied.contains(permission) ? "refused: " : "allowed: ") + permission);
                }
                // the request is over, as when the system hands its result back: the activity may ask again
                ReflectionHelpers.setField(task.activity(), "mHasCurrentPermissionsRequest", false);
                task.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
            }
        }

        /** The back key, down and up, to the top dialog or activity: what they leave unhandled goes back. */
        private void back() {
            Dialog dialog = topDialog();
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                KeyEvent key = new KeyEvent(now, now, action, KeyEvent.KEYCODE_BACK, 0);
                if (dialog != null) {
                    dialog.dispatchKeyEvent(key);
                } else if (!stack.isEmpty()) {
                    top().activity().dispatchKeyEvent(key);
                }
            }
        }

        /**
         * A finger on the view's window: down at its centre and up again, or moved across it
         * (down, up, left, right) in small steps, as touch events.
         */
        private void drag(View view, String direction) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getWidth() / 2f;
            float y = at[1] + view.getHeight() / 2f;
            float dx = direction.equals("left") ? -1 : direction.equals("right") ? 1 : 0;
            float dy = direction.equals("up") ? -1 : direction.equals("down") ? 1 : 0;
            x -= dx * view.getWidth() * 0.3f;
            y -= dy * view.getHeight() * 0.3f;
            View window = view.getRootView();
            long down = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            int steps = dx == 0 && dy == 0 ? 1 : 12;
            for (int i = 1; i <= steps; i++) {
                ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
                x += dx * view.getWidth() * 0.6f / steps;
                y += dy * view.getHeight() * 0.6f / steps;
                int action = i < steps ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
                window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
            }
        }

        /** What the page's own script or its user does, handed to the app's clients as the engine does. */
        private void page(String what, String argument) {
            List<View> found = new ArrayList<>();
            for (View root : roots()) {
                collect(root, WebView.class::isInstance, found);
            }
            if (found.isEmpty()) {
                out.println("[device] no web page on the screen");
                return;
            }
            WebView web = (WebView) found.get(0);
            WebEngine engine = Shadow.extract(web);
            WebChromeClient chrome = engine.getWebChromeClient() != null ? engine.getWebChromeClient() : new WebChromeClient();
            String url = web.getUrl();
            Uri page = Uri.parse(url == null ? "about:blank" : url);
            String origin = page.getScheme() + "://" + page.getAuthority() + "/";
            switch (what) {
                case "link":
                    engine.follow(argument);
                    break;
                case "alert":
                case "confirm":
                case "prompt":
                    JsPromptResult result = new JsPromptResult(answer -> out.println("[web] " + what + " answered "
                            + (!answer.getResult() ? "cancel" : what.equals("prompt") ? ((JsPromptResult) answer).getStringResult() : "ok")));
                    boolean taken = what.equals("alert") ? chrome.onJsAlert(web, url, argument, result)
                            : what.equals("confirm") ? chrome.onJsConfirm(web, url, argument, result)
                            : chrome.onJsPrompt(web, url, argument, "", result);
                    if (!taken) {
                        out.println("[web] the app leaves the " + what + " to the engine's own dialog");
                    }
                    break;
                case "file":
                    String[] accept = argument.split("\\s+");
                    boolean multiple = accept.length > 1 && accept[1].equals("multiple");
                    ValueCallback<Uri[]> chosen = uris -> out.println("[web] file chooser answered " + Arrays.toString(uris));
                    if (!chrome.onShowFileChooser(web, chosen, new WebChromeClient.FileChooserParams() {
                        @Override public int getMode() { return multiple ? MODE_OPEN_MULTIPLE : MODE_OPEN; }
                        @Override public String[] getAcceptTypes() { return new String[]{accept[0]}; }
                        @Override public boolean isCaptureEnabled() { return false; }
                        @Override public CharSequence getTitle() { return null; }
                        @Override public String getFilenameHint() { return null; }
                        @Override public Intent createIntent() {
                            return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(accept[0]);
                        }
                    })) {
                        out.println("[web] the app leaves the file chooser to the engine");
                    }
                    break;
                case "permission":
                    chrome.onPermissionRequest(new PermissionRequest() {
                        @Override public Uri getOrigin() { return Uri.parse(origin); }
                        @Override public String[] getResources() { return new String[]{argument}; }
                        @Override public void grant(String[] resources) { out.println("[web] granted " + Arrays.toString(resources)); }
                        @Override public void deny() { out.println("[web] denied " + argument); }
                    });
                    break;
                case "geo":
                    chrome.onGeolocationPermissionsShowPrompt(origin, (from, allow, retain) ->
                            out.println("[web] geolocation " + (allow ? "allowed" : "refused") + " for " + from));
                    break;
                case "video":
                    chrome.onShowCustomView(new View(web.getContext()), () -> out.println("[web] video left fullscreen"));
                    break;
                default:
                    out.println("[device] page link <url> | alert|confirm|prompt <text> | file <accept> [multiple] "
                            + "| permission <resource> | geo | video");
            }
        }

        private Task top() {
            return stack.get(stack.size() - 1);
        }

        // ---- the screen ----

        /** The last dialog shown in the top activity's window. */
        private Dialog topDialog() {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0 && !stack.isEmpty(); i--) {
                Context context = shown.get(i).getContext();
                while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                    context = ((ContextWrapper) context).getBaseContext();
                }
                if (shown.get(i).isShowing() && context == top().activity()) {
                    return shown.get(i);
                }
            }
            return null;
        }

        private List<View> roots() {
            List<View> roots = new ArrayList<>();
            Dialog dialog = topDialog();
            if (dialog != null && dialog.getWindow() != null) {
                roots.add(dialog.getWindow().getDecorView());
            }
            if (!stack.isEmpty()) {
                roots.add(top().activity().getWindow().getDecorView());
            }
            return roots;
        }

        /** A view by &lt;id&gt;[#n], text=&lt;shown text&gt; or field=&lt;n&gt; (edit fields of the top window). */
        private View find(String target) {
            String name = target;
            int index = 0;
            Predicate<View> match;
            if (target.startsWith("text=")) {
                match = view -> view instanceof TextView && ((TextView) view).getText().toString().equals(target.substring(5));
            } else if (target.startsWith("field=")) {
                index = Integer.parseInt(target.substring(6));
                match = EditText.class::isInstance;
            } else {
                int hash = target.indexOf('#');
                if (hash > 0) {
                    name = target.substring(0, hash);
                    index = Integer.parseInt(target.substring(hash + 1));
                }
                int own = app.getResources().getIdentifier(name, "id", app.getPackageName());
                int system = app.getResources().getIdentifier(name, "id", "android");
                match = view -> view.getId() != 0 && (view.getId() == own || view.getId() == system);
            }
            List<View> found = new ArrayList<>();
            for (View root : roots()) {
                collect(root, match, found);
                if (!found.isEmpty() || target.startsWith("field=")) {
                    break;
                }
            }
            if (index >= found.size()) {
                out.println("[device] no visible view " + target);
                return null;
            }
            return found.get(index);
        }

        private static void collect(View view, Predicate<View> match, List<View> found) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (match.test(view)) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), match, found);
                }
            }
        }

        private String describeTop() {
            return stack.isEmpty() ? "(no activity)" : top().activity().getClass().getSimpleName();
        }

        private void screen() throws Exception {
            out.println("activity: " + describeTop());
            Dialog dialog = topDialog();
            out.println("dialog: " + (dialog == null ? "-" : dialog.getClass().getSimpleName()));
            String toast = ShadowToast.getTextOfLatestToast();
            out.println("toast: " + (toast == null ? "-" : toast));
            for (View root : roots()) {
                print(root, 0);
            }
            List<Notification> posted = notifications();
            for (int i = 0; i < posted.size(); i++) {
                Notification notification = posted.get(i);
                StringBuilder line = new StringBuilder("notification " + i + ":");
                for (String key : new String[]{Notification.EXTRA_TITLE, Notification.EXTRA_TEXT}) {
                    CharSequence text = notification.extras.getCharSequence(key);
                    line.append(text != null ? " \"" + text + "\"" : "");
                }
                for (Notification.Action action : actions(notification)) {
                    line.append(" [").append(action.title).append(']');
                }
                line.append((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? " (ongoing)" : "");
                List<View> shown = new ArrayList<>();
                View shade = shade(notification);
                if (shade != null) {
                    collect(shade, view -> view.hasOnClickListeners() || view instanceof TextView, shown);
                }
                for (View view : shown) {
                    CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
                    line.append(view.hasOnClickListeners() ? " [" + name(view.getId()) + "]" : text != null && text.length() > 0 ? " \"" + text + "\"" : "");
                }
                out.println(line);
            }
            save(roots());
        }

        private static Notification.Action[] actions(Notification notification) {
            return notification.actions != null ? notification.actions : new Notification.Action[0];
        }

        private List<Notification> notifications() {
            return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        }

        /** The notification's own layout as the shade shows it, its buttons sending their intents; or null */
        private View shade(Notification notification) {
            RemoteViews views = notification.contentView;
            return views == null ? null : views.apply(app, new FrameLayout(app), (view, intent, response) -> send(intent));
        }

        /** The shade: a tap on the notification sends its content intent, an action (title or button id) its own */
        private void tapNotification(int n, String action) {
            List<Notification> posted = notifications();
            if (n >= posted.size()) {
                out.println("[device] no notification " + n);
                return;
            }
            Notification notification = posted.get(n);
            if (action == null) {
                // Only the content intent is sent. A notification with FLAG_AUTO_CANCEL stays
                // posted, while a phone's shade removes it on such a tap.
                send(notification.contentIntent);
                return;
            }
            for (Notification.Action button : actions(notification)) {
                if (action.equals(String.valueOf(button.title))) {
                    send(button.actionIntent);
                    return;
                }
            }
            List<View> buttons = new ArrayList<>();
            View shade = shade(notification);
            int id = app.getResources().getIdentifier(action, "id", app.getPackageName());
            if (shade != null && id != 0) {
                collect(shade, view -> view.getId() == id && view.hasOnClickListeners(), buttons);
            }
            if (buttons.isEmpty()) {
                out.println("[device] notification " + n + " has no action " + action);
            } else {
                buttons.get(0).performClick();
            }
        }

        private boolean send(PendingIntent intent) {
            try {
                if (intent != null) {
                    intent.send();
                }
            } catch (PendingIntent.CanceledException e) {
                out.println("[device] the notification's intent is cancelled");
            }
            return true;
        }

        private void print(View view, int depth) {
            if (!view.isShown()) {
                return;
            }
            String id = view.getId() > 0 && (view.getId() >>> 24) != 0 ? name(view.getId()) : null;
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
            if (id != null || (text != null && text.length() > 0)) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < depth; i++) {
                    line.append("  ");
                }
                line.append(id != null ? id : "-").append(' ').append(view.getClass().getSimpleName());
                if (text != null && text.length() > 0) {
                    line.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
                }
                if (view instanceof Checkable && ((Checkable) view).isChecked()) {
                    line.append(" [checked]");
                }
                if (view.isSelected()) {
                    line.append(" [selected]");
                }
                if (!view.isEnabled()) {
                    line.append(" [disabled]");
                }
                out.println(line);
                depth++;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i), depth);
                }
            }
        }

        private String name(int id) {
            try {
                return app.getResources().getResourceEntryName(id);
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** Draws the activity with any dialog over it into target/device/screen-N.png. */
        private void save(List<View> roots) {
            if (roots.isEmpty()) {
                return;
            }
            try {
                View base = roots.get(roots.size() - 1);
                int width = Math.max(1, base.getWidth());
                int height = Math.max(1, base.getHeight());
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                for (int i = roots.size() - 1; i >= 0; i--) {
                    View root = roots.get(i);
                    canvas.save();
                    canvas.translate((width - root.getWidth()) / 2f, (height - root.getHeight()) / 2f);
                    root.draw(canvas);
                    canvas.restore();
                }
                File file = new File("target/device/screen-" + (++shots) + ".png");
                file.getParentFile().mkdirs();
                try (FileOutputStream png = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
                }
                out.println("png: " + file.getPath());
            } catch (Throwable e) {
                out.println("png: not drawn here (" + e + ")");
            }
        }
    }

    /**
     * The phone's service manager: startService / startForegroundService create the manifest's
     * service (one instance a component) and start it, bindService hands its binder to the
     * connection, and a service is destroyed once it is stopped (stopService, stopSelf) and no
     * connection is bound to it. Everything happens on the main thread, after the call, as on a phone.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    public static class Services extends ShadowContextImpl {

        /** A running service and what keeps it */
        private static final class Running {
            ServiceController<? extends Service> controller;
            final List<ServiceConnection> connections = new ArrayList<>();
            IBinder binder;
            boolean started;
            boolean stoppedSelf;
            int starts;
        }

        private static final Map<ComponentName, Running> RUNNING = new LinkedHashMap<>();

        @Implementation
        @Override
        protected ComponentName startService(Intent intent) {
            // No deadline is kept for startForeground here. On Android 8 and later, a service
            // started this way that does not call startForeground in time brings the app down.
            return start(intent);
        }

        @Implementation
        @Override
        protected ComponentName startForegroundService(Intent intent) {
            return start(intent);
        }

        @Implementation
        @Override
        protected boolean stopService(Intent intent) {
            ComponentName name = resolve(intent);
            Running running = name == null ? null : RUNNING.get(name);
            if (running != null) {
                running.started = false;
                post(() -> release(name));
            }
            return running != null;
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ComponentName name = resolve(intent);
            if (name != null) {
                // The flags are ignored, so the service is created even without BIND_AUTO_CREATE,
                // which Android requires for that. The binder is cached per component, so onBind
                // runs once for any intent. Android calls onBind once per distinct intent,
                // compared by filterEquals.
                post(() -> {
                    Running running = running(name, intent);
                    if (running.binder == null) {
                        running.binder = running.controller.get().onBind(intent);
                    }
                    running.connections.add(connection);
                    if (running.binder != null) {
                        connection.onServiceConnected(name, running.binder);
                    } else {
                        connection.onNullBinding(name);
                    }
                });
            }
            return name != null;
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, int flags, java.util.concurrent.Executor executor, ServiceConnection connection) {
            // The executor is ignored: the connection's callbacks run on the main looper, not on
            // the given executor as on Android.
            return bindService(intent, connection, flags);
        }

        @Implementation
        @Override
        protected void unbindService(ServiceConnection connection) {
            for (Map.Entry<ComponentName, Running> entry : RUNNING.entrySet()) {
                if (entry.getValue().connections.remove(connection)) {
                    post(() -> release(entry.getKey()));
                    return;
                }
            }
        }

        /** Services that called stopSelf: stopped, and destroyed once no connection holds them */
        static void stopSelfStopped() {
            for (Map.Entry<ComponentName, Running> entry : new ArrayList<>(RUNNING.entrySet())) {
                Running running = entry.getValue();
                if (!running.stoppedSelf && shadowOf(running.controller.get()).isStoppedBySelf()) {
                    running.stoppedSelf = true;
                    running.started = false;
                    release(entry.getKey());
                }
            }
        }

        private static ComponentName start(Intent intent) {
            ComponentName name = resolve(intent);
            if (name != null) {
                post(() -> {
                    Running running = running(name, intent);
                    running.started = true;
                    running.controller.get().onStartCommand(intent, 0, ++running.starts);
                });
            }
            return name;
        }

        /** The app's own service the intent names, as the manifest declares it; else null */
        private static ComponentName resolve(Intent intent) {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            // Only the app's own services resolve. An exported service of another package gives
            // null and nothing starts, unlike Android, which can start or bind it.
            return info == null || !app.getPackageName().equals(info.serviceInfo.packageName) ? null
                    : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }

        @SuppressWarnings("unchecked")
        private static Running running(ComponentName name, Intent intent) {
            return RUNNING.computeIfAbsent(name, key -> {
                Running running = new Running();
                try {
                    running.controller = Robolectric.buildService(
                            (Class<? extends Service>) Class.forName(key.getClassName()), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                return running;
            });
        }

        private static void release(ComponentName name) {
            Running running = RUNNING.get(name);
            if (running != null && !running.started && running.connections.isEmpty()) {
                RUNNING.remove(name);
                // The service goes straight to onDestroy. Android calls onUnbind first once its
                // last client has unbound.
                running.controller.destroy();
            }
        }

        private static void post(Runnable work) {
            new Handler(Looper.getMainLooper()).post(work);
        }
    }

    /**
     * The phone's web engine, plainly: what a WebView is given (loadUrl, reload, back, a link the
     * app lets through) is loaded as an engine does (page started, the main frame through the
     * app's shouldInterceptRequest or else over HTTP, progress, title, page finished, or the
     * error), and the page history is kept. There is no script engine and nothing is rendered:
     * scripts are printed and answered with "null".
     */
    @Implements(WebView.class)
    public static class WebEngine extends ShadowWebView {

        private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

        @RealObject
        private WebView web;
        private final Handler main = new Handler(Looper.getMainLooper());
        private String title;
        private int loads;

        @Implementation
        @Override
        protected void loadUrl(String url, Map<String, String> headers) {
            if (url.regionMatches(true, 0, "javascript:", 0, 11)) {
                evaluateJavascript(url.substring(11), null);
                return;
            }
            super.loadUrl(url, headers);
            pushEntryToHistory(url);
            load(url, headers);
        }

        @Implementation
        @Override
        protected void reload() {
            super.reload();
            load(getUrl(), null);
        }

        @Implementation
        @Override
        protected void goBack() {
            if (canGoBack()) {
                super.goBack();
                load(getUrl(), null);
            }
        }

        /** The engine's view takes the frame its parent gives it, as a view does */
        @Implementation
        protected boolean setFrame(int left, int top, int right, int bottom) {
            return reflector(ViewFrame.class, web).setFrame(left, top, right, bottom);
        }

        @ForType(View.class)
        interface ViewFrame {
            @Direct
            boolean setFrame(int left, int top, int right, int bottom);
        }

        /** The engine fills the room its view is given; views the app lays over the page are measured too. */
        @Implementation
        protected void onMeasure(int widthSpec, int heightSpec) {
            ReflectionHelpers.callInstanceMethod(ViewGroup.class, web, "measureChildren",
                    ReflectionHelpers.ClassParameter.from(int.class, widthSpec), ReflectionHelpers.ClassParameter.from(int.class, heightSpec));
            ReflectionHelpers.callInstanceMethod(View.class, web, "setMeasuredDimension",
                    ReflectionHelpers.ClassParameter.from(int.class, View.MeasureSpec.getSize(widthSpec)),
                    ReflectionHelpers.ClassParameter.from(int.class, View.MeasureSpec.getSize(heightSpec)));
        }

        /** The page's title; like the engine's native side, each call hands out its own copy. */
        @Implementation
        @Override
        protected String getTitle() {
            return title != null ? new String(title) : getUrl();
        }

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            super.evaluateJavascript(script, callback);
            String shown = script.replaceAll("\\s+", " ");
            System.out.println("[web] script: " + (shown.length() > 300 ? shown.substring(0, 300) + "…" : shown));
            if (callback != null) {
                // Every callback is answered with "null" once the main looper runs. A WebView runs
                // the script and hands back its result as JSON.
                main.post(() -> callback.onReceiveValue("null"));
            }
        }

        /** A link the page's user follows: the app's client may take it, else it is loaded. */
        void follow(String link) {
            String url = link;
            try {
                url = new URL(new URL(getUrl()), link).toString();
            } catch (IOException | RuntimeException e) {
                // not under the page's address: taken as it is written
            }
            WebViewClient client = getWebViewClient();
            boolean taken = client != null && client.shouldOverrideUrlLoading(web, request(url, null, true));
            System.out.println("[web] link " + url + (taken ? ": taken by the app" : ": loaded"));
            if (!taken) {
                loadUrl(url, null);
            }
        }

        private void load(String url, Map<String, String> headers) {
            int load = ++loads;
            WebResourceRequest request = request(url, headers, false);
            main.post(() -> {
                title = null;
                WebViewClient client = getWebViewClient() != null ? getWebViewClient() : new WebViewClient();
                WebChromeClient chrome = getWebChromeClient() != null ? getWebChromeClient() : new WebChromeClient();
                client.onPageStarted(web, url, null);
                // Progress is only ever reported as 10 and then 100. There are no intermediate
                // values as the page arrives.
                chrome.onProgressChanged(web, 10);
                new Thread(() -> {
                    String page = null;
                    IOException failed = null;
                    try {
                        WebResourceResponse response = client.shouldInterceptRequest(web, request);
                        page = response != null && response.getData() != null ? read(response.getData()) : fetch(url, request);
                    } catch (IOException e) {
                        failed = e;
                    }
                    String html = page;
                    IOException error = failed;
                    main.post(() -> {
                        // A load that a newer one has replaced, compared by its loads count, drops
                        // its result. So only the latest load reaches the clients.
                        if (load != loads) {
                            return;
                        }
                        if (error != null) {
                            System.out.println("[web] " + url + " failed: " + error);
                            client.onReceivedError(web, request, error(error));
                        } else {
                            Matcher named = TITLE.matcher(html);
                            title = named.find() ? named.group(1).trim() : url;
                            System.out.println("[web] loaded " + url + " \"" + title + "\"");
                        }
                        chrome.onProgressChanged(web, 100);
                        if (title != null) {
                            chrome.onReceivedTitle(web, getTitle());
                        }
                        client.onPageFinished(web, url);
                    });
                }, "web-engine").start();
            });
        }

        private static String fetch(String url, WebResourceRequest request) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            request.getRequestHeaders().forEach(connection::setRequestProperty);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // A status of 400 or more still loads its error body as the page, and the client gets
            // no onReceivedHttpError. A WebView reports such a status through that callback.
            InputStream body = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            return body == null ? "" : read(body);
        }

        private static String read(InputStream in) throws IOException {
            try (InputStream body = in) {
                return new String(body.readAllBytes(), StandardCharsets.UTF_8);
            }
        }

        private static WebResourceError error(IOException e) {
            int code = e instanceof UnknownHostException ? WebViewClient.ERROR_HOST_LOOKUP
                    : e instanceof SocketTimeoutException ? WebViewClient.ERROR_TIMEOUT : WebViewClient.ERROR_CONNECT;
            return new WebResourceError() {
                @Override public int getErrorCode() { return code; }
                @Override public CharSequence getDescription() { return String.valueOf(e.getMessage()); }
            };
        }

        /** The page hears a JS dialog's cancel too (Robolectric's JsResult only records it). */
        @Implements(JsPromptResult.class)
        public static class DialogAnswer extends ShadowJsPromptResult {
            @RealObject
            private JsPromptResult result;

            @Implementation
            @Override
            protected void cancel() {
                super.cancel();
                ReflectionHelpers.<JsResult.ResultReceiver>getField(result, "mReceiver").onJsResultComplete(result);
            }
        }

        private static WebResourceRequest request(String url, Map<String, String> headers, boolean gesture) {
            Map<String, String> all = new HashMap<>();
            if (headers != null) {
                all.putAll(headers);
            }
            all.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            return new WebResourceRequest() {
                @Override public Uri getUrl() { return Uri.parse(url); }
                @Override public boolean isForMainFrame() { return true; }
                @Override public boolean isRedirect() { return false; }
                @Override public boolean hasGesture() { return gesture; }
                @Override public String getMethod() { return "GET"; }
                @Override public Map<String, String> getRequestHeaders() { return all; }
            };
        }
    }

    private Device() {
    }
}
