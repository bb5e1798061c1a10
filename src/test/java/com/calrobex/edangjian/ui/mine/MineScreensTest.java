/*
 * Drives the 我的收藏 and 我的消息 screens against the test server's Store, which these tests seed and
 * check under a lock on server.store. For each collection kind, a mark set in the store must be
 * counted on the summary screen. The kind's list must open the item's details, and a long press
 * confirmed with 确定 must remove both the row and the mark. After that, the empty kind no longer
 * opens. Further tests cover removal by row position, cancelling, a removal the server refuses,
 * and notices that are read per user and listed per unit.
 */
package com.calrobex.edangjian.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.DangjianDongTaiDetailsActivity;
import com.calrobex.edangjian.ui.HomeDangneiDetailsActivity;
import com.calrobex.edangjian.ui.HomeDetailsActivity;
import com.calrobex.edangjian.ui.WebViewActivity;
import com.calrobex.edangjian.ui.dynamic.DynamicDetailsActivity;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.calrobex.edangjian.view.ProgressBarView;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

public class MineScreensTest extends AppTest {

    @Test
    public void myCollectionsListOpenAndRemoveEachPart() {
        Store.User u = newUser();
        // Columns are: summary entry id, count text id, list activity, details activity, Store
        // kind, seeded item id and that item's title. The loops read them by position, so the
        // column order matters.
        Object[][] parts = {
                {R.id.ll_liangxue, R.id.liangxue_num, MineCollectLiangXueActivity.class, HomeDetailsActivity.class, Store.LEARN, 12, "中国共产党章程"},
                {R.id.ll_dangjian, R.id.dangjian_num, MineCollectDangjianActivity.class, DangjianDongTaiDetailsActivity.class, Store.NEWS, 3, "果园街道举办党课"},
                {R.id.ll_dangyuan, R.id.dangyuan_num, MineCollectDangyuanActivity.class, DynamicDetailsActivity.class, Store.POST, 2, "学习党章的一点体会"},
                {R.id.ll_xuexi, R.id.xuexi_num, MineCollectXuexiActivity.class, HomeDangneiDetailsActivity.class, Store.FILE, 5, "中国共产党党内监督条例"}};
        // The store is shared with the server answering the app, so seeding and checks both hold
        // its lock.
        synchronized (server.store) {
            for (Object[] p : parts) {
                server.store.set((String) p[4], Store.COLLECT, (Integer) p[5], u.id, true);
            }
        }
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        tapText(main, "我的收藏");
        // next gives a controller for the summary screen, so the test can stop and restart it
        // around the list screens.
        ActivityController<MineCollectAllActivity> all = next(MineCollectAllActivity.class);
        for (Object[] p : parts) {
            // Each kind holds one collected item, so all four counts must read 1条 before any part
            // is opened.
            waitFor(() -> "1条".equals(textOf(all.get(), (Integer) p[1])));
        }
        for (Object[] p : parts) {
            String title = (String) p[6];
            all.get().findViewById((Integer) p[0]).performClick();
            // Stopping the summary by hand, as a real launch would, lets its later restart and
            // resume show updated counts.
            all.pause().stop();
            @SuppressWarnings("unchecked")
            ActivityController<Activity> list = next((Class<Activity>) p[2]);
            row(list.get(), title).performClick();
            list.pause().stop();
            Activity details = follow((Class<? extends Activity>) p[3]);
            showsItem(details, (Integer) p[5], title);
            details.finish();
            // Back from details, the list comes to the front again before the long press.
            list.restart().resume();
            row(list.get(), title).performLongClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(showsText(dialog.getWindow().getDecorView(), "确认删除吗?"));
            findText(dialog.getWindow().getDecorView(), "确定").performClick();
            // The removal goes through the server, so the test polls, relaying out each time,
            // until the title is gone.
            waitFor(() -> {
                layout(list.get());
                return !showsText(list.get().getWindow().getDecorView(), title);
            });
            synchronized (server.store) {
                assertFalse(server.store.has((String) p[4], Store.COLLECT, (Integer) p[5], u.id));
            }
            // The list is destroyed so the next part starts from a fresh list activity.
            list.pause().stop().destroy();
            all.restart().resume();
            // With its only item removed, this kind must now count 0条.
            waitFor(() -> "0条".equals(textOf(all.get(), (Integer) p[1])));
            // an empty part does not open
            all.get().findViewById((Integer) p[0]).performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void removalsFollowTheRowsAndACancelledOrRefusedOneKeepsTheRow() {
        Store.User u = newUser();
        // Three posts are made and collected by the new user; the third is later deleted from the
        // store to provoke a refused removal.
        String[] titles = {"收藏的帖子三", "收藏的帖子二", "收藏后被删除的帖子"};
        Store.Post[] posts = new Store.Post[3];
        synchronized (server.store) {
            for (int i = 0; i < 3; i++) {
                posts[i] = new Store.Post();
                for (Store.Post o : server.store.posts) {
                    // The new id is one past the largest id in the store, including posts added in
                    // earlier rounds: an existing maximum of 7 gives 8, then 9, then 10.
                    posts[i].id = Math.max(posts[i].id, o.id + 1);
                }
                posts[i].pid = u.id;
                posts[i].title = titles[i];
                posts[i].content = "内容";
                server.store.posts.add(posts[i]);
                server.store.set(Store.POST, Store.COLLECT, posts[i].id, u.id, true);
            }
        }
        // The post collection list is opened directly with a type extra of "2", bypassing the
        // summary screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineCollectDangyuanActivity.class).putExtra("type", "2");
        MineCollectDangyuanActivity list = open(MineCollectDangyuanActivity.class, intent);
        View root = list.getWindow().getDecorView();
        // the middle row, then the row that moved up into its place
        for (int i = 1; i >= 0; i--) {
            // Removing the middle row and then the row that takes its place checks that a removal
            // acts on the row's current item, not a stale position.
            String title = titles[i];
            row(list, title).performLongClick();
            findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            waitFor(() -> {
                layout(list);
                return !showsText(root, title);
            });
        }
        Store.Post gone = posts[2];
        row(list, gone.title).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel must close the dialog and change nothing, so only the third post remains
        // collected.
        findText(dialog.getWindow().getDecorView(), "取消").performClick();
        assertFalse(dialog.isShowing());
        synchronized (server.store) {
            assertEquals(List.of(gone.id), server.store.itemsOf(Store.POST, Store.COLLECT, u.id));
            // The post is removed from the store while its collect mark stays, so the next
            // confirmed removal is one the server refuses.
            server.store.posts.remove(gone);
        }
        row(list, gone.title).performLongClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        // On the server's 内容不存在 reply the row must stay listed.
        waitForToast("内容不存在");
        layout(list);
        assertTrue(showsText(root, gone.title));
    }

    @Test
    public void aNoticeIsReadPerUserAndListedForItsUnit() throws Exception {
        Store.User other = newUser();
        // Fetches notice 5 as another user straight over HTTP, which marks it read for that user
        // only.
        try (InputStream in = new URL(server.baseUrl() + "/api/userSet/myMsgDetail?id=5&userId=" + other.id).openStream()) {
            in.readAllBytes();
        }
        // A second fresh user follows; for them notice 5 must still read 未读, and a notice of
        // another unit must not be listed.
        newUser();
        MineNoticeActivity notices = open(MineNoticeActivity.class);
        assertEquals("未读", ((TextView) row(notices, "溪翁庄镇党员冬训安排").findViewById(R.id.isRead)).getText().toString());
        assertFalse(showsText(notices.getWindow().getDecorView(), "城关镇第一党支部主题党日安排"));
    }

    @Test
    public void myMessagesShowReadAfterTheNoticeIsOpened() throws Exception {
        Store.User u = newUser();
        String title = "溪翁庄镇党员冬训安排";
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        tapText(main, "我的消息");
        ActivityController<MineNoticeActivity> notices = next(MineNoticeActivity.class);
        View row = row(notices.get(), title);
        assertEquals("未读", ((TextView) row.findViewById(R.id.isRead)).getText().toString());
        assertTrue(showsText(notices.get().getWindow().getDecorView(), "关于收缴党费的通知"));

        row.performClick();
        notices.pause().stop();
        WebViewActivity page = follow(WebViewActivity.class);
        // the WebView's page load, played against the server
        URL url = new URL(URI.create(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl()).toASCIIString());
        try (InputStream in = url.openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(title));
        }
        page.finish();
        notices.restart().resume();
        // After returning, this row must turn 已读 while the other notice stays 未读, and the store
        // must record notice 5 as read by this user.
        waitFor(() -> "已读".equals(((TextView) row(notices.get(), title).findViewById(R.id.isRead)).getText().toString()));
        assertEquals("未读", ((TextView) row(notices.get(), "关于收缴党费的通知").findViewById(R.id.isRead)).getText().toString());
        synchronized (server.store) {
            assertTrue(server.store.isRead(5, u.id));
        }
    }

    /** The list row showing the text: the nearest view around it that takes a tap. */
    private static View row(Activity a, String text) {
        // as a user would, wait for the list's loading dialog to close before touching a row (an
        // earlier test's main screen may still pop up its exam ranks: that is not the list's)
        waitFor(() -> {
            layout(a);
            Dialog loading = ShadowDialog.getLatestDialog();
            // Done only when no ProgressBarView dialog is showing and the text is on screen.
            return !(loading instanceof ProgressBarView && loading.isShowing()) && showsText(a.getWindow().getDecorView(), text);
        });
        View row = findText(a.getWindow().getDecorView(), text);
        // Climbs from the matched text view to its nearest clickable ancestor, which is the row's
        // tap target.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The details screen shows the item: its page (WebView) or its title. */
    private static void showsItem(Activity details, int id, String title) {
        WebView web = find(details.getWindow().getDecorView(), WebView.class);
        if (web != null) {
            // The id must be a whole query parameter: for id 12, a URL with ?id=12 or &id=12&x=1
            // matches, but one with id=123 does not.
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(".*[?&]id=" + id + "(&.*)?"));
        } else {
            // Details screens without a WebView show the title as text instead.
            waitFor(() -> showsText(details.getWindow().getDecorView(), title));
        }
    }
}
