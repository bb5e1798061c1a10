/*
 * Drives the member-post screens against the test server's store: releasing a post with pictures
 * and the release rules, and the details screen with likes, collects, pictures and comment
 * deletion. It also covers writing comments and replies, the paged list of all comments, and what
 * signed-out or refused actions show. Each test seeds users, posts and comments into server.store
 * under its lock, signs in as needed and works the screens through their views. It then reads the
 * store back under the same lock to see what the server kept. Titles and comment texts carry a
 * nanoTime tag, so lookups by text match only that test's data.
 */
package com.calrobex.edangjian.ui.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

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
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** Member posts: posting, details, comments and replies, more comments. */
public class DynamicPostsTest extends AppTest {

    @Before
    public void freshProcess() {
        // Reset before every test so that rows cached by an earlier test don't show up in this
        // feed.
        MainActivity.DynamicBeandataEntity = new ArrayList<>(); // the feed's cache lives as long as the process
    }

    @Test
    public void releaseWithPicturesFromTheFeed() throws Exception {
        String tag = "rel" + System.nanoTime();
        String[] files = {picture(tag + "a"), picture(tag + "b"), picture(tag + "c")};
        MainActivity main = openFeed();
        // Signed out, the release button leads to sign-in; after signIn the same tap opens the
        // release screen.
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
        // With no pictures yet, position 0 of the grid is the tile that opens the picker.
        tapItem(release, grid, 0);
        PhotoPickerActivity picker = follow(PhotoPickerActivity.class);
        GridView photos = find(picker.getWindow().getDecorView(), GridView.class);
        for (String f : files) {
            // Each path is looked up among the picker grid's items, so the pictures are clicked in
            // the order a, b, c whatever order the grid lists them in.
            for (int i = 0; i < photos.getAdapter().getCount(); i++) {
                if (f.equals(photos.getAdapter().getItem(i))) {
                    photos.performItemClick(null, i, i);
                }
            }
        }
        tapText(picker, "完成");
        returnResult(release, picker);
        // Position 0 is now the first picked picture, so the same tap opens the preview, where the
        // picture shown is removed.
        tapItem(release, grid, 0);
        PhotoPagerActivity preview = follow(PhotoPagerActivity.class);
        tapText(preview, "删除");
        tapText(preview, "完成");
        returnResult(release, preview);
        // Two pictures remain plus the add tile: 3 picked, 1 removed, 2 + 1 = 3 items.
        assertEquals(3, grid.getAdapter().getItemCount());

        send.performClick();
        waitForToast("发布成功");
        assertTrue(release.isFinishing());
        Store.Post post = postTitled(tag);
        assertEquals(me.id, post.pid);
        // originalImg is a comma-separated list; its two entries match the two pictures left after
        // the preview, and the second must be among the files the server stored.
        String[] imgs = post.originalImg.split(",");
        assertEquals(2, imgs.length);
        synchronized (server.store) {
            assertNotNull(server.store.stored.get(imgs[1]));
        }

        // the feed shows the post after a refresh
        RecyclerView list = find(main.findViewById(R.id.xrecycleview), RecyclerView.class);
        layout(main);
        pull(main.findViewById(R.id.xrecycleview), true);
        waitFor(() -> rowWith(list, tag) != null);
    }

    @Test
    public void releaseKeepsSixPicturesAndRecoversFromARefusedSave() throws Exception {
        String tag = "relrule" + System.nanoTime();
        Store.User me = addUser("poster");
        signIn(me.tel);
        DynamicReleaseActivity release = open(DynamicReleaseActivity.class);
        RecyclerView grid = release.findViewById(R.id.recycler_view);
        tapItem(release, grid, 0);
        // The picker is not started here; its intent is taken so that a result with seven paths,
        // one more than the screen keeps, can be sent back for it.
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
        // The six pictures kept in the grid survive the refused attempt and all go with the post:
        // six comma-separated entries.
        assertEquals(6, postTitled(tag).originalImg.split(",").length);
    }

