package com.calrobex.edangjian.ui.talklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.UserInfo;
import com.calrobex.edangjian.ui.HomeDangneiDetailsActivity;
import com.calrobex.edangjian.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import server.Store;

/** 习总书记讲话: the talk news (party files of type 1) and the talk list (type 2). */
public class TalkListTest extends AppTest {

    @Test
    public void talksShowTwoPagesThatPageLikeAndOpenDetails() {
        UserInfo.ResultEntity me = freshUser();
        List<Store.PartyFile> added = addFiles(2, 10);
        try {
            int news = files(1);
            int talks = files(2);
            MainActivity main = open(MainActivity.class);
            touch(tile(main, "习总书记讲话"));
            TalkListActivity screen = follow(TalkListActivity.class);
            ViewPager pager = screen.findViewById(R.id.viewpager);
            RecyclerView newsRows = rowsOf(screen, NewsTalkFragment.class);
            waitFor(() -> newsRows.getAdapter().getItemCount() == news + 1);

            screen.findViewById(R.id.list_text).performClick();
            assertEquals(1, pager.getCurrentItem());
            TextView listTab = screen.findViewById(R.id.list_text);
            assertEquals(ContextCompat.getColor(screen, R.color.title_bg), listTab.getCurrentTextColor());
            drag(pager, 250, 0);
            assertEquals(0, pager.getCurrentItem());
            drag(pager, -250, 0);
            assertEquals(1, pager.getCurrentItem());

            RecyclerView rows = rowsOf(screen, ListTalkFragment.class);
            waitFor(() -> rows.getAdapter().getItemCount() == 11);
            scrollTo(rows, 10);
            waitFor(() -> rows.getAdapter().getItemCount() == talks + 1);
            scrollTo(rows, talks);
            waitFor(() -> rowWith(rows, "没有更多了") != null);
            assertTrue(showsText(rows, added.get(added.size() - 1).title));

            scrollTo(rows, 0);
            Store.PartyFile file = newest(2);
            int likes;
            synchronized (server.store) {
                likes = server.store.count(Store.FILE, Store.ZAN, file.id);
            }
            View row = rowWith(rows, file.title);
            row.findViewById(R.id.zan_num_layout).performClick();
            assertEquals(String.valueOf(likes), ((TextView) row.findViewById(R.id.zan_text)).getText().toString());
            waitForToast("点赞成功");
            synchronized (server.store) {
                assertTrue(server.store.has(Store.FILE, Store.ZAN, file.id, me.getId()));
            }
            View liked = rowWith(rows, file.title);
            assertEquals(String.valueOf(likes + 1), ((TextView) liked.findViewById(R.id.zan_text)).getText().toString());

            liked.performClick();
            HomeDangneiDetailsActivity details = follow(HomeDangneiDetailsActivity.class);
            assertEquals(String.valueOf(file.id), details.getIntent().getStringExtra("goodsId"));
            waitFor(() -> details.findViewById(R.id.bottomLayout).isShown());
        } finally {
            synchronized (server.store) {
                server.store.files.removeAll(added);
            }
        }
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

    /** n party files of a list, older than all others, so they come last. */
    private static List<Store.PartyFile> addFiles(int listType, int n) {
        List<Store.PartyFile> added = new ArrayList<>();
        synchronized (server.store) {
            int id = server.store.files.stream().mapToInt(f -> f.id).max().orElse(0);
            for (int i = 0; i < n; i++) {
                Store.PartyFile f = new Store.PartyFile();
                f.id = ++id;
                f.listType = listType;
                f.kind = "0";
                f.title = "学习材料" + f.id;
                f.newsFrom = "测试";
                f.createTime = 946684800000L - i * 60000L;
                added.add(f);
            }
            server.store.files.addAll(added);
        }
        return added;
    }

    private static int files(int listType) {
        synchronized (server.store) {
            return (int) server.store.files.stream().filter(f -> f.listType == listType).count();
        }
    }

    private static Store.PartyFile newest(int listType) {
        synchronized (server.store) {
            return server.store.files.stream().filter(f -> f.listType == listType)
                    .sorted((a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime) : b.id - a.id)
                    .findFirst().get();
        }
    }

    private static RecyclerView rowsOf(TalkListActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return find(f.getView());
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static RecyclerView find(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View tile(Activity main, String text) {
        View grid = main.findViewById(R.id.grid_view);
        waitFor(() -> {
            layout(main);
            return showsText(grid, text);
        });
        return findText(grid, text);
    }

    private static View rowWith(RecyclerView rows, String text) {
        layout((Activity) rows.getContext());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (showsText(rows.getChildAt(i), text)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    private static void scrollTo(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        layout((Activity) rows.getContext());
        shadowOf(Looper.getMainLooper()).idle();
    }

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

    private static void drag(View v, float dx, float dy) {
        float x = v.getWidth() / 2f;
        float y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
