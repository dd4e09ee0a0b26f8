package com.zenreren.commteach;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.cpbase.authentication.base.AddressOperater;
import com.zenreren.cpbase.authentication.base.CurrentUser;
import com.zenreren.cpk12.baselibrary.mvp.IView;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;
import com.zenreren.cpk12.index.activitys.RainHomeActivity;
import com.zenreren.cpk12.index.activitys.RainTeacherHomeActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.zenreren.cpbase.authentication.activities.LoginActivity;
import com.zenreren.cpbase.authentication.activities.LoginSettingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import standin.server.SchoolServer;
import standin.wechat.WeChatApp;

/**
 * Drives the app as a user does: starts it from the launcher, follows each activity that it
 * starts (delivering results to the one that asked), clicks and types on its views.
 */
public final class AppDriver {
    /** The activities on the back stack, the current one last, each with the intent that started it. */
    private final Deque<Object[]> stack = new ArrayDeque<>();
    /** Activities that the app started and that are not in the build (yet). */
    public final List<String> absent = new ArrayList<>();
    /** The activities that were opened, in order. */
    public final List<String> started = new ArrayList<>();
    /** Intents that the app handed to other apps (no component: viewing a file, …). */
    public final List<Intent> outside = new ArrayList<>();
    /** The activity that handed each of them, which gets the answer of one that asks for a result. */
    private final List<Activity> askers = new ArrayList<>();
    /** The drivers of the test that runs, whose pages its tear-down closes. */
    private static final List<AppDriver> drivers = new ArrayList<>();

    /**
     * Each driver registers itself so that closeAll also reaches the pages of drivers made earlier
     * in the same test.
     */
    private AppDriver() {
        drivers.add(this);
    }

    /**
     * Ends the app's process at the end of a test, or before it starts again: the windows of the
     * pages left open go (no lifecycle runs, as none does when a process ends), so work that
     * answers afterwards lays none of them out.
     */
    public static void closeAll() {
        for (AppDriver driver : drivers) {
            for (Object[] entry : driver.stack) {
                Activity page = ((ActivityController<?>) entry[0]).get();
                View decor = page.getWindow().peekDecorView();
                if (decor != null && decor.isAttachedToWindow()) {
                    page.getWindowManager().removeViewImmediate(decor);
                }
            }
            driver.stack.clear();
        }
        // The list is static, so it is cleared here; otherwise the next test would close pages
        // that are already gone.
        drivers.clear();
    }

    /**
     * Grants storage as a user does at the prompt, then starts the launcher activity and follows it
     * to the page that stays.
     */
    public static AppDriver launch() {
        // The server's data is reset first, then the app's static session, so each launch starts
        // from the same data and an empty login.
        SchoolServer.start().reset();
        AppState.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // the device's shared storage, mounted (the notes keep their pictures there)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // This is the first launcher activity that the package declares. A manifest with none
        // makes get(0) throw IndexOutOfBoundsException.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // The class name is set explicitly so that push can load the class by name.
        main.setClassName(app, info.activityInfo.name);
        AppDriver driver = new AppDriver();
        driver.push(main);
        driver.settle();
        return driver;
    }

    /** Installs the WeChat app's stand-in on the device, as a user installs an app. */
    public static void installWeChat() {
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = WeChatApp.PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = WeChatApp.PACKAGE;
        packages.installPackage(info);
        packages.addActivityIfNotPresent(new ComponentName(WeChatApp.PACKAGE, WeChatApp.class.getName()));
    }

