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
    @Config(shadows = {PhoneHost.Wifi.class, PhoneHost.Camera.class, PhoneHost.Surface.class})
    public static class Phone {

        private Activity current;
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        private int shot;

        @Test
        public void run() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            PhoneHost.install(RuntimeEnvironment.getApplication());
            String phoneDir = System.getProperty("phone.dir", "");
            if (!phoneDir.isEmpty()) {
                copyTree(Path.of(phoneDir, "data"), app.getDataDir().toPath());
                copyTree(Path.of(phoneDir, "storage"), android.os.Environment.getExternalStorageDirectory().toPath());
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
                    } catch (RuntimeException | IOException e) {
                        System.out.println("! " + e);
                    }
                    show();
                }
            } finally {
                if (!phoneDir.isEmpty()) {
                    copyTree(app.getDataDir().toPath(), Path.of(phoneDir, "data"));
                    copyTree(android.os.Environment.getExternalStorageDirectory().toPath(), Path.of(phoneDir, "storage"));
                }
            }
        }

        private void act(String[] words) throws Exception {
            switch (words[0]) {
                case "tap":
                    tap(find(line(words, 1)));
                    break;
                case "type":
                    ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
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
                    }
                    break;
                case "camera":
                    java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new File(line(words, 1)));
                    if (picture == null) {
                        throw new IllegalArgumentException("no picture in " + line(words, 1));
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

        /** As a touch does: the view, or the nearest one around it that takes clicks, or its row's item click in a list. */
        private static void tap(View view) {
            if (!view.isShown()) {
                throw new IllegalArgumentException("not on the screen: " + view);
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
            (at.isClickable() ? at : view).performClick();
        }

        private static String line(String[] words, int from) {
            return String.join(" ", java.util.Arrays.copyOfRange(words, from, words.length));
        }

        private void start(Class<? extends Activity> cls, Intent intent) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            stack.add(controller);
            current = controller.get();
            follow();
        }

        private void surfaces() {
            if (current != null) {
                PhoneHost.Surface.create(current.getWindow().getDecorView());
            }
        }

        /** Moves to the activity the app started last, and drops the ones that finished. */
        private void follow() {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            stack.removeIf(c -> c.get().isFinishing() && c.get() != current);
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
            if (next != null && next.getComponent() == null && current != null && !current.isFinishing()) {
                // a system screen the host has none of: the user is back at once, so the screen that
                // opened it pauses and resumes; on the default-SMS app question the user says yes
                if (android.provider.Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT.equals(next.getAction())) {
                    org.robolectric.shadows.ShadowTelephony.ShadowSms.setDefaultSmsPackage(
                            next.getStringExtra(android.provider.Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
                }
                stack.stream().filter(c -> c.get() == current).forEach(c -> c.pause().resume());
            }
            if (current != null && current.isFinishing()) {
                stack.removeIf(c -> c.get() == current);
                current = stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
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
            while (stack.size() > at + 1) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
            }
            ActivityController<? extends Activity> top = stack.get(at);
            if (mode == ActivityInfo.LAUNCH_MULTIPLE && !singleTop) {
                stack.remove(at);
                top.pause().stop().destroy();
                return false;
            }
            current = top.get();
            top.pause().newIntent(next).resume();
            follow();
            return true;
        }

        /** The windows on screen, topmost first: the dialogs that show, then the activity. */
        private List<View> windows() {
            List<View> roots = new ArrayList<>();
            for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && !gone(dialog.getContext())) {
                    roots.add(0, dialog.getWindow().getDecorView());
                }
            }
            roots.add(current.getWindow().getDecorView());
            return roots;
        }

        /** A window of an activity that is gone goes with it (Android removes it as leaked). */
        private static boolean gone(Context context) {
            while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
                context = ((android.content.ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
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
            throw new IllegalArgumentException("no view " + key);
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
