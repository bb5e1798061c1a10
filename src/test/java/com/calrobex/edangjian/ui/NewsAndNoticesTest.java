package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.home.MainActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

public class NewsAndNoticesTest extends AppTest {

    private static int members;

    /** A new member of the unit, signed in, so its likes and reads are its own. */
    private static int signInNewMember(int unitsId) {
        Store.User u = new Store.User();
        synchronized (server.store) {
            u.id = server.store.users.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
            u.userName = "新党员" + u.id;
            u.tel = String.format("1370%07d", u.id * 10 + ++members);
            u.unitsId = unitsId;
            server.store.users.add(u);
        }
        signIn(u.tel);
        return u.id;
    }

    private static List<Store.News> newsNewestFirst() {
        synchronized (server.store) {
            List<Store.News> news = new ArrayList<>(server.store.news);
            news.sort((a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime) : b.id - a.id);
            return news;
        }
    }

    private static boolean has(String action, int item, int user) {
        synchronized (server.store) {
            return server.store.has(Store.NEWS, action, item, user);
        }
    }

    /** A finger pulling the list down (dy > 0) or up (dy < 0). */
    private static void pull(ViewGroup list, float dy) {
        long t = SystemClock.uptimeMillis();
        float y = dy > 0 ? 300 : 1200;
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 10},
                {MotionEvent.ACTION_MOVE, dy / 2}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}}) {
            MotionEvent e = MotionEvent.obtain(t, t += 20, (int) step[0], 500, y + step[1], 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row (the view with id rl_item) that shows the text, once it shows. */
    private static View rowOf(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitFor(() -> {
            layout(activity);
            return showsText(root, text);
        });
        View row = findText(root, text);
        while (row.getId() != R.id.rl_item) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Loads a page as the WebView would. */
    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(new URI(url).toASCIIString()).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void partyNewsListPagesLikesAndOpensTheNewsPage() {
        int me = signInNewMember(1);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.home_dangjian).performClick();
        DangjianDongTaiActivity list = follow(DangjianDongTaiActivity.class);
        View root = list.getWindow().getDecorView();
        List<Store.News> news = newsNewestFirst();
        rowOf(list, news.get(0).title);
        assertTrue(showsText(root, news.get(9).title));
        assertFalse(showsText(root, news.get(10).title));

        ViewGroup xrecycleview = list.findViewById(R.id.xrecycleview);
        pull(xrecycleview, -600);
        rowOf(list, news.get(10).title);
        pull(xrecycleview, 600);
        waitFor(() -> {
            layout(list);
            return !showsText(root, news.get(10).title);
        });

        Store.News liked = news.get(1);
        View row = rowOf(list, liked.title);
        TextView num = row.findViewById(R.id.num);
        int before = Integer.parseInt(num.getText().toString());
        row.findViewById(R.id.ll_num).performClick();
        assertEquals(String.valueOf(before + 1), num.getText().toString());
        waitFor(() -> has(Store.ZAN, liked.id, me));

        Store.News opened = news.get(2);
        rowOf(list, opened.title).performClick();
        DangjianDongTaiDetailsActivity details = follow(DangjianDongTaiDetailsActivity.class);
        WebView page = details.findViewById(R.id.event_webview);
        assertEquals(server.baseUrl() + "/" + opened.url + "?id=" + opened.id + "&userId=" + me,
                shadowOf(page).getLastLoadedUrl());
        details.findViewById(R.id.ll_zan).performClick();
        waitForToast("点赞成功");
        assertTrue(has(Store.ZAN, opened.id, me));
        details.findViewById(R.id.ll_collect).performClick();
        waitForToast("收藏成功");
        assertTrue(has(Store.COLLECT, opened.id, me));

        details.findViewById(R.id.ll_share).performClick();
        ShadowAlertDialog board = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        board.clickOnItem(Arrays.asList(board.getItems()).indexOf("微信"));
        waitForToast("WEIXIN 分享成功啦");
    }

    @Test
    public void noticesOfTheUnitOpenTheirPageWhichCountsThemRead() throws Exception {
        int me = signInNewMember(1);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.home_tongzhi).performClick();
        HomeNoticeActivity notices = follow(HomeNoticeActivity.class);
        List<Store.Notice> mine = new ArrayList<>();
        Store.Notice other = null;
        synchronized (server.store) {
            for (Store.Notice n : server.store.notices) {
                if (n.unitsId == 0 || n.unitsId == 1) {
                    mine.add(n);
                } else {
                    other = n;
                }
            }
        }
        for (Store.Notice n : mine) {
            rowOf(notices, n.title);
        }
        assertFalse(showsText(notices.getWindow().getDecorView(), other.title));

        Store.Notice read = mine.get(mine.size() - 1);
        assertFalse(server.store.isRead(read.id, me));
        rowOf(notices, read.title).performClick();
        WebViewActivity page = follow(WebViewActivity.class);
        assertEquals(read.title, page.getTitle());
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(get(url).contains(read.content));
        synchronized (server.store) {
            assertTrue(server.store.isRead(read.id, me));
        }
    }

    @Test
    public void signedOutTheTilesOpenSignIn() {
        MainActivity main = open(MainActivity.class);
        for (int tile : new int[]{R.id.home_dangjian, R.id.home_tongzhi, R.id.home_huodong, R.id.home_jijianwei}) {
            main.findViewById(tile).performClick();
            follow(LoginActivity.class);
        }
    }

    @Test
    public void aSecondTapTakesBackTheLikeOrTheCollection() {
        int me = signInNewMember(3);
        DangjianDongTaiActivity list = open(DangjianDongTaiActivity.class);
        Store.News item = newsNewestFirst().get(4);
        View row = rowOf(list, item.title);
        TextView num = row.findViewById(R.id.num);
        String count = num.getText().toString();
        row.findViewById(R.id.ll_num).performClick();
        waitFor(() -> has(Store.ZAN, item.id, me));
        row.findViewById(R.id.ll_num).performClick();
        assertEquals(count, num.getText().toString());
        waitFor(() -> !has(Store.ZAN, item.id, me));

        rowOf(list, item.title).performClick();
        DangjianDongTaiDetailsActivity details = follow(DangjianDongTaiDetailsActivity.class);
        details.findViewById(R.id.ll_zan).performClick();
        waitForToast("点赞成功");
        details.findViewById(R.id.ll_zan).performClick();
        waitForToast("取消点赞成功");
        details.findViewById(R.id.ll_collect).performClick();
        waitForToast("收藏成功");
        details.findViewById(R.id.ll_collect).performClick();
        waitForToast("取消收藏成功");
        assertFalse(has(Store.ZAN, item.id, me) || has(Store.COLLECT, item.id, me));
    }
}