    /**
     * The intent must carry a component. settle checks for a null component before calling this.
     */
    private static boolean inBuild(Intent intent) {
        try {
            Class.forName(intent.getComponent().getClassName());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private void push(Intent intent) {
        // The current page is paused and stopped before the new one is built, in the order the
        // system uses.
        if (!stack.isEmpty()) {
            controller().pause().stop();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The entry keeps the starting intent so that pop can hand it back as the request when
            // the result arrives.
            stack.addLast(new Object[]{Robolectric.buildActivity(cls, intent), intent});
            started.add(cls.getName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError("not in the build: " + intent.getComponent().getClassName());
        }
        // setup runs create, start, post-create, resume and makes the window visible.
        controller().setup();
    }

    /**
     * An intent with FLAG_ACTIVITY_CLEAR_TOP to a page on the back stack: the pages above it close and
     * it gets the intent (onNewIntent), as the system does; false when no such page is there.
     */
    private boolean bringBack(Intent intent) {
        // Only CLEAR_TOP brings a page back. Any other intent always pushes a new page, even to a
        // class already on the stack.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return false;
        }
        String name = intent.getComponent().getClassName();
        if (pages().stream().noneMatch(page -> page.getName().equals(name))) {
            return false;
        }
        // Pages are removed from the top down, so with two pages of the class, the upper one gets
        // the intent.
        while (!activity().getClass().getName().equals(name)) {
            ((ActivityController<?>) stack.removeLast()[0]).pause().stop().destroy();
        }
        // restart is needed because push stopped this page when it covered it.
        controller().restart().newIntent(intent).resume();
        return true;
    }

    /**
     * Closes the finished current activity and hands its result to the one below.
     */
    private void pop() {
        Object[] top = stack.removeLast();
        ActivityController<?> done = (ActivityController<?>) top[0];
        Activity finished = done.get();
        // The result is read before destroy, while the finished activity still holds it.
        int code = shadowOf(finished).getResultCode();
        Intent data = shadowOf(finished).getResultIntent();
        done.pause().stop().destroy();
        if (!stack.isEmpty()) {
            // Restarted before the result is delivered, and resumed after it, as the system
            // delivers onActivityResult before onResume.
            controller().restart();
            try {
                shadowOf(activity()).receiveResult((Intent) top[1], code, data);
            } catch (NullPointerException startedWithoutResult) {
                // the page was started with startActivity (or opened by the test): no result to hand back
            }
            controller().resume();
        }
    }

    private ActivityController<? extends Activity> controller() {
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> c = (ActivityController<? extends Activity>) stack.getLast()[0];
        return c;
    }

    /** The current activity made again, as on turning the device. */
    public void recreate() {
        controller().recreate();
        settle();
    }

    public Activity activity() {
        return controller().get();
    }

    /**
     * The activities on the back stack, bottom first.
     */
    public List<Class<?>> pages() {
        List<Class<?>> pages = new ArrayList<>();
        for (Object[] entry : stack) {
            pages.add(((ActivityController<?>) entry[0]).get().getClass());
        }
        return pages;
    }

    /**
     * Runs what is queued on the main thread, then follows the activities that it started or
     * finished, as the system does.
     */
    public void settle() {
        while (true) {
            idle();
            // Starts made by the current activity come first; then those made through the
            // application context, such as from services.
            Intent started = shadowOf(activity()).getNextStartedActivity();
            if (started == null) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent with no component goes to another app. It is recorded together with its
            // asker, at the same index, so that answer can deliver the result.
            if (started != null && started.getComponent() == null) {
                outside.add(started);
                askers.add(activity());
            } else if (started != null && !inBuild(started)) {
                // A class missing from the build is only recorded; the current page stays and the
                // loop goes on.
                absent.add(started.getComponent().getClassName());
            } else if (started != null) {
                // A page that starts another and finishes itself, such as a splash, is dropped
                // without handing a result. This happens before the next page is pushed.
                boolean finishing = activity().isFinishing();
                if (finishing) {
                    Object[] top = stack.removeLast();
                    ((ActivityController<?>) top[0]).pause().stop().destroy();
                }
                if (!bringBack(started)) {
                    push(started);
                }
            } else if (activity().isFinishing() && stack.size() > 1) {
                pop();
            } else {
                return;
            }
        }
    }

    /**
     * A start after the first: the guide's privacy terms agreed and the guide passed, as a user
     * did at the first start, then the launcher.
     */
    public static AppDriver launchAgain() {
        AppDriver first = launch();
        first.click(R.id.tv_sure);
        ViewPager pager = first.view(R.id.tmp_view_pager);
        // Index 2 is the guide's third page, which holds the enter button. Passing false skips the
        // animation, so the button is there at once.
        pager.setCurrentItem(2, false);
        first.click(R.id.btn_enter);
        return first;
    }

    /**
     * Sets the server's address in the login settings as a user types it.
     */
    public void setServer(String address) {
        waitFor(LoginSettingActivity.class);
        click(R.id.iv_type_handle_input);
        type(R.id.edt_input_server, address);
        click(R.id.tv_sure);
    }

    /**
     * From the first start to a signed-in user: the guide, the server's address, the login, the
     * home with its tiles.
     */
    public static AppDriver loginAs(String account, String password) {
        return loginAs(account, password, () -> { });
    }

    /** The same, with the school's data changed before the login (after the server's reset). */
    public static AppDriver loginAs(String account, String password, Runnable before) {
        AppDriver app = loginFromStart(account, password, before);
        app.waitFor(app::atHome, "the home");
        return app;
    }

    /** The first start to the login, with the school's data changed before it, then the login. */
    public static AppDriver loginFromStart(String account, String password, Runnable before) {
        AppDriver app = launchAgain();
        before.run();
        // The settings field takes the host and port without the scheme.
        app.setServer(SchoolServer.start().url().replace("http://", ""));
        app.waitFor(LoginActivity.class);
        app.login(account, password);
        return app;
    }

    /**
     * A home shows (the student's, or the teacher's that it hands on to) with its tiles, or with
     * the notice that it has none.
     */
    public boolean atHome() {
        Activity a = activity();
        if (!(a instanceof RainHomeActivity || a instanceof RainTeacherHomeActivity) || a.isFinishing()) {
            return false;
        }
        RecyclerView tiles = a.findViewById(R.id.recycler_study_app);
        // A school with no tiles still counts as home, through its empty layout.
        return tiles.getAdapter().getItemCount() > 0 || a.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE;
    }

    /**
     * What the home does after a login before it opens any module: the sub-system addresses from
     * the basic web service (the app's PlatformUrlUtils), then the rain platform's base
     * information (Global/GetBaseInfo), kept as the home keeps them.
     */
    public void platform() {
        PlatformUrlUtils.initSpKey();
        // A one-element array lets the listener set the outcome. It stays null until one of the
        // callbacks runs.
        String[] outcome = new String[1];
        PlatformUrlUtils.getPlatformUrl(new AddressOperater(activity()).getBaseAddress(), new QuietView(activity()),
                new PlatformUrlUtils.OnPlatformUrlListener() {
                    @Override
                    public void onSuccess() {
                        outcome[0] = "ok";
                    }

                    @Override
                    public void onError(String msg) {
                        outcome[0] = msg;
                    }
                });
        waitFor(() -> outcome[0] != null, "the platform's addresses");
        // Any outcome but "ok" is the error's message.
        if (!"ok".equals(outcome[0])) {
            throw new AssertionError(outcome[0]);
        }
        JsonObject info;
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(PlatformUrlUtils.getRainUrl() + "Global/GetBaseInfo")
                .header("Authorization", "X-Token=" + CurrentUser.Token).build()).execute()) {
            // A reply without Data leaves info null, and the first get below then throws
            // NullPointerException.
            info = JsonParser.parseString(r.body().string()).getAsJsonObject().getAsJsonObject("Data");
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        PlatformUrlUtils.setRainPlateInfo(info.get("PreviewServerRootUrl").getAsString(), info.get("ResHttpServerRootUrl").getAsString());
        PlatformUrlUtils.setTeachPlanUrl(info.get("ResMgrServerRootUrl").getAsString());
        PlatformUrlUtils.setProductRange(info.get("ProductUseRange").getAsInt());
        PlatformUrlUtils.refreshBaseInfo();
    }

    /** The home's view for the platform calls: nothing to show while they run. */
    private static final class QuietView implements IView {
        private final Context context;

        QuietView(Context context) {
            this.context = context;
        }

        @Override
        public void showProcessDialog() {
        }

        @Override
        public void dismissProcessDialog() {
        }

        @Override
        public void loadToastError(String msg) {
        }

        @Override
        public Context getContext() {
            return context;
        }
    }

    /**
     * Opens a page with the intent that the app builds for it (as a link or a list that is not in
     * the code does), on top of the current one.
     */
    @SuppressWarnings("unchecked")
    public <A extends Activity> A open(Intent intent) {
        if (intent.getComponent() == null) {
            throw new AssertionError("an explicit intent is needed");
        }
        push(intent);
        settle();
        return (A) activity();
    }

    /**
     * Types the account and password on the login page and logs in.
     */
    public void login(String account, String password) {
        type(R.id.userNameText, account);
        type(R.id.passwordText, password);
        click(R.id.btnLogin);
    }

    /**
     * Runs what is queued on the main thread.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits (running the main thread, following started activities) until the condition holds,
     * for background work and the server's answers.
     */
    public void waitFor(BooleanSupplier condition, String what) {
        // The deadline is 15 s of real time. Each round moves the main looper's clock 50 ms and
        // sleeps 20 ms, so background threads and the server can answer.
        long end = System.currentTimeMillis() + 15000;
        // settle runs before the first check, so a condition that holds once the queued work has
        // run returns without waiting.
        settle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; last toast: "
                        + ShadowToast.getTextOfLatestToast() + "; screen:\n" + screen());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle();
        }
    }

    /**
     * Waits until the app shows an activity of the class.
     */
    public <A extends Activity> A waitFor(Class<A> page) {
        waitFor(() -> page.isInstance(activity()), page.getSimpleName());
        return page.cast(activity());
    }

    /**
     * Waits until a toast with the text shows.
     */
    public void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), "the toast " + text);
    }

    public <T extends View> T view(int id) {
        T v = activity().findViewById(id);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // The page's views win. After that, only showing dialogs are searched, newest first.
        for (int i = dialogs.size() - 1; v == null && i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                v = dialogs.get(i).findViewById(id);
            }
        }
        if (v == null) {
            // The latest dialog is the last resort, searched even when it no longer shows.
            Dialog dialog = ShadowDialog.getLatestDialog();
            v = dialog == null ? null : dialog.findViewById(id);
        }
        if (v == null) {
            throw new AssertionError("no view " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
        return v;
    }

    /**
     * The latest intent with this action that the app handed to another app (a gallery, a crop
     * screen).
     */
    public Intent asked(String action) {
        // The newest request comes first, so a repeated ask is answered from its latest intent.
        for (int i = outside.size() - 1; i >= 0; i--) {
            if (action.equals(outside.get(i).getAction())) {
                return outside.get(i);
            }
        }
        throw new AssertionError("the app asked for no " + action + "; screen:\n" + screen());
    }

    /**
     * Answers that request as the other app does: the result goes to the activity that asked.
     */
    public void answer(String action, int resultCode, Intent data) {
        Intent request = asked(action);
        // askers grows in step with outside, so the same index finds the activity that asked.
        int i = outside.indexOf(request);
        outside.remove(i);
        // The request is removed from both lists, so it is answered only once.
        shadowOf(askers.remove(i)).receiveResult(request, resultCode, data);
        settle();
    }

    public void click(int id) {
        View v = view(id);
        // performClick returns false when the view has no click listener.
        if (!v.performClick()) {
            throw new AssertionError("not clickable: " + v);
        }
        settle();
    }

    /**
     * Clicks the visible view that shows the text: in the latest dialog if one shows, else on the
     * page.
     */
    public void clickText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The showing dialog is searched before the page, as it covers it.
        View found = dialog != null && dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), text) : null;
        if (found == null) {
            found = withText(activity().getWindow().getDecorView(), text);
        }
        if (found == null) {
            throw new AssertionError("nothing shows " + text + "; screen:\n" + screen());
        }
        // Unlike click, a view without a listener does not fail here.
        found.performClick();
        settle();
    }

    private static View withText(View v, String text) {
        // Invisible and gone views are skipped together with their children.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // contentEquals is used because getText may return a Spanned rather than a String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Starts the app again, as after its process ended: what it keeps in memory is gone, its files
     * and settings stay.
     */
    public static AppDriver relaunch() {
        // Pages are closed before the statics are cleared. The server is not reset, so its data
        // stays, as it would across a restart.
        closeAll();
        AppState.reset();
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, info.activityInfo.name);
        AppDriver driver = new AppDriver();
        driver.push(main);
        driver.settle();
        return driver;
    }

    public void type(int id, String text) {
        TextView v = view(id);
        // setText runs the field's text watchers but sends no key events.
        v.setText(text);
        settle();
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
        // Before any layout the size is 0, and createBitmap throws for a zero width or height,
        // hence at least 1.
        int w = Math.max(decor.getWidth(), 1);
        int h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View d = dialog.getWindow().getDecorView();
            // 0x66 alpha is 102/255, about 40% black, dimming the page behind the dialog.
            canvas.drawColor(0x66000000);
            canvas.save();
            // The dialog is centred: a 1080-pixel-wide screen and an 800-pixel dialog give a left
            // offset of (1080 - 800) / 2 = 140.
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
