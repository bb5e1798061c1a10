package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.ScrollView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.DataLiangXueBean;
import com.calrobex.edangjian.model.UserInfo;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** The learning content: 党章党规, 应知应会, 两学一做 and the knowledge maps. */
public class LearningContentTest extends AppTest {

    @Test
    public void partyRulesListPagesLikesAndOpensDetails() {
        UserInfo.ResultEntity me = freshUser();
        int total = files(0);
        MainActivity main = open(MainActivity.class);
        touch(main, tile(main, "党章党规"));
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

    @Test
    public void shouldKnowListsCategoriesThenItemsThatOpenTheExam() {
        Store.Category category = new Store.Category();
        List<Store.LearnItem> items = new ArrayList<>();
        synchronized (server.store) {
            category.id = server.store.categories.stream().mapToInt(c -> c.id).max().orElse(0) + 1;
            category.title = "测试应知应会" + category.id;
            category.uName = "测试单位";
            category.createTime = OLD;
            server.store.categories.add(category);
            int id = server.store.learnItems.stream().mapToInt(i -> i.id).max().orElse(0);
            for (int i = 0; i < 11; i++) {
                Store.LearnItem item = new Store.LearnItem();
                item.id = ++id;
                item.categoryId = category.id;
                item.exambId = 1;
                item.title = "练习" + item.id;
                item.createTime = OLD - i;
                items.add(item);
            }
            server.store.learnItems.addAll(items);
        }
        try {
            int categories;
            synchronized (server.store) {
                categories = server.store.categories.size();
            }
            MainActivity main = open(MainActivity.class);
            touch(main, tile(main, "应知应会"));
            ShouldKnowActivity kinds = follow(ShouldKnowActivity.class);
            RecyclerView rows = recycler(kinds);
            waitFor(() -> rows.getAdapter().getItemCount() == categories);
            scrollTo(rows, categories - 1);
            rowWith(rows, category.title).performClick();

            ShouldKnowDetailActivity detail = follow(ShouldKnowDetailActivity.class);
            assertEquals(category.title, detail.getTitle().toString());
            RecyclerView itemRows = recycler(detail);
            waitFor(() -> itemRows.getAdapter().getItemCount() == 11);
            scrollTo(itemRows, 10);
            waitFor(() -> itemRows.getAdapter().getItemCount() == 12);
            scrollTo(itemRows, 11);
            Store.LearnItem last = items.get(10);
            findText(itemRows.findViewHolderForAdapterPosition(10).itemView, "开始答题").performClick();
            WebViewActivity exam = follow(WebViewActivity.class);
            assertEquals(last.title, exam.getTitle().toString());
            assertEquals(server.baseUrl() + "/api/exam/kaoshi?id=" + last.id + "&userId=" + MyApplication.getApp().getUserId_2()
                    + "&exambId=1", shadowOf((WebView) exam.findViewById(R.id.web_view)).getLastLoadedUrl());
        } finally {
            synchronized (server.store) {
                server.store.categories.remove(category);
                server.store.learnItems.removeAll(items);
            }
        }
    }

    @Test
    public void learnAndDoHubOpensArticlesAndListsAndLikes() throws Exception {
        UserInfo.ResultEntity me = freshUser();
        // as Android's starter does: the tiles' ids from learnAndDo/getId
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/learnAndDo/getId").openConnection();
        c.setRequestMethod("POST");
        DataLiangXueBean.ResultEntity ids = new Gson().fromJson(new String(c.getInputStream().readAllBytes(),
                StandardCharsets.UTF_8), DataLiangXueBean.class).getResult();
        assertTrue(exported(HomeLiangxueActivity.class));
        HomeLiangxueActivity hub = open(HomeLiangxueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeLiangxueActivity.class).putExtra("dataLiangXueBean", ids));

        Object[][] tiles = {{R.id.grid_view1, 0, ids.getId1()}, {R.id.grid_view1, 1, "1"}, {R.id.grid_view1, 2, ids.getId3()},
                {R.id.grid_view1, 3, "3"}, {R.id.grid_view2, 0, ids.getId4()}, {R.id.grid_view2, 1, "5"}};
        for (Object[] tile : tiles) {
            RecyclerView grid = hub.findViewById((Integer) tile[0]);
            layout(hub);
            touch(hub, grid.findViewHolderForAdapterPosition((Integer) tile[1]).itemView);
            if (tile[2] instanceof Integer) {
                HomeDetailsActivity article = follow(HomeDetailsActivity.class);
                assertTrue(shadowOf((WebView) article.findViewById(R.id.event_webview)).getLastLoadedUrl()
                        .endsWith("/api/learnAndDo/detail?id=" + tile[2]));
                continue;
            }
            HomeContentListActivity list = follow(HomeContentListActivity.class);
            int type = Integer.parseInt((String) tile[2]);
            int total = articles(type);
            RecyclerView rows = recycler(list);
            waitFor(() -> rows.getAdapter().getItemCount() == Math.min(10, total));
            if (total > 10) {
                scrollTo(rows, 9);
                drag(((ViewGroup) list.findViewById(R.id.xrecycleview)).getChildAt(0), -600);
                waitFor(() -> rows.getAdapter().getItemCount() == total);
            }
        }

        findText(hub.getWindow().getDecorView(), "学习动态").performClick();
        RecyclerView news = hub.findViewById(R.id.xrecycleview2);
        waitFor(() -> news.getAdapter().getItemCount() == 10);
        ScrollView scroll = hub.findViewById(R.id.scrollView4);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        drag(scroll, -300);
        int all = articles(-1);
        waitFor(() -> news.getAdapter().getItemCount() == all);

        layout(hub);
        View row = news.getChildAt(0);
        String title = textOf(row, R.id.title);
        int id = articleId(title);
        int likes = textOf(row, R.id.num).isEmpty() ? 0 : Integer.parseInt(textOf(row, R.id.num));
        row.findViewById(R.id.ll_num).performClick();
        assertEquals(String.valueOf(likes + 1), textOf(row, R.id.num));
        waitFor(() -> marked(Store.LEARN, Store.ZAN, id, me.getId()));

        row.findViewById(R.id.rl_item).performClick();
        HomeDetailsActivity article = follow(HomeDetailsActivity.class);
        assertEquals(String.valueOf(id), article.getIntent().getStringExtra("goodsId"));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        touch(article, article.findViewById(R.id.more_image));
        View popup = popup(article);
        assertEquals(R.drawable.list_like_focus, iconOf(popup, R.id.iv_zan));
        popup.findViewById(R.id.ll_zan).performClick();
        waitFor(() -> !marked(Store.LEARN, Store.ZAN, id, me.getId()));
        popup.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> marked(Store.LEARN, Store.COLLECT, id, me.getId()));
        assertEquals(R.drawable.list_collect_focus, iconOf(popup, R.id.iv_collect));
        popup.findViewById(R.id.ll_share).performClick();
        ListView platforms = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        platforms.performItemClick(platforms.getChildAt(0), 0, 0);
        waitForToast("QQ 分享成功啦");
    }

    @Test
    public void knowledgeMapsPageAndOpenAMap() throws Exception {
        List<Store.Item> added = new ArrayList<>();
        synchronized (server.store) {
            int id = server.store.maps.stream().mapToInt(m -> m.id).max().orElse(0);
            for (int i = 0; i < 10; i++) {
                Store.Item m = new Store.Item();
                m.id = ++id;
                m.title = "导图" + m.id;
                m.createTime = OLD - i;
                added.add(m);
            }
            server.store.maps.addAll(added);
        }
        try {
            int total;
            synchronized (server.store) {
                total = server.store.maps.size();
            }
            assertTrue(exported(HomeKnowledgeMapActivity.class));
            HomeKnowledgeMapActivity maps = open(HomeKnowledgeMapActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HomeKnowledgeMapActivity.class).putExtra("title", "知识地图"));
            RecyclerView rows = recycler(maps);
            waitFor(() -> rows.getAdapter().getItemCount() == 10);
            scrollTo(rows, 9);
            drag(((ViewGroup) maps.findViewById(R.id.xrecycleview)).getChildAt(0), -600);
            waitFor(() -> rows.getAdapter().getItemCount() == total);
            scrollTo(rows, total - 1);
            Store.Item last = added.get(9);
            rowWith(rows, last.title).findViewById(R.id.rl_item).performClick();
            WebViewActivity page = follow(WebViewActivity.class);
            assertEquals(last.title, page.getTitle().toString());
            assertEquals(server.baseUrl() + "/api/knowledgeMap/viewMap?id=" + last.id,
                    shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        } finally {
            synchronized (server.store) {
                server.store.maps.removeAll(added);
            }
        }
    }

    // ---- helpers ----

    private static final long OLD = 946684800000L;

    private static boolean exported(Class<?> activity) throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getActivityInfo(new ComponentName(app, activity), 0).exported;
    }

    /** Articles of a type (-1: all). */
    private static int articles(int type) {
        synchronized (server.store) {
            return (int) server.store.articles.stream().filter(a -> type < 0 || a.type == type).count();
        }
    }

    private static int articleId(String title) {
        synchronized (server.store) {
            return server.store.articles.stream().filter(a -> a.title.equals(title)).findFirst().get().id;
        }
    }

    private static boolean marked(String module, String action, int item, int user) {
        synchronized (server.store) {
            return server.store.has(module, action, item, user);
        }
    }

    /** The content of the popup window the activity shows last. */
    private static View popup(Activity activity) {
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i) != activity.getWindow().getDecorView() && windows.get(i).findViewById(R.id.ll_zan) != null) {
                return windows.get(i);
            }
        }
        throw new AssertionError("no popup");
    }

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
    private static void touch(Activity activity, View v) {
        layout(activity);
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
