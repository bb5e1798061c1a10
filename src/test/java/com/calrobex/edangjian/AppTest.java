package com.calrobex.edangjian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrobex.edangjian.model.UserInfo;
import com.calrobex.edangjian.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import server.StubServer;

/** Base of the app's tests: the server stand-in on loopback, and helpers to drive screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final StubServer server;

    static {
        try {
            server = StubServer.start(0);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("edangjian.server", server.baseUrl());
    }

    /** Runs the main looper until the condition holds; xUtils and Glide answer from their own threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static <T extends Activity> T open(Class<T> cls) {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Follows the screen the app started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Class<T> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return open(expected, next);
    }

    /** Signs in a seeded user the way the login screen stores it. */
    protected static UserInfo.ResultEntity signIn(String phone) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        UserInfo.ResultEntity user;
        synchronized (server.store) {
            user = gson.fromJson(gson.toJson(server.store.userByTel(phone)), UserInfo.ResultEntity.class);
        }
        MyApplication.getApp().setUser(user);
        return user;
    }

    /** Lays the screen out on a phone-sized window, so lists bind their rows. */
    protected static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The shown TextView whose text contains the given text, or null. */
    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean showsText(View view, String text) {
        return findText(view, text) != null;
    }

    /** Waits until the screen shows the text; gives the view that shows it. */
    protected static TextView waitForText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            layout(activity);
            return showsText(root, text);
        });
        return findText(root, text);
    }

    /** Waits until the screen shows the text, then taps it. */
    protected static void tapText(Activity activity, String text) {
        waitForText(activity, text).performClick();
        idle();
    }

    /** The view with the id around the text the screen shows, once it shows. */
    protected static View rowOf(Activity activity, String text, int rowId) {
        View row = waitForText(activity, text);
        while (row.getId() != rowId) {
            row = (View) row.getParent();
        }
        return row;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like follow, but keeps the controller, for screens that are paused and resumed later. */
    protected static <T extends Activity> ActivityController<T> next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        idle();
        return c;
    }

    /** The main screen on its 互动 tab. */
    protected static MainActivity openFeed() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_dynamic).performClick();
        idle();
        return main;
    }

    // ---- the server's store ----

    protected static <T> T store(Function<Store, T> read) {
        synchronized (server.store) {
            return read.apply(server.store);
        }
    }

    protected static int files(int listType) {
        return store(s -> (int) s.files.stream().filter(f -> f.listType == listType).count());
    }

    protected static boolean marked(String module, String action, int item, int user) {
        return store(s -> s.has(module, action, item, user));
    }

    /** A new member of unit 3 with a phone number nobody has, signed in. */
    protected static Store.User newUser() {
        Store.User u = new Store.User();
        synchronized (server.store) {
            for (Store.User o : server.store.users) {
                u.id = Math.max(u.id, o.id + 1);
            }
            u.tel = String.valueOf(17700000000L + u.id);
            while (server.store.userByTel(u.tel) != null) {
                u.tel = String.valueOf(Long.parseLong(u.tel) + 1000);
            }
            u.userName = "测试" + u.id;
            u.unitsId = 3;
            u.img = "";
            server.store.users.add(u);
        }
        signIn(u.tel);
        return u;
    }

    /** A new user named the name and its id, not signed in. */
    protected static Store.User addUser(String name) {
        synchronized (server.store) {
            Store.User u = new Store.User();
            u.id = server.store.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            u.userName = name + u.id;
            u.tel = String.valueOf(13900000000L + u.id);
            server.store.users.add(u);
            return u;
        }
    }

    /** A new post of the author's, the newest; imgs: its pictures' paths, comma-separated, or "". */
    protected static Store.Post addPost(Store.User author, String title, String content, String imgs) {
        synchronized (server.store) {
            Store.Post p = new Store.Post();
            p.id = server.store.posts.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            p.createTime = System.currentTimeMillis();
            p.pid = author.id;
            p.title = title;
            p.content = content;
            p.originalImg = imgs;
            server.store.posts.add(p);
            return p;
        }
    }

    /** Ten party files of the list type, titled the title and their id, older than all others (so they come last). */
    protected static List<Store.PartyFile> addOldFiles(int listType, String title) {
        List<Store.PartyFile> added = new ArrayList<>();
        store(s -> {
            int id = s.files.stream().mapToInt(f -> f.id).max().orElse(0);
            for (int i = 0; i < 10; i++) {
                Store.PartyFile f = new Store.PartyFile();
                f.id = ++id;
                f.listType = listType;
                f.kind = "0";
                f.title = title + f.id;
                f.createTime = 946684800000L - i;
                added.add(f);
            }
            return s.files.addAll(added);
        });
        return added;
    }

    // ---- views ----

    /** The home screen's tile with the text, once it shows. */
    protected static View tile(Activity main, String text) {
        View grid = main.findViewById(R.id.grid_view);
        waitFor(() -> {
            layout(main);
            return showsText(grid, text);
        });
        return findText(grid, text);
    }

    /** The first view of the type in the tree, the root first, or null. */
    protected static <T extends View> T find(View v, Class<T> type) {
        T found = type.isInstance(v) ? type.cast(v) : null;
        for (int i = 0; found == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = find(((ViewGroup) v).getChildAt(i), type);
        }
        return found;
    }

    protected static RecyclerView recycler(View v) {
        return find(v, RecyclerView.class);
    }

    protected static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String textOf(Activity a, int id) {
        return textOf(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.getWindow().getDecorView(), id);
    }

    /** The page the screen's WebView was asked to load. */
    protected static String loaded(Activity activity, int webView) {
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    /** The laid-out row that shows the text, or null. */
    protected static View rowWith(RecyclerView rows, String text) {
        layout((Activity) rows.getContext());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (showsText(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger's scroll of the list to the row at the position. */
    protected static void scrollTo(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        layout((Activity) rows.getContext());
    }

    // ---- a finger ----

    /** A finger's tap on the middle of the view. */
    protected static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * action, action,
                    at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        idle();
    }

    /** A finger's tap on the middle of the view, the screen laid out first. */
    protected static void touch(Activity activity, View v) {
        layout(activity);
        touch(v);
    }

    /** A finger's drag over the view: down in its middle, then dx, dy pixels (left, up when negative), then up. */
    protected static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, v.getWidth() / 2f + dx * Math.min(i, 10) / 10,
                    v.getHeight() / 2f + dy * Math.min(i, 10) / 10, 0));
        }
        idle();
    }

    /** A finger pulls the list down (at its top) or up (at its end). */
    protected static void pull(View list, boolean down) {
        int x = list.getWidth() / 2;
        int from = list.getHeight() / 2;
        int to = down ? list.getHeight() - 5 : 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0));
        idle();
    }

    /** Scrolls to the end of the list, then a finger on its pull layout goes down at x 500 and through the heights ys. */
    protected static void pullUp(RecyclerView list, float... ys) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        layout((Activity) list.getContext());
        View pull = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, action, 500, ys[i], 0);
            pull.dispatchTouchEvent(e);
            e.recycle();
        }
        idle();
    }
}
