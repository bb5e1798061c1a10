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
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.DangjianDongTaiDetailsActivity;
import com.calrobex.edangjian.ui.HomeDangneiDetailsActivity;
import com.calrobex.edangjian.ui.HomeDetailsActivity;
import com.calrobex.edangjian.ui.WebViewActivity;
import com.calrobex.edangjian.ui.dynamic.DynamicDetailsActivity;
import com.calrobex.edangjian.ui.home.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

public class MineScreensTest extends AppTest {

    @Test
    public void myCollectionsListOpenAndRemoveEachPart() {
        Store.User u = newUser("13900090001");
        Object[][] parts = {
                {R.id.ll_liangxue, R.id.liangxue_num, MineCollectLiangXueActivity.class, HomeDetailsActivity.class, Store.LEARN, 12, "中国共产党章程"},
                {R.id.ll_dangjian, R.id.dangjian_num, MineCollectDangjianActivity.class, DangjianDongTaiDetailsActivity.class, Store.NEWS, 3, "果园街道举办党课"},
                {R.id.ll_dangyuan, R.id.dangyuan_num, MineCollectDangyuanActivity.class, DynamicDetailsActivity.class, Store.POST, 2, "学习党章的一点体会"},
                {R.id.ll_xuexi, R.id.xuexi_num, MineCollectXuexiActivity.class, HomeDangneiDetailsActivity.class, Store.FILE, 5, "中国共产党党内监督条例"}};
        synchronized (server.store) {
            for (Object[] p : parts) {
                server.store.set((String) p[4], Store.COLLECT, (Integer) p[5], u.id, true);
            }
        }
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        tapText(main, "我的收藏");
        ActivityController<MineCollectAllActivity> all = start(MineCollectAllActivity.class);
        for (Object[] p : parts) {
            waitFor(() -> "1条".equals(text(all.get(), (Integer) p[1])));
        }
        for (Object[] p : parts) {
            String title = (String) p[6];
            all.get().findViewById((Integer) p[0]).performClick();
            @SuppressWarnings("unchecked")
            ActivityController<Activity> list = start((Class<Activity>) p[2]);
            View row = row(list.get(), title);
            row.performClick();
            showsItem(follow((Class<? extends Activity>) p[3]), (Integer) p[5], title);
            row.performLongClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(showsText(dialog.getWindow().getDecorView(), "确认删除吗?"));
            findText(dialog.getWindow().getDecorView(), "确定").performClick();
            waitFor(() -> {
                layout(list.get());
                return !showsText(list.get().getWindow().getDecorView(), title);
            });
            synchronized (server.store) {
                assertFalse(server.store.has((String) p[4], Store.COLLECT, (Integer) p[5], u.id));
            }
            list.pause().stop().destroy();
            all.pause().stop().restart().resume();
            waitFor(() -> "0条".equals(text(all.get(), (Integer) p[1])));
            // an empty part does not open
            all.get().findViewById((Integer) p[0]).performClick();
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        }
    }

    @Test
    public void aCancelledOrRefusedRemovalKeepsTheRow() {
        Store.User u = newUser("13900090002");
        Store.Post post = new Store.Post();
        synchronized (server.store) {
            for (Store.Post o : server.store.posts) {
                post.id = Math.max(post.id, o.id + 1);
            }
            post.pid = u.id;
            post.title = "收藏后被删除的帖子";
            post.content = "内容";
            post.createTime = System.currentTimeMillis();
            server.store.posts.add(post);
            server.store.set(Store.POST, Store.COLLECT, post.id, u.id, true);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineCollectDangyuanActivity.class).putExtra("type", "2");
        MineCollectDangyuanActivity list = open(MineCollectDangyuanActivity.class, intent);
        row(list, post.title).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.getWindow().getDecorView(), "取消").performClick();
        assertFalse(dialog.isShowing());
        synchronized (server.store) {
            assertTrue(server.store.has(Store.POST, Store.COLLECT, post.id, u.id));
            server.store.posts.remove(post);
        }
        row(list, post.title).performLongClick();
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitForToast("内容不存在");
        layout(list);
        assertTrue(showsText(list.getWindow().getDecorView(), post.title));
    }

    @Test
    public void aNoticeIsReadPerUserAndListedForItsUnit() throws Exception {
        Store.User other = newUser("13900090012");
        try (InputStream in = new URL(server.baseUrl() + "/api/userSet/myMsgDetail?id=5&userId=" + other.id).openStream()) {
            in.readAllBytes();
        }
        newUser("13900090013");
        MineNoticeActivity notices = open(MineNoticeActivity.class);
        assertEquals("未读", ((TextView) row(notices, "溪翁庄镇党员冬训安排").findViewById(R.id.isRead)).getText().toString());
        assertFalse(showsText(notices.getWindow().getDecorView(), "城关镇第一党支部主题党日安排"));
    }

    @Test
    public void myMessagesShowReadAfterTheNoticeIsOpened() throws Exception {
        Store.User u = newUser("13900090011");
        String title = "溪翁庄镇党员冬训安排";
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        tapText(main, "我的消息");
        ActivityController<MineNoticeActivity> notices = start(MineNoticeActivity.class);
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
        waitFor(() -> "已读".equals(((TextView) row(notices.get(), title).findViewById(R.id.isRead)).getText().toString()));
        assertEquals("未读", ((TextView) row(notices.get(), "关于收缴党费的通知").findViewById(R.id.isRead)).getText().toString());
        synchronized (server.store) {
            assertTrue(server.store.isRead(5, u.id));
        }
    }

    /** The list row showing the text: the nearest view around it that takes a tap. */
    private static View row(Activity a, String text) {
        waitFor(() -> {
            layout(a);
            return showsText(a.getWindow().getDecorView(), text);
        });
        View row = findText(a.getWindow().getDecorView(), text);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The details screen shows the item: its page (WebView) or its title. */
    private static void showsItem(Activity details, int id, String title) {
        WebView web = webView(details.getWindow().getDecorView());
        if (web != null) {
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().matches(".*[?&]id=" + id + "(&.*)?"));
        } else {
            waitFor(() -> showsText(details.getWindow().getDecorView(), title));
        }
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Follows the screen the app started last, keeping its controller to run its lifecycle. */
    private static <T extends Activity> ActivityController<T> start(Class<T> cls) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return c;
    }

    /** A new member of unit 3, signed in. */
    private static Store.User newUser(String tel) {
        Store.User u = new Store.User();
        synchronized (server.store) {
            for (Store.User o : server.store.users) {
                u.id = Math.max(u.id, o.id + 1);
            }
            u.userName = "测试" + tel.substring(7);
            u.tel = tel;
            u.unitsId = 3;
            u.img = "";
            server.store.users.add(u);
        }
        signIn(tel);
        return u;
    }
}
