package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Stand-in for the phone: starts the backend stand-in, points the app's host setting at it, boots
 * the app on Robolectric from its manifest (application, then the launcher activity) and plays the
 * activity manager's part (start, start for result, set result, finish, back, single-task) while it
 * reads typed lines from standard input:
 * <pre>
 *   tap &lt;view-id&gt;[#n]       touch the n-th visible view with that id, counted from 0
 *   link &lt;view-id&gt; [n]      touch the n-th link (clickable span) in that view's text
 *   shortcut &lt;id&gt;          start the app's launcher shortcut with that id
 *   type &lt;view-id&gt; &lt;text&gt;   set the text of an edit field
 *   back                   press back
 *   wait &lt;ms&gt;              let that much time pass
 *   screen                 print the activity, dialog, toast and visible views; save a PNG
 *   quit
 * </pre>
 * System properties: device.camera.picture names the picture the camera and the gallery give,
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
        System.out.println("[device] backend at " + url);
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> System.out.println("[device] crashed: " + f.getTrace()));
        backend.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h780dp-xxhdpi")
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
        private final PrintStream out = System.out;
        private Application app;
        private ComponentName launcher;
        private int shots;

        @Test
        public void run() throws Exception {
            app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(requestedPermissions());
            Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
            installCamera(app);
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
            while (!stack.isEmpty() && (line = in.readLine()) != null) {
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
                    View view = find(words[1]);
                    // a touch goes to the nearest view that handles clicks
                    while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                        view = (View) view.getParent();
                    }
                    if (view != null) {
                        view.performClick();
                    }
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
                case "wait":
                    settle(Long.parseLong(words[1]));
                    return true;
                case "screen":
                    screen();
                    return true;
                case "quit":
                    return false;
                default:
                    out.println("[device] commands: tap <id>[#n], link <id> [n], shortcut <id>, type <id> <text>, back, wait <ms>, screen, quit");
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
                if (resolved == null || !app.getPackageName().equals(resolved.activityInfo.packageName)) {
                    out.println("[device] leaves the app for " + intent);
                    return;
                }
                component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
                intent.setComponent(component);
            }
            ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
            boolean reuse = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                    || (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && !stack.isEmpty()
                        && top().activity().getClass().getName().equals(component.getClassName()));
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
            String action = intent.getAction();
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
                Uri output = capture ? intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null;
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
                shadowOf(caller).receiveResult(intent, resultCode, data);
            }
            return true;
        }

        /**
         * The phone's camera app answers the capture intents (see answerSystemIntent); its
         * pictures go to DCIM under the external storage root, as on a phone.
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
        }

        private void close(Task task, boolean deliver) {
            Activity activity = task.activity();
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
            } while (now < end && !stack.isEmpty());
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

        /** The user allows what the app asks for. */
        private void answerPermissions() {
            for (Task task : stack) {
                ShadowActivity.PermissionsRequest request = shadowOf(task.activity()).getLastRequestedPermission();
                if (request == null || answered.get(task.activity()) == request) {
                    continue;
                }
                answered.put(task.activity(), request);
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] grants = new int[request.requestedPermissions.length];
                out.println("[device] permission allowed: " + String.join(", ", request.requestedPermissions));
                task.activity().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, grants);
            }
        }

        private void back() {
            Dialog dialog = topDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else if (!stack.isEmpty()) {
                top().activity().onBackPressed();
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

        private View find(String target) {
            String name = target;
            int index = 0;
            int hash = target.indexOf('#');
            if (hash > 0) {
                name = target.substring(0, hash);
                index = Integer.parseInt(target.substring(hash + 1));
            }
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            if (id == 0) {
                id = app.getResources().getIdentifier(name, "id", "android");
            }
            List<View> found = new ArrayList<>();
            for (View root : roots()) {
                collect(root, id, found);
                if (!found.isEmpty()) {
                    break;
                }
            }
            if (index >= found.size()) {
                out.println("[device] no visible view " + target);
                return null;
            }
            return found.get(index);
        }

        private static void collect(View view, int id, List<View> found) {
            if (!view.isShown()) {
                return;
            }
            if (view.getId() == id) {
                found.add(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    collect(group.getChildAt(i), id, found);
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
            save(roots());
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

    private Device() {
    }
}