    @Test
    public void detailsFromAFeedRow() {
        String tag = "det" + System.nanoTime();
        Store.User author = addUser("author");
        Store.User reader = addUser("reader");
        Store.Post post = addPost(author, tag, tag + " 的内容", "/upload/seed1.png,/upload/seed2.png,/upload/seed3.png");
        addComment(post, author, tag + "作者评论", 0);
        Store.Comment mine = addComment(post, reader, tag + "我的评论", 0);
        signIn(reader.tel);
        MainActivity main = openFeed();
        RecyclerView feed = find(main.findViewById(R.id.xrecycleview), RecyclerView.class);
        waitFor(() -> rowWith(feed, tag) != null);
        rowWith(feed, tag).performClick();
        DynamicDetailsActivity details = follow(DynamicDetailsActivity.class);
        View root = shows(details, tag + "我的评论", "评论 2", "赞 0", author.userName, tag + " 的内容");
        ViewGroup pictures = details.findViewById(R.id.lv_info_pic);
        assertEquals(3, pictures.getChildCount());
        // With two comments the more link is GONE; moreCommentsPageDeleteOwnAndReplyToOthers sees
        // it VISIBLE with twelve.
        assertEquals(View.GONE, details.findViewById(R.id.more_zan).getVisibility());

        details.findViewById(R.id.iv_zan).performClick();
        // The like count changes on screen at once with no wait, while the server's records of the
        // like and the collect are polled for.
        assertTrue(showsText(root, "赞 1"));
        details.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> marked(Store.POST, Store.ZAN, post.id, reader.id) && marked(Store.POST, Store.COLLECT, post.id, reader.id));

        // Child 1 is the second of three pictures, so the full-size pager opens on page 1 of 3.
        pictures.getChildAt(1).performClick();
        WorkInfoActivity pager = follow(WorkInfoActivity.class);
        ViewPager pages = pager.findViewById(R.id.vp_work);
        assertEquals(3, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        // the author of a comment deletes it
        commentRow(details, tag + "我的评论").performClick();
        tapDelete();
        waitFor(() -> showsText(root, "评论 1") && !showsText(root, tag + "我的评论"));
        synchronized (server.store) {
            // The store no longer holds the comment's id, so the delete reached the server and not
            // just the list.
            assertNull(Store.byId(server.store.comments, mine.id));
        }
    }

    @Test
    public void commentAndReplyShowInTheDetailsOnReturn() {
        String tag = "com" + System.nanoTime();
        Store.User author = addUser("author");
        Store.User reader = addUser("reader");
        Store.Post post = addPost(author, tag, tag + " 的内容", "");
        Store.Comment theirs = addComment(post, author, tag + "作者评论", 0);
        signIn(reader.tel);
        // Kept as a controller because write pauses and resumes the details around the comment
        // form.
        ActivityController<DynamicDetailsActivity> ctl = details(post);
        DynamicDetailsActivity details = ctl.get();
        shows(details, tag + "作者评论");

        details.findViewById(R.id.go_comment).performClick();
        write(ctl, "发表评论", tag + "新评论");
        Store.Comment added = commentTitled(tag + "新评论");
        assertEquals(reader.id, added.pid);
        // A new top-level comment has replyTo 0; the reply below carries the id of the comment it
        // answers.
        assertEquals(0, added.replyTo);
        shows(details, tag + "新评论", "评论 2");

        // Tapping another user's comment opens the form as a reply to it.
        commentRow(details, tag + "作者评论").performClick();
        write(ctl, "回复评论", tag + "回复");
        assertEquals(theirs.id, commentTitled(tag + "回复").replyTo);
        // Three comments now: the author's, the new one and the reply, whose row names the replier
        // and then the author.
        shows(details, reader.userName + " 回复：" + author.userName, "评论 3");
    }

