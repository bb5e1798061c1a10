package com.calrobex.edangjian.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.home.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.Store;

/** Member posts: posting, details, comments and replies, more comments. */
public class DynamicPostsTest extends AppTest {

    @Before
    public void freshProcess() {
        // the feed's cache is a static of the process; each test starts the app anew
        MainActivity.DynamicBeandataEntity = new ArrayList<>();
    }

    @Test
    public void releaseWithPicturesFromTheFeed() throws Exception {
        String tag = "rel" + System.nanoTime();
        String[] files = {picture(tag + "a"), picture(tag + "b"), picture(tag + "c")};
        MainActivity main = openFeed();
        main.findViewById(R.id.dynamic_release).performClick();
        follow(LoginActivity.class);
        Store.User me = addUser("poster");
        signIn(me.tel);
        main.findViewById(R.id.dynamic_release).performClick();
        DynamicReleaseActivity release = follow(DynamicReleaseActivity.class);

        // the release button shows only with a title and a text
        View send = release.findViewById(R.id.release_pre);
        ((EditText) release.findViewById(R.id.dynamic_title)).setText(tag);
        assertEquals(View.GONE, send.getVisibility());
        ((EditText) release.findViewById(R.id.dynamic_content)).setText("我的体会");
        assertEquals(View.VISIBLE, send.getVisibility());

        // three pictures picked, the first removed in the preview
        RecyclerView grid = release.findViewById(R.id.recycler_view);
        tapItem(release, grid, 0);
        PhotoPickerActivity picker = follow(PhotoPickerActivity.class);
        GridView photos = (GridView) recyclerOrGrid(picker.getWindow().getDecorView());
        for (String f : files) {
            for (int i = 0; i < photos.getAdapter().getCount(); i++) {
                if (f.equals(photos.getAdapter().getItem(i))) {
                    photos.performItemClick(null, i, i);
                }
            }
        }
        tapText(picker, "完成");
        returnResult(release, picker);
        tapItem(release, grid, 0);
        PhotoPagerActivity preview = follow(PhotoPagerActivity.class);
        tapText(preview, "删除");
        tapText(preview, "完成");
        returnResult(release, preview);
        assertEquals(3, grid.getAdapter().getItemCount());

        send.performClick();
        waitForToast("发布成功");
        assertTrue(release.isFinishing());
        Store.Post post = postTitled(tag);
        assertEquals(me.id, post.pid);
        String[] imgs = post.originalImg.split(",");
        assertEquals(2, imgs.length);
        synchronized (server.store) {
            assertNotNull(server.store.stored.get(imgs[1]));
        }

        // the feed shows the post after a refresh
        RecyclerView list = recycler(main.findViewById(R.id.xrecycleview));
        pull(main, main.findViewById(R.id.xrecycleview), true);
        waitFor(() -> rowOf(main, list, tag) != null);
    }

    @Test
    public void releaseKeepsSixPicturesAndRecoversFromARefusedSave() throws Exception {
        String tag = "relrule" + System.nanoTime();
        Store.User me = addUser("poster");
        signIn(me.tel);
        DynamicReleaseActivity release = open(DynamicReleaseActivity.class);
        RecyclerView grid = release.findViewById(R.id.recycler_view);
        tapItem(release, grid, 0);
        Intent picking = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ArrayList<String> seven = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            seven.add(picture(tag + i));
        }
        shadowOf(release).receiveResult(picking, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, seven));
        assertEquals(7, grid.getAdapter().getItemCount()); // six and the add tile

        // a blank title passes the button but not the server, which says why
        ((EditText) release.findViewById(R.id.dynamic_title)).setText("   ");
        ((EditText) release.findViewById(R.id.dynamic_content)).setText("内容");
        release.findViewById(R.id.release_pre).performClick();
        waitForToast("标题和内容不能为空");
        assertFalse(release.isFinishing());

        // corrected, the same six pictures go with the post
        ((EditText) release.findViewById(R.id.dynamic_title)).setText(tag);
        release.findViewById(R.id.release_pre).performClick();
        waitForToast("发布成功");
        assertEquals(6, postTitled(tag).originalImg.split(",").length);
    }

    // ---- helpers ----

    private static MainActivity openFeed() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_dynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static String picture(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    /** Hands a finished screen's result back to the screen that started it, as Android does. */
    private static void returnResult(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        layout(to);
    }

    private static Store.User addUser(String name) {
        synchronized (server.store) {
            Store.User u = new Store.User();
            u.id = server.store.users.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            u.userName = name + u.id;
            u.tel = "139" + String.format("%08d", u.id);
            u.img = "/upload/avatar1.png";
            u.unitsId = 1;
            u.plevel = 2;
            server.store.users.add(u);
            return u;
        }
    }

    private static Store.Post postTitled(String title) {
        synchronized (server.store) {
            return server.store.posts.stream().filter(p -> title.equals(p.title)).findFirst().orElseThrow();
        }
    }

    private static View recyclerOrGrid(View view) {
        if (view instanceof RecyclerView || view instanceof GridView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = recyclerOrGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView recycler(View view) {
        return (RecyclerView) recyclerOrGrid(view);
    }

    private static View rowOf(Activity activity, RecyclerView list, String text) {
        layout(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (showsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger taps the list's item at the position, as the app's item-click listener hears it. */
    private static void tapItem(Activity activity, RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // apart from any earlier tap
        layout(activity);
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger pulls the list down (at its top) or up (at its end). */
    private static void pull(Activity activity, View list, boolean down) {
        layout(activity);
        int x = list.getWidth() / 2;
        int from = list.getHeight() / 2;
        int to = down ? list.getHeight() - 5 : 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
