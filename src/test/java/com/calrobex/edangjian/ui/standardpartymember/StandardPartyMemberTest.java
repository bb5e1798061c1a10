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

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.HomeDangneiDetailsActivity;
import com.calrobex.edangjian.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;

import server.Store;

/** 做合格党员: the examples (party files of type 4) and the articles (type 5). */
public class StandardPartyMemberTest extends AppTest {

    @Test
    public void modelMembersShowTwoPagedListsThatOpenDetails() {
        List<Store.PartyFile> added = new ArrayList<>();
        store(s -> {
            int id = s.files.stream().mapToInt(f -> f.id).max().orElse(0);
            for (int i = 0; i < 10; i++) {
                Store.PartyFile f = new Store.PartyFile();
                f.id = ++id;
                f.listType = 4;
                f.kind = "0";
                f.title = "先进事迹" + f.id;
                f.createTime = 946684800000L - i; // older than all others, so last
                added.add(f);
            }
            return s.files.addAll(added);
        });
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
            rowWith(articleRows, "怎样做一名合格党员").performClick();
            HomeDangneiDetailsActivity details = follow(HomeDangneiDetailsActivity.class);
            assertEquals("20", details.getIntent().getStringExtra("goodsId")); // the seeded file
            waitFor(() -> details.findViewById(R.id.bottomLayout).isShown());
        } finally {
            store(s -> s.files.removeAll(added));
        }
    }

    // ---- helpers ----

    private static <T> T store(Function<Store, T> read) {
        synchronized (server.store) {
            return read.apply(server.store);
        }
    }

    private static int files(int listType) {
        return store(s -> (int) s.files.stream().filter(f -> f.listType == listType).count());
    }

    /** The list of the pager's page that shows the type. */
    private static RecyclerView rowsOf(StandardPartyMemberActivity screen, String type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && type.equals(f.getArguments().getString("type"))) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page of type " + type);
    }

    /** The laid-out row that shows the text. */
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

    /** A finger's tap on the middle of the view. */
    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * action, action,
                    at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