    @Test
    public void moreCommentsPageDeleteOwnAndReplyToOthers() {
        String tag = "more" + System.nanoTime();
        Store.User author = addUser("author");
        Store.User reader = addUser("reader");
        Store.Post post = addPost(author, tag, tag + " 的内容", "");
        Store.Comment mine = addComment(post, reader, tag + "我的", 0);
        // The author's eleven comments get offsets of 1 to 11 ms, so the reader's comment, at
        // offset 0, is the earliest and 第11 the latest.
        for (int i = 1; i <= 11; i++) {
            addComment(post, author, tag + "第" + i, i);
        }
        signIn(reader.tel);
        DynamicDetailsActivity details = details(post).get();
        shows(details, tag + "第11");
        View more = details.findViewById(R.id.more_zan);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        DynamicCollectListActivity all = follow(DynamicCollectListActivity.class);
        RecyclerView list = find(all.findViewById(R.id.xrecycleview), RecyclerView.class);
        // The first page holds 10 of the 12 comments; pulling up at the end loads the other 2.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.scrollToPosition(9);
        layout(all);
        pull(all.findViewById(R.id.xrecycleview), false);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        // The list is scrolled to its last position so that the row of the earliest comment is
        // laid out before it is looked for.
        list.scrollToPosition(11);
        waitFor(() -> rowWith(list, tag + "我的") != null);
        rowWith(list, tag + "我的").performClick();
        tapDelete();
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        synchronized (server.store) {
            assertNull(Store.byId(server.store.comments, mine.id));
        }

        // 第1 is the author's, so the tap opens the comment form, and submitting finishes it.
        rowWith(list, tag + "第1").performClick();
        DynamicCollectActivity form = follow(DynamicCollectActivity.class);
        ((EditText) form.findViewById(R.id.content)).setText(tag + "回复");
        form.findViewById(R.id.submit2).performClick();
        waitFor(form::isFinishing);
        assertEquals(reader.id, commentTitled(tag + "回复").pid);
    }

    @Test
    public void detailsSignedOutAndFailedCommentsAndDeletes() {
        String tag = "detrule" + System.nanoTime();
        Store.User author = addUser("author");
        Store.User reader = addUser("reader");
        Store.Post post = addPost(author, tag, tag + " 的内容", "");
        addComment(post, author, tag + "作者评论", 0);
        Store.Comment mine = addComment(post, reader, tag + "我的评论", 1);
        // Nobody is signed in yet, so the details open signed out.
        ActivityController<DynamicDetailsActivity> ctl = details(post);
        DynamicDetailsActivity details = ctl.get();
        shows(details, tag + "作者评论");

        // signed out, the like, the comment and a reply open the sign-in
        details.findViewById(R.id.iv_zan).performClick();
        follow(LoginActivity.class);
        details.findViewById(R.id.go_comment).performClick();
        follow(LoginActivity.class);
        commentRow(details, tag + "作者评论").performClick();
        follow(LoginActivity.class);

        // signed in there and back, the like is the user's
        signIn(reader.tel);
        // Pausing and resuming stands for coming back from the sign-in screen, after which the
        // like goes through as the reader's.
        ctl.pause().resume();
        details.findViewById(R.id.iv_zan).performClick();
        waitFor(() -> marked(Store.POST, Store.ZAN, post.id, reader.id));

        // taps before the post has come do nothing
        synchronized (server.store) {
            DynamicDetailsActivity early = details(post).get();
            for (int id : new int[]{R.id.iv_zan, R.id.iv_collect, R.id.go_comment}) {
                early.findViewById(id).performClick();
            }
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }

        // nothing to send while the box is empty; a blank comment fails
        details.findViewById(R.id.go_comment).performClick();
        DynamicCollectActivity form = follow(DynamicCollectActivity.class);
        // With the box empty the send button is GONE; the click on the blank text typed next is
        // answered with a toast, and the form stays open.
        assertEquals(View.GONE, form.findViewById(R.id.submit2).getVisibility());
        ((EditText) form.findViewById(R.id.content)).setText("  ");
        form.findViewById(R.id.submit2).performClick();
        waitForToast("评论失败");
        assertFalse(form.isFinishing());

        // a comment already gone from the server: the message shows and the row stays
        synchronized (server.store) {
            // Removed straight from the store while its row is still on screen, so the delete asks
            // for a comment the server no longer has.
            server.store.comments.remove(mine);
        }
        commentRow(details, tag + "我的评论").performClick();
        tapDelete();
        waitForToast("评论不存在");
        assertTrue(showsText(details.getWindow().getDecorView(), tag + "我的评论"));
    }

