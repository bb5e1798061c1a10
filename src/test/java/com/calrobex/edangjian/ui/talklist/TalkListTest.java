/*
 * Tests the 习总书记讲话 screen, a pager with a news page and a talk list page of party files from the
 * Store. The signed-in test checks that both lists load and that tab taps and drags switch pages.
 * It also checks that the talk list pages in more rows when scrolled, that a like changes the
 * count only after the server replies and stores it, and that a row opens details. The second test
 * checks that a signed-out like leads to login, and that a like from an unknown user id is refused
 * with the count unchanged.
 */
package com.calrobex.edangjian.ui.talklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.UserInfo;
import com.calrobex.edangjian.ui.HomeDangneiDetailsActivity;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;

import server.Store;

/** 习总书记讲话: the talk news (party files of type 1) and the talk list (type 2). */
public class TalkListTest extends AppTest {

    @Test
    public void talksShowTwoPagesThatPageLikeAndOpenDetails() {
        // The tel is built from the new id, e.g. id 42 gives 1396 + 1000042 = 13961000042, and
        // signIn below rebuilds the same number.
        int me = store(s -> {
            Store.User u = new Store.User(); // a fresh user
            u.id = s.users.stream().mapToInt(o -> o.id).max().orElse(0) + 1;
            u.tel = "1396" + (1000000 + u.id);
            return s.users.add(u) ? u.id : 0;
        });
        signIn("1396" + (1000000 + me));
        List<Store.PartyFile> added = addOldFiles(2, "学习材料");
        try {
            int news = files(1);
            int talks = files(2);
            MainActivity main = open(MainActivity.class);
            touch(tile(main, "习总书记讲话"));
            TalkListActivity screen = follow(TalkListActivity.class);
            ViewPager pager = screen.findViewById(R.id.viewpager);
            RecyclerView newsRows = rowsOf(screen, NewsTalkFragment.class);
            // The news page holds every type-1 file plus the footer row.
            waitFor(() -> newsRows.getAdapter().getItemCount() == news + 1);

            screen.findViewById(R.id.list_text).performClick();
            assertEquals(1, pager.getCurrentItem());
            assertEquals(ContextCompat.getColor(screen, R.color.title_bg),
                    ((TextView) screen.findViewById(R.id.list_text)).getCurrentTextColor());
            // A drag of 250 to the right returns to page 0, and one of 250 to the left goes back
            // to page 1.
            drag(pager, 250, 0);
            assertEquals(0, pager.getCurrentItem());
            drag(pager, -250, 0);
            assertEquals(1, pager.getCurrentItem());

            RecyclerView rows = rowsOf(screen, ListTalkFragment.class);
            // The first load is 10 talks plus the footer; scrolling to row 10 loads the rest.
            waitFor(() -> rows.getAdapter().getItemCount() == 11);
            scrollTo(rows, 10);
            waitFor(() -> rows.getAdapter().getItemCount() == talks + 1);
            scrollTo(rows, talks);
            waitFor(() -> rowWith(rows, "没有更多了") != null && rowWith(rows, added.get(9).title) != null);

            scrollTo(rows, 0);
            idle();
            String title = ((TextView) rowWith(rows, "").findViewById(R.id.title_text)).getText().toString();
            // Maps the liked row's title back to its Store file, whose id is used for the like
            // checks and the goodsId extra.
            int file = store(s -> s.files.stream().filter(f -> f.title.equals(title)).findFirst().get().id);
            int likes = store(s -> s.count(Store.FILE, Store.ZAN, file));
            rowWith(rows, title).findViewById(R.id.zan_num_layout).performClick();
            assertEquals(String.valueOf(likes), zans(rows, title)); // not before the server's ok
            waitForToast("点赞成功");
            assertTrue(store(s -> s.has(Store.FILE, Store.ZAN, file, me)));
            // Once the server accepts, the count rises by one.
            assertEquals(String.valueOf(likes + 1), zans(rows, title));
            // The like icon switches to the focused drawable.
            assertEquals(R.drawable.comment_likefocus, shadowOf(((ImageView) rowWith(rows, title)
                    .findViewById(R.id.zan_image)).getDrawable()).getCreatedFromResId());

            rowWith(rows, title).performClick();
            HomeDangneiDetailsActivity details = follow(HomeDangneiDetailsActivity.class);
            // The details screen is given the file id as its goodsId extra.
            assertEquals(String.valueOf(file), details.getIntent().getStringExtra("goodsId"));
            waitFor(() -> details.findViewById(R.id.bottomLayout).isShown());
        } finally {
            store(s -> s.files.removeAll(added));
        }
    }

    @Test
    public void aTalkLikeNeedsASignInAndARefusedOneChangesNothing() {
        MyApplication.getApp().setUser(null);
        TalkListActivity screen = open(TalkListActivity.class);
        RecyclerView rows = rowsOf(screen, ListTalkFragment.class);
        waitFor(() -> rows.getAdapter().getItemCount() > 1);
        String title = ((TextView) rowWith(rows, "").findViewById(R.id.title_text)).getText().toString();
        String likes = zans(rows, title);
        rowWith(rows, title).findViewById(R.id.zan_num_layout).performClick();
        // With no user set, the like leads to LoginActivity.
        follow(LoginActivity.class);

        // a user the server does not know
        MyApplication.getApp().setUser(new Gson().fromJson("{\"id\":99999}", UserInfo.ResultEntity.class));
        rowWith(rows, title).findViewById(R.id.zan_num_layout).performClick();
        waitForToast("请先登录");
        // The refused like leaves the shown count as it was.
        assertEquals(likes, zans(rows, title));
    }

    // ---- helpers ----

    private static String zans(RecyclerView rows, String title) {
        return ((TextView) rowWith(rows, title).findViewById(R.id.zan_text)).getText().toString();
    }

    private static RecyclerView rowsOf(TalkListActivity screen, Class<? extends Fragment> page) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Pages are matched by fragment class, not by their position in the pager.
            if (page.isInstance(f)) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }
}
