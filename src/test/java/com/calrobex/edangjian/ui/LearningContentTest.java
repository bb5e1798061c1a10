package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.UserInfo;
import com.calrobex.edangjian.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** The learning content: 党章党规, 应知应会, 两学一做 and the knowledge maps. */
public class LearningContentTest extends AppTest {

    @Test
    public void partyRulesListPagesLikesAndOpensDetails() {
        UserInfo.ResultEntity me = freshUser();
        int total = files(0);
        MainActivity main = open(MainActivity.class);
        touch(tile(main, "党章党规"));
        HomeDangneiActivity list = follow(HomeDangneiActivity.class);
        RecyclerView rows = recycler(list);
        waitFor(() -> rows.getAdapter().getItemCount() == Math.min(10, total));

        View pull = ((ViewGroup) list.findViewById(R.id.xrecycleview)).getChildAt(0);
        scrollTo(rows, Math.min(10, total) - 1);
        drag(pull, -600);
        waitFor(() -> rows.getAdapter().getItemCount() == total);
        scrollTo(rows, total - 1);
        assertTrue(showsText(rows, "中国共产党章程"));
        scrollTo(rows, 0);
        drag(pull, 600);
        waitFor(() -> rows.getAdapter().getItemCount() == Math.min(10, total));

        // the second newest file (the newest hides its likes)
        Store.PartyFile file = newest(0, 1);
        int likes = likes(file.id);
        View row = rowWith(rows, file.title);
        row.findViewById(R.id.ll_num2).performClick();
        waitFor(() -> liked(file.id, me.getId()));
        assertEquals(String.valueOf(likes + 1), textOf(row, R.id.num2));
        assertEquals(R.drawable.comment_likefocus, iconOf(row, R.id.iv_numm2));

        row.findViewById(R.id.rl_item).performClick();
        HomeDangneiDetailsActivity details = follow(HomeDangneiDetailsActivity.class);
        assertTrue(shadowOf((WebView) details.findViewById(R.id.event_webview)).getLastLoadedUrl()
                .endsWith("/api/partyFile/fileDetail?id=" + file.id + "&userId=" + me.getId()));
        waitFor(() -> details.findViewById(R.id.bottomLayout).isShown());
        assertEquals(R.drawable.list_like_focus, iconOf(details.getWindow().getDecorView(), R.id.iv_zan));
        details.findViewById(R.id.ll_zan).performClick();
        waitForToast("取消点赞成功");
        assertFalse(liked(file.id, me.getId()));
        details.findViewById(R.id.ll_collect).performClick();
        waitForToast("收藏成功");
        synchronized (server.store) {
            assertTrue(server.store.has(Store.FILE, Store.COLLECT, file.id, me.getId()));
        }
        assertEquals(R.drawable.list_collect_focus, iconOf(details.getWindow().getDecorView(), R.id.iv_collect));
        details.findViewById(R.id.ll_share).performClick();
        Dialog board = ShadowDialog.getLatestDialog();
        ListView platforms = ((android.app.AlertDialog) board).getListView();
        platforms.performItemClick(platforms.getChildAt(2), 2, 2);
        waitForToast("WEIXIN 分享成功啦");

        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        shadowOf(list).receiveResult(details.getIntent(), Activity.RESULT_OK, null);
        waitFor(() -> {
            View again = rowWith(rows, file.title);
            return again != null && String.valueOf(likes).equals(textOf(again, R.id.num2));
        });
    }

    // ---- helpers ----

    private static UserInfo.ResultEntity freshUser() {
        String tel;
        synchronized (server.store) {
            Store.User u = new Store.User();
            for (Store.User other : server.store.users) {
                u.id = Math.max(u.id, other.id);
            }
            u.id++;
            u.tel = tel = String.format("1396%07d", u.id);
            u.userName = "学员" + u.id;
            u.unitsId = 1;
            server.store.users.add(u);
        }
        return signIn(tel);
    }

    private static int files(int listType) {
        synchronized (server.store) {
            return (int) server.store.files.stream().filter(f -> f.listType == listType).count();
        }
    }

    private static Store.PartyFile newest(int listType, int index) {
        synchronized (server.store) {
            return server.store.files.stream().filter(f -> f.listType == listType)
                    .sorted((a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime) : b.id - a.id)
                    .skip(index).findFirst().get();
        }
    }

    private static int likes(int file) {
        synchronized (server.store) {
            return server.store.count(Store.FILE, Store.ZAN, file);
        }
    }

    private static boolean liked(int file, int user) {
        synchronized (server.store) {
            return server.store.has(Store.FILE, Store.ZAN, file, user);
        }
    }

    /** The home screen's learning tile with the text. */
    private static View tile(Activity main, String text) {
        View grid = main.findViewById(R.id.grid_view);
        waitFor(() -> {
            layout(main);
            return showsText(grid, text);
        });
        return findText(grid, text);
    }

    private static RecyclerView recycler(Activity activity) {
        return find(activity.getWindow().getDecorView(), RecyclerView.class);
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row of the list that shows the text, laid out. */
    private static View rowWith(RecyclerView rows, String text) {
        layout((Activity) rows.getContext());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (showsText(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    /** A finger's scroll of the list to the row at the position. */
    private static void scrollTo(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        layout((Activity) rows.getContext());
    }

    private static String textOf(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    private static int iconOf(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** A finger's tap on the middle of the view. */
    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's drag over the view: down in its middle, then dy pixels (up when negative). */
    private static void drag(View v, float dy) {
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