    // ---- helpers ----

    private static ActivityController<DynamicDetailsActivity> details(Store.Post post) {
        // The post id goes as a string extra named id; setup runs create, start and resume, and
        // idling runs what they posted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailsActivity.class).putExtra("id", "" + post.id);
        ActivityController<DynamicDetailsActivity> ctl = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return ctl;
    }

    /** Waits until the screen shows all the texts. */
    private static View shows(Activity activity, String... texts) {
        // Lays out again on every poll, since rows bound after data arrives have no size or place
        // until laid out; the decor view is returned for further text checks.
        View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            layout(activity);
            return java.util.Arrays.stream(texts).allMatch(t -> showsText(root, t));
        });
        return root;
    }

    /** In the comment form the details opened: the title, a text sent; back in the details. */
    private static void write(ActivityController<DynamicDetailsActivity> details, String title, String text) {
        // The details are paused before the form comes up and resumed only after it has finished,
        // as Android does when one screen covers another; the tests rely on that resume to show
        // the new comment.
        details.pause();
        DynamicCollectActivity form = follow(DynamicCollectActivity.class);
        shows(form, title);
        ((EditText) form.findViewById(R.id.content)).setText(text);
        form.findViewById(R.id.submit2).performClick();
        waitFor(form::isFinishing);
        details.resume();
    }

    /** 删除 in the popup a tap on an own comment shows. */
    private static void tapDelete() {
        // Works on the most recent popup window the app showed, so it must follow the tap that
        // opened it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_delete).performClick();
    }

    private static View commentRow(Activity activity, String text) {
        layout(activity);
        View row = findText(activity.getWindow().getDecorView(), text);
        // Climbs from the matched text through its parents to the row with id item_layout; the
        // text must sit inside such a row.
        while (row.getId() != R.id.item_layout) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A comment, {@code later} ms after now, so that comments keep their order. */
    private static Store.Comment addComment(Store.Post post, Store.User author, String content, int later) {
        synchronized (server.store) {
            Store.Comment c = new Store.Comment();
            // The id follows the store's highest comment id: with ids 3 and 7 present the new one
            // is 8, and an empty list gives 1. The lock keeps the read and the add together.
            c.id = server.store.comments.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
            c.createTime = System.currentTimeMillis() + later;
            c.eid = post.id;
            c.pid = author.id;
            c.content = content;
            server.store.comments.add(c);
            return c;
        }
    }

    private static Store.Comment commentTitled(String content) {
        synchronized (server.store) {
            // Matches the whole text exactly; orElseThrow fails the test with
            // NoSuchElementException when no comment has it.
            return server.store.comments.stream().filter(c -> content.equals(c.content)).findFirst().orElseThrow();
        }
    }

    private static String picture(String name) throws Exception {
        // Writes an 8x8 PNG to the shared pictures folder; the absolute path it returns is what
        // the picker's items are matched against. PNG is lossless, so the quality 100 is ignored.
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
        // The intent that started the finished screen serves as the request intent, which
        // receiveResult uses to find the request the result answers; the layout afterwards lets
        // the grid show the new items.
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        layout(to);
    }

    private static Store.Post postTitled(String title) {
        synchronized (server.store) {
            return server.store.posts.stream().filter(p -> title.equals(p.title)).findFirst().orElseThrow();
        }
    }

    /** A finger taps the list's item at the position, as the app's item-click listener hears it. */
    private static void tapItem(Activity activity, RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // apart from any earlier tap
        layout(activity);
        // findViewByPosition returns only items that are laid out, hence the layout first.
        View item = list.getLayoutManager().findViewByPosition(position);
        // Centre of the item in the list's coordinates: left 0 and width 200 give x 100.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, with the up 50 ms later, and are sent to the list itself
        // so that listeners driven by touch events receive one short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
