package com.tencent.transfer;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/**
 * The host's part of a start, and no more: Robolectric creates the application named in the
 * manifest and its launcher activity; the runner prints what the screen shows (visible texts by
 * view id), saves a PNG of it under target/ (under DIR with -Dphone.dir=DIR), then reads a
 * user's input from standard input, one line each, and prints the screen after each:
 * <pre>
 *   tap ID|TEXT          tap a view by id name or by its shown text
 *   type ID TEXT         type text into a field
 *   back                 press the back key
 *   wait MS              let the app's threads and main looper run for MS milliseconds
 *   insert URI k=v ...   insert a row through the content resolver (as a device's content tool)
 *   camera FILE          hold the picture FILE (PNG, JPEG) before the camera
 *   quit
 * </pre>
 * -Dphone.dir=DIR keeps this phone's data and storage folders in DIR between runs, so that two
 * copies run side by side as two phones; the APKs in DIR/app are installed on it.
 */
public class StartRunner {

    public static void main(String[] args) {
        for (String name : new String[] {"com.tencent.transfer.TApplication", "com.tencent.transfer.ui.TransferActivity"}) {
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                System.out.println("not in the build yet: " + name);
                System.exit(1);
            }
        }
        // Android's runtime has a default handler that reports a thread's uncaught exception.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            System.out.println("FATAL EXCEPTION: " + thread.getName());
            e.printStackTrace(System.out);
        });
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(application = Phone.PhoneApplication.class,
            shadows = {PhoneHost.Wifi.class, PhoneHost.Camera.class, PhoneHost.Surface.class})
    public static class Phone {

        /** The app's Application; the phone's saved data and storage are in place before it starts, as on a phone. */
        public static class PhoneApplication extends TApplication {
            @Override
            public void onCreate() {
                String phoneDir = System.getProperty("phone.dir", "");
                try {
                    if (!phoneDir.isEmpty()) {
                        copyTree(Path.of(phoneDir, "data"), getDataDir().toPath());
                        copyTree(Path.of(phoneDir, "storage"), android.os.Environment.getExternalStorageDirectory().toPath());
                    }
                } catch (IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
                super.onCreate();
            }
        }

        /** The runner's own answer to a line it can't carry out (no such view, ...), apart from the app's exceptions. */
        private static class Refused extends RuntimeException {
            Refused(String message) {
                super(message);
            }
        }

        private Activity current;
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private int shot;
        private int toastsPrinted;

        @Test
        public void run() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            PhoneHost.install(RuntimeEnvironment.getApplication());
            String phoneDir = System.getProperty("phone.dir", "");
            if (!phoneDir.isEmpty()) {
                PhoneHost.installApps(RuntimeEnvironment.getApplication(), new File(phoneDir, "app"));
            }
            com.tencent.transfer.hoststub.SystemProviders.scanMedia(android.os.Environment.getExternalStorageDirectory());
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
            start(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main);
            show();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            try {
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    if (line.isEmpty()) {
                        continue;
                    }
                    System.out.println("> " + line);
                    String[] words = line.split(" ", 3);
                    if (words[0].equals("quit")) {
                        break;
                    }
                    try {
                        act(words);
                    } catch (Refused | IOException e) {
                        System.out.println("! " + e.getMessage());
                    } catch (RuntimeException e) {
                        // thrown by the app on the main thread: the thread's uncaught-exception
                        // handler takes it, as on a phone (the app's own, where it set one)
                        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                    }
                    show();
                }
            } finally {
                if (!phoneDir.isEmpty()) {
                    // as the app left them, deleted files included
                    deleteTree(Path.of(phoneDir, "data"));
                    deleteTree(Path.of(phoneDir, "storage"));
                    copyTree(app.getDataDir().toPath(), Path.of(phoneDir, "data"));
                    copyTree(android.os.Environment.getExternalStorageDirectory().toPath(), Path.of(phoneDir, "storage"));
                }
            }
        }

        private void act(String[] words) throws Exception {
            if (current == null && !words[0].equals("wait") && !words[0].equals("camera")) {
                throw new Refused("no activity on screen: the app is closed");
            }
            switch (words[0]) {
                case "tap":
                    tap(find(line(words, 1)));
                    break;
                case "type":
                    View field = find(words[1]);
                    if (!(field instanceof EditText)) {
                        throw new Refused("not a text field: " + words[1]);
                    }
                    ((EditText) field).setText(words.length > 2 ? words[2] : "");
                    break;
                case "back":
                    // the back key goes down and up in the top window
                    View top = windows().get(0);
                    top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
                    break;
                case "wait":
                    long end = System.currentTimeMillis() + Long.parseLong(words[1]);
                    while (System.currentTimeMillis() < end) {
                        Thread.sleep(20);
                        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                        follow();
                        surfaces();
                        frame();
                    }
                    break;
                case "camera":
                    java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new File(line(words, 1)));
                    if (picture == null) {
                        throw new Refused("no picture in " + line(words, 1));
                    }
                    PhoneHost.Camera.show(picture);
                    break;
                case "insert":
                    ContentValues values = new ContentValues();
                    for (String pair : words.length > 2 ? words[2].split(" ") : new String[0]) {
                        String[] kv = pair.split("=", 2);
                        values.put(kv[0], kv[1].replace('+', ' '));
                    }
                    System.out.println("inserted " + current.getContentResolver().insert(Uri.parse(words[1]), values));
                    break;
                default:
                    System.out.println("? tap, type, back, wait, insert, camera, quit");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            follow();
            surfaces();
        }

        /**
         * As a touch does: the view, or the nearest one around it that takes clicks, or its row's
         * item click in a list; nothing on a disabled view.
         */
        private static void tap(View view) {
            if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
                throw new Refused("not on the screen: " + view);
            }
            View at = view;
            while (!at.isClickable() && at.getParent() instanceof View) {
                View parent = (View) at.getParent();
                if (parent instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) parent;
                    int position = list.getPositionForView(at);
                    list.performItemClick(at, position, list.getItemIdAtPosition(position));
                    return;
                }
                at = parent;
            }
            at = at.isClickable() ? at : view;
            if (!at.isEnabled()) {
                throw new Refused("disabled, the touch does nothing: " + at);
            }
            at.performClick();
        }

        private static String line(String[] words, int from) {
            return String.join(" ", java.util.Arrays.copyOfRange(words, from, words.length));
        }

        /** As the activity manager does: the screen below pauses, the new one comes up, then the one below stops (follow destroys it when it finished). */
        private void start(Class<? extends Activity> cls, Intent intent) {
            ActivityController<? extends Activity> below = controller(current);
            if (below != null) {
                below.pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(controller);
            current = controller.get();
            if (below != null) {
                below.stop();
            }
            follow();
        }

        private ActivityController<? extends Activity> controller(Activity activity) {
            return stack.stream().filter(c -> c.get() == activity).findFirst().orElse(null);
        }

        private void surfaces() {
            if (current != null) {
                PhoneHost.Surface.create(current.getWindow().getDecorView());
            }
        }

        /**
         * As the display does at each frame: the top screen's window, changed since it was last
         * drawn, is drawn again (recorded only: no one sees these pixels, show() draws its own).
         */
        private void frame() {
            View root = current == null ? null : current.getWindow().getDecorView();
            if (root != null && root.isDirty()) {
                root.draw(new android.graphics.Picture().beginRecording(root.getWidth(), root.getHeight()));
            }
        }

        /** Moves to the activity the app started last, and drops the ones that finished. */
        private void follow() {
            toasts();
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // covered screens that finished go; they are stopped already
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing() && c.get() != current) {
                    stack.remove(c);
                    c.destroy();
                }
            }
            if (next != null && next.getComponent() != null) {
                try {
                    if (reuse(next)) {
                        return;
                    }
                    start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                    return;
                } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
                    System.out.println("! no such activity " + next.getComponent().getClassName());
                }
            }
            if (next != null && next.getComponent() == null) {
                system(next);
            }
            if (current != null && current.isFinishing()) {
                ActivityController<? extends Activity> gone = controller(current);
                gone.pause();
                stack.remove(gone);
                current = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
                if (current != null) {
                    stack.get(stack.size() - 1).restart().resume();
                }
                gone.stop().destroy();
                follow();
            }
        }

        /**
         * A system screen the host has none of: it covers the screen on top, and the user is back
         * at once. The package installer installs the APK and answers the screen that asked for a
         * result; on the default-SMS app question the user says yes.
         */
        private void system(Intent next) {
            System.out.println("[system screen] " + next.getAction() + " " + next.getDataString());
            ActivityController<? extends Activity> top = current == null || current.isFinishing() ? null : controller(current);
            if (top != null) {
                top.pause().stop();
            }
            if (android.provider.Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT.equals(next.getAction())) {
                org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage(
                        next.getStringExtra(android.provider.Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
            }
            boolean installer = "application/vnd.android.package-archive".equals(next.getType()) && next.getData() != null;
            if (installer) {
                android.content.pm.PackageInfo installed = PhoneHost.installApk(RuntimeEnvironment.getApplication(),
                        new File(next.getData().getPath()));
                if (installed != null) {
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED,
                            Uri.parse("package:" + installed.packageName)));
                }
            }
            if (top == null) {
                return;
            }
            top.restart();
            try {
                if (installer) {
                    Shadows.shadowOf(current).receiveResult(next, Activity.RESULT_CANCELED, null);
                }
            } catch (RuntimeException notForResult) {
                // started without asking for a result
            }
            top.resume();
        }

        /** Android shows each toast a while over the screen; the host prints it once. */
        private void toasts() {
            List<android.widget.Toast> shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (; toastsPrinted < shown.size(); toastsPrinted++) {
                android.widget.Toast toast = shown.get(toastsPrinted);
                Object text = org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(toast), "text");
                System.out.println("[toast]" + (text != null ? " " + text : ""));
                if (text == null && toast.getView() != null) {
                    print(toast.getView());
                }
            }
        }

        /**
         * As the activity manager does: a singleTask activity, or one started with CLEAR_TOP, that
         * is already in the stack comes to the top (the ones above it finish) and, unless it is a
         * standard one that CLEAR_TOP recreates, gets the intent in onNewIntent; so does a
         * singleTop one already on top. False when a new instance is to be started.
         */
        private boolean reuse(Intent next) throws PackageManager.NameNotFoundException {
            int mode = current.getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode;
            int at = -1;
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass().getName().equals(next.getComponent().getClassName())
                        && !stack.get(i).get().isFinishing()) {
                    at = i;
                }
            }
            boolean singleTop = mode == ActivityInfo.LAUNCH_SINGLE_TOP
                    || (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
            boolean clearTop = mode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            if (at < 0 || !(clearTop || (singleTop && at == stack.size() - 1))) {
                return false;
            }
            // the screen on top is resumed, the ones below it stopped
            while (stack.size() > at + 1) {
                ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
                (above.get() == current ? above.pause().stop() : above).destroy();
            }
            ActivityController<? extends Activity> top = stack.get(at);
            boolean onTop = top.get() == current;
            if (mode == ActivityInfo.LAUNCH_MULTIPLE && !singleTop) {
                stack.remove(at);
                (onTop ? top.pause().stop() : top).destroy();
                // the new instance comes up over the screens left below, which are stopped
                current = null;
                return false;
            }
            current = top.get();
            if (onTop) {
                top.pause().newIntent(next).resume();
            } else {
                top.newIntent(next).restart().resume();
            }
            follow();
            return true;
        }

        /**
         * The windows on screen, topmost first: the dialogs that show, then the activity. A dialog
         * of another screen is behind the top screen, or gone with it (Android removes it as leaked).
         */
        private List<View> windows() {
            List<View> roots = new ArrayList<>();
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                Context owner = dialog.getContext();
                while (owner instanceof android.content.ContextWrapper && !(owner instanceof Activity)) {
                    owner = ((android.content.ContextWrapper) owner).getBaseContext();
                }
                if (dialog.isShowing() && (owner == current || !(owner instanceof Activity))) {
                    roots.add(0, dialog.getWindow().getDecorView());
                }
            }
            roots.add(current.getWindow().getDecorView());
            return roots;
        }

        private View find(String key) {
            int id = current.getResources().getIdentifier(key, "id", current.getPackageName());
            for (View root : windows()) {
                if (id != 0 && root.findViewById(id) != null) {
                    return root.findViewById(id);
                }
                View byText = findText(root, key);
                if (byText != null) {
                    return byText;
                }
            }
            throw new Refused("no view " + key);
        }

        private static View findText(View view, String text) {
            if (view.getVisibility() != View.VISIBLE) {
                return null;
            }
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    View found = findText(group.getChildAt(i), text);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }

        private void show() throws IOException {
            if (current == null) {
                System.out.println("[no activity on screen]");
                return;
            }
            System.out.println("[" + current.getClass().getName() + "]");
            View root = current.getWindow().getDecorView();
            for (View window : windows()) {
                if (window != root) {
                    System.out.println("  [dialog]");
                }
                print(window);
            }
            int width = root.getWidth() > 0 ? root.getWidth() : 480;
            int height = root.getHeight() > 0 ? root.getHeight() : 800;
            // as the next frame would: content set again (in onResume, say) is laid out before it shows
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // two phones side by side keep their screens apart, each in its own folder
            String dir = System.getProperty("phone.dir", "");
            File file = new File(dir.isEmpty() ? "target" : dir, "screen-" + (++shot) + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(saved " + file + ")");
        }

        private void print(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                String name = view.getId() > 0 ? idName(view) : "-";
                System.out.println("  " + name + ": " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    print(group.getChildAt(i));
                }
            }
        }

        private String idName(View view) {
            try {
                return current.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "-";
            }
        }

        private static void deleteTree(Path dir) throws IOException {
            if (Files.isDirectory(dir)) {
                try (Stream<Path> paths = Files.walk(dir)) {
                    for (Path p : (Iterable<Path>) paths.sorted(java.util.Comparator.reverseOrder())::iterator) {
                        Files.delete(p);
                    }
                }
            }
        }

        private static void copyTree(Path from, Path to) throws IOException {
            if (!Files.isDirectory(from)) {
                return;
            }
            try (Stream<Path> paths = Files.walk(from)) {
                for (Path p : (Iterable<Path>) paths::iterator) {
                    Path target = to.resolve(from.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }
}
