package com.ralrinia.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (scripts/start.sh; the normal test run leaves it out, as its name is no test's).
 * Robolectric, the app's host, builds the Application from the manifest and runs its onCreate. This then does
 * what Android's activity manager does: starts the launcher activity, or -Dstart.activity with -Dstart.extras
 * (k=v,k:int=1,k:bool=true,…) from the running app's context, runs each activity the app starts, and lets the
 * main looper run for -Dstart.wait ms. It clicks each -Dstart.click text in turn (several split by '|'), prints
 * the texts of the screen it reaches (the top activity and the dialogs and popup it shows) and saves it to -Dstart.png.
 * Activities start in the order the app started them, the last on top. A singleTask activity already running, or one
 * that a FLAG_ACTIVITY_CLEAR_TOP intent reaches, sees those above it finish and takes the intent in onNewIntent (paused
 * around it when on top); a standard one without FLAG_ACTIVITY_SINGLE_TOP is started afresh in its place instead.
 * One that finishes in onCreate is destroyed unstarted.
 * An activity started for a result hands its result back to the one that started it when it finishes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    /** The activities started and not yet destroyed, the top one last. */
    static final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** Each running activity that was started for a result, and the activity that started it. */
    static final Map<Activity, Activity> callers = new HashMap<>();

    @Test
    public void start() throws Exception {
        Thread exit = new Thread(() -> System.out.println("== the app ended its process"));
        Runtime.getRuntime().addShutdownHook(exit);
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name.startsWith(".") ? app.getPackageName() + name : name);
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            if (extra.contains("=")) {
                String key = extra.substring(0, extra.indexOf('=')), value = extra.substring(extra.indexOf('=') + 1);
                if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                else if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
                else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
                else intent.putExtra(key, value);
            }
        }
        startFromApp(intent);
        for (String text : System.getProperty("start.click", "").split("\\|")) {
            if (!text.isEmpty()) {
                click(text);
                run();
            }
        }
        System.out.println("== screen: " + (top() == null ? "(none)" : top().getClass().getName()));
        texts().forEach(System.out::println);
        String png = System.getProperty("start.png", "target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png);
        Runtime.getRuntime().removeShutdownHook(exit);
    }

    /** Starts the app from its launcher and goes to the main screen as a user does: licence agreed, guide skipped. */
    public static Activity toMainScreen() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        startFromApp(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        click(app.getString(R.string.public_license_agree));
        run();
        click(app.getString(R.string.public_skip));
        run();
        return top();
    }

    /** Starts the intent from the running app's context, as the activity manager does for a new task. */
    public static void startFromApp(Intent intent) throws InterruptedException {
        running.clear();
        callers.clear();
        RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        run();
    }

    /** Starts each activity the app asked for, finishes those that finished, and lets the main looper run. */
    public static void run() throws InterruptedException {
        int rounds = (int) (Long.getLong("start.wait", 3000) / 100), launches = 0;
        for (int round = 0; round < rounds; round++) {
            // the starts in the order the app made them (Robolectric hands the latest first), and the same starts as the
            // activity manager keeps them with their request codes (-1: no result asked)
            List<Intent> started = new ArrayList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(0, next);
            List<ShadowActivity.IntentForResult> forResults = new ArrayList<>();
            for (ShadowActivity.IntentForResult f; top() != null && (f = shadowOf(top()).getNextStartedActivityForResult()) != null; ) forResults.add(f);
            for (Intent next : started) {
                if (launches++ >= 20) break;
                int requestCode = -1;
                for (ShadowActivity.IntentForResult f : forResults) if (f.intent == next) requestCode = f.requestCode;
                launch(next, requestCode);
                round = 0;
            }
            Thread.sleep(100); // the app's own threads (network, timers) go on meanwhile
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing()) {
                    boolean wasTop = c.get() == top(); // those below it were paused and stopped by launch
                    (wasTop ? c.pause().stop() : c).destroy();
                    running.remove(c);
                    ActivityController<? extends Activity> below = wasTop && top() != null ? running.get(running.size() - 1) : null;
                    if (below != null) below.restart();
                    handResult(c.get());
                    if (below != null) below.resume();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static void launch(Intent intent, int requestCode) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = intent.resolveActivityInfo(app.getPackageManager(), 0);
        if (info == null || !info.packageName.equals(app.getPackageName())) {
            System.out.println("== no activity of the app takes " + intent);
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(info.name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("the manifest names " + info.name + ", which the build lacks", e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            running.forEach(c -> c.get().finish());
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        for (int i = 0; (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || clearTop) && i < running.size(); i++) {
            ActivityController<? extends Activity> found = running.get(i);
            if (type.isInstance(found.get()) && !found.get().isFinishing()) {
                // singleTask or clear-top: the ones above it finish (run() then brings it back to the top)
                running.subList(i + 1, running.size()).forEach(c -> c.get().finish());
                if (info.launchMode == ActivityInfo.LAUNCH_MULTIPLE && (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) {
                    found.get().finish(); // a standard activity is started afresh in its place
                    break;
                }
                // it takes the intent as Android hands it: paused around onNewIntent when on top, else before it restarts
                boolean onTop = i == running.size() - 1;
                if (onTop) found.pause();
                found.newIntent(intent);
                if (onTop) found.resume();
                return;
            }
        }
        ActivityController<? extends Activity> previous = running.isEmpty() ? null : running.get(running.size() - 1);
        if (previous != null) previous.pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        running.add(controller);
        if (requestCode >= 0 && previous != null) callers.put(controller.get(), previous.get());
        controller.create();
        if (controller.get().isFinishing()) {
            // it finished in onCreate: as Android does, it is destroyed unstarted, and the one below it resumes
            running.remove(controller.destroy());
            handResult(controller.get());
            if (previous != null) previous.resume();
            return;
        }
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        if (previous != null) previous.stop();
    }

    /** As Android does: the result of a finished activity reaches the one that asked for it, before that one resumes. */
    static void handResult(Activity finished) {
        Activity caller = callers.remove(finished);
        if (caller != null && !caller.isDestroyed()) {
            shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        }
    }

    /** The top activity paused and resumed in place, as Android does when a window of another app shows over it and goes. */
    public static void pauseAndResumeTop() throws InterruptedException {
        running.get(running.size() - 1).pause().resume();
        run();
    }

    public static Activity top() {
        return running.isEmpty() ? null : running.get(running.size() - 1).get();
    }

    /** The windows of the screen from bottom to top: the top activity's, each dialog shown on it, the last popup shown. */
    static List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (top() != null) windows.add(top().getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // a dialog shows over the activity it belongs to, not over those started after it
            Context owner = dialog.getContext();
            while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            if (dialog.isShowing() && dialog.getWindow().getDecorView().isAttachedToWindow() && (!(owner instanceof Activity) || owner == top())) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) windows.add(popup.getContentView().getRootView());
        return windows;
    }

    public static List<String> texts() {
        List<String> texts = new ArrayList<>();
        windows().forEach(window -> collect(window, texts, null));
        return texts;
    }

    /** Texts of the views on screen, in order; with a text given, finds the view that shows it instead. */
    static View collect(View view, List<String> texts, String wanted) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return null;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (text.isEmpty() && tv.getHint() != null) text = "[" + tv.getHint() + "]";
            if (wanted != null && wanted.equals(text)) return view;
            if (!text.isEmpty()) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = collect(((ViewGroup) view).getChildAt(i), texts, wanted);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the view showing the text (in the topmost window that has one), or its nearest clickable parent. */
    public static void click(String text) {
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View view = collect(windows.get(i), new ArrayList<>(), text);
            while (view != null && !view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            if (view != null) {
                System.out.println("== click \"" + text + "\"");
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no view on screen shows \"" + text + "\"; it shows " + texts());
    }

    /** The screen as drawn: the top activity's window, then each dialog over a dimmed backdrop, centred. */
    static Bitmap screenshot() {
        android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Bitmap bitmap = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        List<View> windows = windows();
        for (int i = 0; i < windows.size(); i++) {
            View window = windows.get(i);
            if (i > 0) canvas.drawColor(0x99000000);
            int save = canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, i == 0 ? 0 : (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        return bitmap;
    }
}
