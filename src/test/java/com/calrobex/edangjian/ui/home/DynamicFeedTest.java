/*
 * Exercises the feed of member posts in MainActivity against the test server's store. It covers
 * pages of ten rows, pulling up for the next page and down to reload the first, and likes on rows
 * with the sign-in they need. It also checks the feed's state after a post's details are opened
 * and closed. Posts are added in order with tagged titles, and rows are found by exact title among
 * the list's laid-out children.
 */
package com.calrobex.edangjian.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.dynamic.DynamicDetailsActivity;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** The 互动 tab: the feed of member posts. */
public class DynamicFeedTest extends AppTest {

    @Before
    public void freshProcess() {
        // Reset before every test so that posts cached by an earlier test can't fill this feed.
        MainActivity.DynamicBeandataEntity = new ArrayList<>(); // the feed's cache lives as long as the process
    }

    @Test
    public void feedPagesRefreshesAndLikes() {
        String tag = "feed" + System.nanoTime();
        Store.User author = addUser("author");
        Store.User reader = addUser("reader");
        Store.Post pictured = addPost(author, tag + "-0", tag + "-0", "/upload/seed1.png,/upload/seed2.png");
        // Posts -0 to -10 are added in order; besides -0's two pictures, only -4 gets one.
        for (int i = 1; i <= 10; i++) {
            addPost(author, tag + "-" + i, tag + "-" + i, i == 4 ? "/upload/seed3.png" : "");
        }
        // A single comment on -0, written under the store's lock, gives its row a message count of
        // 1.
        synchronized (server.store) {
            Store.Comment c = new Store.Comment();
            c.id = server.store.comments.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            c.eid = pictured.id;
            c.pid = reader.id;
            c.content = "好";
            server.store.comments.add(c);
        }
        signIn(reader.tel);
        MainActivity main = openFeed();
        View feed = main.findViewById(R.id.xrecycleview);
        RecyclerView list = recycler(feed);
        waitFor(() -> rowOf(main, list, tag + "-10") != null);
        // Ten of the eleven posts, -10 down to -1, make the first page, so -0, the oldest, is
        // absent until the next page comes.
        assertEquals(10, list.getAdapter().getItemCount());
        assertNull(rowOf(main, list, tag + "-0"));

        // pulling up at the end brings the next page, with the oldest post, its author, pictures and counts
        list.scrollToPosition(9);
        layout(main);
        pull(feed, false);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        View row = waitForRow(main, list, tag + "-0");
        assertTrue(showsText(row, author.userName));
        assertEquals(2, ((RecyclerView) row.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals("1", textOf(row, R.id.message_num));
        assertEquals("0", textOf(row, R.id.num));

        // the like changes the count and the server's record
        row.findViewById(R.id.ll_num).performClick();
        // The count changes at once, while the server's record is polled for.
        assertEquals("1", textOf(row, R.id.num));
        waitFor(() -> marked(Store.POST, Store.ZAN, pictured.id, reader.id));

        // pulling down at the top reloads page 1 with a new post
        addPost(author, tag + "-new", tag + "-new", "");
        list.scrollToPosition(0);
        layout(main);
        pull(feed, true);
        waitFor(() -> rowOf(main, list, tag + "-new") != null);
        // Still ten rows after the reload: twelve posts exist, but pulling down shows page 1
        // alone, without the second page loaded before.
        assertEquals(10, list.getAdapter().getItemCount());
        // every row shows its own pictures, none of another post's that the row showed before
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            RecyclerView.Adapter<?> pictures = ((RecyclerView) r.findViewById(R.id.recycler_view)).getAdapter();
            // The expected picture count is 1 for -4 and 0 for every other visible row, with a
            // missing adapter counting as 0; a row that showed -0's two pictures before must not
            // keep them.
            assertEquals(textOf(r, R.id.item_title).equals(tag + "-4") ? 1 : 0, pictures == null ? 0 : pictures.getItemCount());
        }
    }

    @Test
    public void likeSignedOutOpensSignInThenCountsForTheSignedInUser() {
        String tag = "feedrule" + System.nanoTime();
        Store.User author = addUser("author");
        Store.User reader = addUser("reader");
        Store.Post liked = addPost(author, tag + "-liked", tag + "-liked", "");
        Store.Post post = addPost(author, tag, tag, "");
        synchronized (server.store) {
            // The reader liked this post before signing in, so after sign-in the refreshed feed
            // counts that like and a tap takes it back.
            server.store.set(Store.POST, Store.ZAN, liked.id, reader.id, true);
        }
        MainActivity main = openFeed();
        View feed = main.findViewById(R.id.xrecycleview);
        RecyclerView list = recycler(feed);
        View row = waitForRow(main, list, tag);
        row.findViewById(R.id.ll_num).performClick();
        follow(LoginActivity.class);
        // Signed out, the tap only opens sign-in and the count stays 0.
        assertEquals("0", textOf(row, R.id.num));

        // signed in on the sign-in screen and back: the refreshed feed and its likes are the user's
        signIn(reader.tel);
        addPost(author, tag + "-new", tag + "-new", "");
        pull(feed, true);
        waitForRow(main, list, tag + "-new");
        rowOf(main, list, tag).findViewById(R.id.ll_num).performClick();
        rowOf(main, list, tag + "-liked").findViewById(R.id.ll_num).performClick();
        // The second tap on the already-liked post removes the like: its count goes to 0 and the
        // server's mark is cleared.
        assertEquals("0", textOf(rowOf(main, list, tag + "-liked"), R.id.num));
        waitFor(() -> marked(Store.POST, Store.ZAN, post.id, reader.id) && !marked(Store.POST, Store.ZAN, liked.id, reader.id));

        // a like the server refuses shows its message
        synchronized (server.store) {
            // Deleted from the store while its row is still shown, so the next like is refused by
            // the server.
            server.store.posts.remove(post);
        }
        rowOf(main, list, tag).findViewById(R.id.ll_num).performClick();
        waitForToast("内容不存在");
    }

    @Test
    public void aPageFurtherDownStaysAfterOpeningAPost() {
        String tag = "feedback" + System.nanoTime();
        Store.User author = addUser("author");
        Store.User reader = addUser("reader");
        Store.Post oldest = addPost(author, tag + "-0", tag + "-0", "");
        for (int i = 1; i <= 10; i++) {
            addPost(author, tag + "-" + i, tag + "-" + i, "");
        }
        signIn(reader.tel);
        // Built through a controller so that the main screen can be paused and resumed around the
        // details screen.
        ActivityController<MainActivity> ctl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = ctl.get();
        main.findViewById(R.id.tab_dynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View feed = main.findViewById(R.id.xrecycleview);
        RecyclerView list = recycler(feed);
        waitForRow(main, list, tag + "-10");
        list.scrollToPosition(9);
        layout(main);
        pull(feed, false);
        list.scrollToPosition(10);
        // At position 10 the eleventh row, -0 from the second page, is tapped to open its details.
        waitForRow(main, list, tag + "-0").performClick();

        // liked in the details; back in the feed, both pages are there and the row shows the like
        ctl.pause();
        DynamicDetailsActivity details = follow(DynamicDetailsActivity.class);
        waitFor(() -> showsText(details.getWindow().getDecorView(), tag + "-0"));
        details.findViewById(R.id.iv_zan).performClick();
        waitFor(() -> marked(Store.POST, Store.ZAN, oldest.id, reader.id));
        long until = System.currentTimeMillis() + 500; // the reply is handled
        waitFor(() -> System.currentTimeMillis() > until);
        // Finishing the details and resuming the controller stands for going back; both pages must
        // still be there, with -10 at the top and -0 at position 10 showing 1 like.
        details.finish();
        ctl.resume();
        list.scrollToPosition(0);
        waitForRow(main, list, tag + "-10");
        list.scrollToPosition(10);
        assertEquals("1", textOf(waitForRow(main, list, tag + "-0"), R.id.num));
    }

    // ---- helpers ----

    private static View rowOf(MainActivity main, RecyclerView list, String title) {
        // Only children that are laid out are searched, so a row off screen gives null; callers
        // scroll first.
        layout(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(textOf(list.getChildAt(i), R.id.item_title))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View waitForRow(MainActivity main, RecyclerView list, String title) {
        waitFor(() -> rowOf(main, list, title) != null);
        // Looked up again after the wait, since each call finds the matching view afresh.
        return rowOf(main, list, title);
    }
}
