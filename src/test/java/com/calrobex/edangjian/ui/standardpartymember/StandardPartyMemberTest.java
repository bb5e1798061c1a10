package com.calrobex.edangjian.ui.standardpartymember;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.HomeDangneiDetailsActivity;
import com.calrobex.edangjian.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import server.Store;

/** 做合格党员: the examples (party files of type 4) and the articles (type 5). */
public class StandardPartyMemberTest extends AppTest {

    @Test
    public void modelMembersShowTwoPagedListsThatOpenDetails() {
        List<Store.PartyFile> added = new ArrayList<>();
        synchronized (server.store) {
            int id = server.store.files.stream().mapToInt(f -> f.id).max().orElse(0);
            for (int i = 0; i < 10; i++) {
                Store.PartyFile f = new Store.PartyFile();
                f.id = ++id;
                f.listType = 4;
                f.kind = "0";
                f.title = "先进事迹" + f.id;
                f.createTime = 946684800000L - i * 60000L;
                added.add(f);
            }
            server.store.files.addAll(added);
        }
        try {
            int examples = files(4);
            int articles = files(5);
            MainActivity main = open(MainActivity.class);
            View grid = main.findViewById(R.id.grid_view);
            waitFor(() -> {
                layout(main);
                return showsText(grid, "做合格党员");
            });
            touch(findText(grid, "做合格党员"));
            StandardPartyMemberActivity screen = follow(StandardPartyMemberActivity.class);

            RecyclerView rows = rowsOf(screen, "4");
            waitFor(() -> rows.getAdapter().getItemCount() == 11);
            scrollTo(rows, 10);
            waitFor(() -> rows.getAdapter().getItemCount() == examples + 1);
            scrollTo(rows, examples);
            waitFor(() -> rowWith(rows, added.get(9).title) != null && rowWith(rows, "没有更多了") != null);

            screen.findViewById(R.id.article_text).performClick();
            assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
            RecyclerView articleRows = rowsOf(screen, "5");
            waitFor(() -> articleRows.getAdapter().getItemCount() == articles + 1);
            View row = rowWith(articleRows, "怎样做一名合格党员");
            row.performClick();
            HomeDangneiDetailsActivity details = follow(HomeDangneiDetailsActivity.class);
            assertEquals(String.valueOf(fileId("怎样做一名合格党员")), details.getIntent().getStringExtra("goodsId"));
            waitFor(() -> details.findViewById(R.id.bottomLayout).isShown());
        } finally {
            synchronized (server.store) {
                server.store.files.removeAll(added);
            }
        }
    }

    // ---- helpers ----

    private static int files(int listType) {
        synchronized (server.store) {
            return (int) server.store.files.stream().filter(f -> f.listType == listType).count();
        }
    }

    private static int fileId(String title) {
        synchronized (server.store) {
            return server.store.files.stream().filter(f -> title.equals(f.title)).findFirst().get().id;
        }
    }

    /** The list of the pager's page that shows the type. */
    private static RecyclerView rowsOf(StandardPartyMemberActivity screen, String type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && type.equals(f.getArguments().getString("type"))) {
                return find(f.getView());
            }
        }
        throw new AssertionError("no page of type " + type);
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
}
