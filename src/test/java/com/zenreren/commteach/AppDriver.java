package com.zenreren.commteach;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Drives the app as a user does: starts it from the launcher, follows each activity that it
 * starts (delivering results to the one that asked), clicks and types on its views.
 */
public final class AppDriver {
    private ActivityController<? extends Activity> current;

    /**
     * Grants storage as a user does at the prompt, then starts the launcher activity.
     */
    public static AppDriver launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name);
        AppDriver driver = new AppDriver();
        driver.start(main);
        return driver;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            current = Robolectric.buildActivity(cls, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        idle();
        // a page that hands over at once (a splash) is followed to the next
        if (activity().isFinishing() && shadowOf(activity()).peekNextStartedActivity() != null) {
            next();
        }
    }

    public Activity activity() {
        return current.get();
    }

    /**
     * Runs what is queued on the main thread.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits (running the main thread) until the condition holds, for background work and the
     * server's answers.
     */
    public static void waitFor(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Waits until the current activity starts another, then shows that one.
     */
    public Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        Activity from = activity();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                || (started[0] = shadowOf(app).getNextStartedActivity()) != null, "an activity to start from " + from);
        if (from.isFinishing()) {
            current.pause().stop().destroy();
        } else {
            current.pause().stop();
        }
        start(started[0]);
        return activity();
    }

    /**
     * Whether the current activity started the given activity (the intent is consumed).
     */
    public Intent nextStarted() {
        Intent intent = shadowOf(activity()).getNextStartedActivity();
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public <T extends View> T view(int id) {
        T v = activity().findViewById(id);
        if (v == null) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            v = dialog == null ? null : dialog.findViewById(id);
        }
        if (v == null) {
            throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
        return v;
    }

    public void click(int id) {
        View v = view(id);
        if (!v.performClick()) {
            throw new AssertionError("not clickable: " + v);
        }
        idle();
    }

    public void type(int id, String text) {
        TextView v = view(id);
        v.setText(text);
        idle();
    }

    /**
     * The screen as text: each view's class, id and text, the latest dialog on top.
     */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append(activity().getClass().getName()).append('\n');
        dump(activity().getWindow().getDecorView(), 1, sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("dialog\n");
            dump(dialog.getWindow().getDecorView(), 1, sb);
        }
        return sb.toString();
    }

    private static void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id that is not a resource
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), depth + 1, sb);
            }
        }
    }

    /**
     * Draws the screen (with the latest dialog centred on top) into a PNG file.
     */
    public void picture(String path) throws IOException {
        View decor = activity().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
