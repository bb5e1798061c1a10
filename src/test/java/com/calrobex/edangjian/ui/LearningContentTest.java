/*
 * Drives the learning screens end to end against the StubServer that AppTest starts, reading and
 * changing its Store under the store's lock. Rows are added through add(), which gives them ids
 * above the current maximum and creation times at and just below OLD. Each addition queues its own
 * removal in undo, and removeAddedRows replays those removals after every test. freshUser adds and
 * signs in a new user, so a like or collect can be checked per user with marked(). Lists are paged
 * by dragging the first child of the xrecycleview container. Popups are found through the window
 * manager, and share boards through the latest dialog.
 */
package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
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
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

/** The learning content: 党章党规, 应知应会, 两学一做 and the knowledge maps. */
public class LearningContentTest extends AppTest {
    /**
     * Creation time of the first added row; the i-th row after it gets OLD - i, so added rows keep
     * their order among themselves, the first being the newest.
     */
    private static final long OLD = 946684800000L;
    /**
     * Filled by add(); the server and its store are static in AppTest and live across tests, so
     * rows left behind would change another test's counts.
     */
    private final List<Runnable> undo = new ArrayList<>();

    @After
    public void removeAddedRows() {
        // The same lock store() takes, so server threads never see a list mid-removal.
        synchronized (server.store) {
            undo.forEach(Runnable::run);
        }
    }

    @Test
    public void partyRulesListPagesLikesAndOpensDetails() {
        // A new user, so the file's like and collect start unmarked for it.
        int me = freshUser();
        // Counted before the screen opens; the first page is expected to hold min(10, total) rows.
        int total = files(0);
        MainActivity main = open(MainActivity.class);
        touch(main, tile(main, "党章党规"));
        HomeDangneiActivity list = follow(HomeDangneiActivity.class);
        RecyclerView rows = recycler(decor(list));
        waitFor(() -> rows.getAdapter().getItemCount() == Math.min(10, total));
        scrollTo(rows, 9);
        // Reset in finally so a timeout here cannot leave the server failing for later tests; the
        // wait ends once the loading dialog closes after the failure.
        server.down = true; // the first try at page 2 fails, and the next asks for it again
        try {
            // A 600 px upward drag on the pull view, with row 9 in view, asks for the next page.
            drag(pull(list), 0, -600);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            server.down = false;
        }
        scrollTo(rows, 9);
        drag(pull(list), 0, -600);
        waitFor(() -> rows.getAdapter().getItemCount() == total);
        // Scrolled to the last position so that its row is laid out before the text check.
        scrollTo(rows, total - 1);
        assertTrue(showsText(rows, "中国共产党章程"));
        scrollTo(rows, 0);
        // Pulling down at the top refreshes, which brings the list back to its first page only.
        drag(pull(list), 0, 600);
        waitFor(() -> rows.getAdapter().getItemCount() == Math.min(10, total));

        // the second row: the newest file (row 1) hides its likes
        Store.PartyFile file = store(s -> s.files.stream().filter(f -> f.listType == 0)
                .sorted((a, b) -> Long.compare(b.createTime, a.createTime)).skip(1).findFirst().get());
        // Likes counted before the tap; the row must then show likes + 1 and the focused icon once
        // the store has the mark.
        int likes = store(s -> s.count(Store.FILE, Store.ZAN, file.id));
        View row = rowWith(rows, file.title);
        row.findViewById(R.id.ll_num2).performClick();
        waitFor(() -> marked(Store.FILE, Store.ZAN, file.id, me));
        assertEquals(String.valueOf(likes + 1), textOf(row, R.id.num2));
        assertEquals(R.drawable.comment_likefocus, iconOf(row, R.id.iv_numm2));

        row.findViewById(R.id.rl_item).performClick();
        HomeDangneiDetailsActivity details = follow(HomeDangneiDetailsActivity.class);
        // The page URL carries the file id and the signed-in user's id.
        assertTrue(loaded(details, R.id.event_webview).endsWith("/api/partyFile/fileDetail?id=" + file.id + "&userId=" + me));
        waitFor(() -> details.findViewById(R.id.bottomLayout).isShown());
        // The like made on the list shows on the details screen as the focused icon.
        assertEquals(R.drawable.list_like_focus, iconOf(decor(details), R.id.iv_zan));
        // Each tap toggles, and each wait makes sure the reply came before the next tap. Like
        // starts on, so it goes off, on, off; collect starts off, so it goes on, off, on.
        for (String toast : new String[]{"取消点赞成功", "点赞成功", "取消点赞成功", "收藏成功", "取消收藏成功", "收藏成功"}) {
            details.findViewById(toast.contains("赞") ? R.id.ll_zan : R.id.ll_collect).performClick();
            waitForToast(toast);
        }
        assertEquals(R.drawable.list_like_gray, iconOf(decor(details), R.id.iv_zan));
        assertTrue(marked(Store.FILE, Store.COLLECT, file.id, me) && !marked(Store.FILE, Store.ZAN, file.id, me));
        assertEquals(R.drawable.list_collect_focus, iconOf(decor(details), R.id.iv_collect));
        details.findViewById(R.id.ll_share).performClick();
        // Position 2 on the share board is expected to be WEIXIN.
        share("WEIXIN", 2);

        // A state changed, so back is expected to finish the screen with RESULT_OK.
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Hands the result to the list by hand, matched to its request through the details intent.
        shadowOf(list).receiveResult(details.getIntent(), Activity.RESULT_OK, null);
        // Both lookups sit inside the wait because the reload may bind the file to another row
        // view; the count must fall back to likes, since the like was undone on the details
        // screen.
        waitFor(() -> rowWith(rows, file.title) != null && textOf(rowWith(rows, file.title), R.id.num2).equals("" + likes));
    }

    @Test
    public void partyFileLikesNeedASignInAndARefusedLikeChangesNothing() {
        // Signed out for the whole first half.
        MyApplication.getApp().setUser(null);
        HomeDangneiActivity list = open(HomeDangneiActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeDangneiActivity.class).putExtra("type", "0").putExtra("title", "党章党规"));
        RecyclerView rows = recycler(decor(list));
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        shadowOf(Looper.getMainLooper()).idle();
        // Twenty steps of 50 px bring later rows into the laid-out children that the next loop
        // checks.
        for (int i = 0; i < 20; i++) { // a finger's scroll down: rows of type "1", and only they, hide their likes
            rows.scrollBy(0, 50);
        }
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            assertEquals(showsText(row, "地方委员会") ? View.GONE : View.VISIBLE, row.findViewById(R.id.ll_num2).getVisibility());
        }
        // Back at the top after a layout, child 1 is the second row.
        rows.scrollToPosition(0);
        layout(list);
        // Signed out, a like tap must open the sign-in screen instead of liking.
        rows.getChildAt(1).findViewById(R.id.ll_num2).performClick();
        follow(LoginActivity.class);
        rows.getChildAt(1).findViewById(R.id.rl_item).performClick();
        HomeDangneiDetailsActivity details = follow(HomeDangneiDetailsActivity.class);
        waitFor(() -> details.findViewById(R.id.bottomLayout).isShown());
        assertEquals(R.drawable.list_like_gray, iconOf(decor(details), R.id.iv_zan));
        details.findViewById(R.id.ll_zan).performClick();
        follow(LoginActivity.class);
        // Nothing changed, so the result is RESULT_CANCELED, unlike the signed-in case in the test
        // above.
        details.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());

        // signed in from the list's sign-in screen, the row's like is the user's
        int me = freshUser();
        View second = rows.getChildAt(1);
        // The row's file is found by its title in the store, so the check does not depend on the
        // list's order.
        int liked = store(s -> s.files.stream().filter(f -> f.title.equals(textOf(second, R.id.title2))).findFirst().get().id);
        // The same row view as before the sign-in; its tap must now use the user just signed in.
        second.findViewById(R.id.ll_num2).performClick();
        waitFor(() -> marked(Store.FILE, Store.ZAN, liked, me));

        // a video, liked by a user the server does not know
        MyApplication.getApp().setUser(new Gson().fromJson("{\"id\":99999,\"userName\":\"旧账号\"}", UserInfo.ResultEntity.class));
        HomeDangneiDetailsActivity video = open(HomeDangneiDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeDangneiDetailsActivity.class).putExtra("goodsId", "16").putExtra("type", "2"));
        assertTrue(loaded(video, R.id.event_webview).endsWith("/api/partyFile/videoDetail?id=16&userId=99999"));
        waitFor(() -> video.findViewById(R.id.bottomLayout).isShown());
        video.findViewById(R.id.ll_zan).performClick();
        waitForToast("请先登录");
        assertEquals(R.drawable.list_like_gray, iconOf(decor(video), R.id.iv_zan));
        // its player goes full screen, and back brings the page again
        boolean[] handedBack = {false};
        // Calls the WebChromeClient as a page's player would, with a callback that records when
        // the screen hands the view back.
        shadowOf((WebView) video.findViewById(R.id.event_webview)).getWebChromeClient()
                .onShowCustomView(new View(video), () -> handedBack[0] = true);
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_fullView).getVisibility());
        // The first back press only leaves full screen, so the activity keeps running.
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(handedBack[0] && !video.isFinishing());
        assertEquals(View.VISIBLE, video.findViewById(R.id.event_webview).getVisibility());
        // No like went through, so finishing leaves RESULT_CANCELED.
        video.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(video).getResultCode());
    }

    @Test
    public void shouldKnowListsCategoriesThenItemsThatOpenTheExam() {
        // A new category placed after the others, holding 11 items, so the item list has more than
        // one page of 10.
        Store.Category category = add(s -> s.categories, 1, Store.Category::new, c -> c.title = "测试应知应会" + c.id).get(0);
        List<Store.LearnItem> items = add(s -> s.learnItems, 11, Store.LearnItem::new, i -> {
            i.categoryId = category.id;
            i.exambId = 1;
            i.title = "练习" + i.id;
        });
        // Counted after the add, so the expected count includes the new category.
        int categories = store(s -> s.categories.size());
        MainActivity main = open(MainActivity.class);
        touch(main, tile(main, "应知应会"));
        ShouldKnowActivity kinds = follow(ShouldKnowActivity.class);
        RecyclerView rows = recycler(decor(kinds));
        waitFor(() -> rows.getAdapter().getItemCount() == categories);
        // Scrolled so that the new category's row is laid out before rowWith looks for it.
        scrollTo(rows, categories - 1);
        rowWith(rows, category.title).performClick();

        ShouldKnowDetailActivity detail = follow(ShouldKnowDetailActivity.class);
        assertEquals(category.title, detail.getTitle().toString());
        RecyclerView itemRows = recycler(decor(detail));
        waitFor(() -> itemRows.getAdapter().getItemCount() == 11);
        scrollTo(itemRows, 10);
        // Reaching position 10 must make the adapter grow by one before that row is used.
        waitFor(() -> itemRows.getAdapter().getItemCount() == 12);
        scrollTo(itemRows, 11);
        Store.LearnItem last = items.get(10);
        // Position 10 holds items.get(10), the oldest of the added items at OLD - 10.
        findText(itemRows.findViewHolderForAdapterPosition(10).itemView, "开始答题").performClick();
        WebViewActivity exam = follow(WebViewActivity.class);
        assertEquals(last.title, exam.getTitle().toString());
        // The exam URL carries the item id, the current user id and the exambId of 1 set above.
        assertEquals(server.baseUrl() + "/api/exam/kaoshi?id=" + last.id + "&userId="
                + MyApplication.getApp().getCurrentUserId() + "&exambId=1", loaded(exam, R.id.web_view));
    }

    @Test
    public void learnAndDoHubOpensArticlesAndListsAndLikes() throws Exception {
        MyApplication.getApp().setUser(null);
        // An article with only a title set, so the news list has one with no picture.
        add(s -> s.articles, 1, Store.Article::new, a -> a.title = "无图文章" + a.id);
        // as Android's starter does: the tiles' ids from learnAndDo/getId
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/learnAndDo/getId").openConnection();
        c.setRequestMethod("POST");
        // The reply is parsed into the same bean type that the hub takes as its dataLiangXueBean
        // extra.
        DataLiangXueBean.ResultEntity ids = new Gson().fromJson(new String(c.getInputStream().readAllBytes(), "UTF-8"),
                DataLiangXueBean.class).getResult();
        // The activity must be exported, so that it can be started from outside the app.
        assertTrue(exported(HomeLiangxueActivity.class));
        ActivityController<HomeLiangxueActivity> hubScreen = Robolectric.buildActivity(HomeLiangxueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeLiangxueActivity.class).putExtra("dataLiangXueBean", ids)).setup();
        HomeLiangxueActivity hub = hubScreen.get();

        // Each row holds the grid, the tile position, and either an Integer article id that opens
        // a details page or a String list type that opens a list.
        Object[][] tiles = {{R.id.grid_view1, 0, ids.getId1()}, {R.id.grid_view1, 1, "1"}, {R.id.grid_view1, 2, ids.getId3()},
                {R.id.grid_view1, 3, "3"}, {R.id.grid_view2, 0, ids.getId4()}, {R.id.grid_view2, 1, "5"}};
        for (Object[] tile : tiles) {
            layout(hub);
            touch(hub, ((RecyclerView) hub.findViewById((Integer) tile[0])).findViewHolderForAdapterPosition((Integer) tile[1]).itemView);
            if (tile[2] instanceof Integer) {
                HomeDetailsActivity article = follow(HomeDetailsActivity.class);
                assertTrue(loaded(article, R.id.event_webview).endsWith("/api/learnAndDo/detail?id=" + tile[2]));
                continue;
            }
            // Through next() so that the controller is kept for the pause and resume below.
            ActivityController<HomeContentListActivity> listScreen = next(HomeContentListActivity.class);
            HomeContentListActivity list = listScreen.get();
            // Pages hold 10 rows, so a second page is pulled only when the store has more than 10
            // of that type.
            int total = articles(Integer.parseInt((String) tile[2]));
            RecyclerView rows = recycler(decor(list));
            waitFor(() -> rows.getAdapter().getItemCount() == Math.min(10, total));
            if (total > 10) {
                scrollTo(rows, 9);
                drag(pull(list), 0, -600);
                waitFor(() -> rows.getAdapter().getItemCount() == total);
                listScreen.pause().resume(); // back from an article, every page is still shown
                assertEquals(total, rows.getAdapter().getItemCount());
            }
        }

        // 学习动态 switches the hub to its news list, which covers every type, hence articles(-1).
        findText(decor(hub), "学习动态").performClick();
        RecyclerView news = hub.findViewById(R.id.xrecycleview2);
        waitFor(() -> news.getAdapter().getItemCount() == 10);
        ScrollView scroll = hub.findViewById(R.id.scrollView4);
        // Scrolled to the end of the ScrollView's content, so the 300 px upward drag there asks
        // for more.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        drag(scroll, 0, -300);
        waitFor(() -> news.getAdapter().getItemCount() == articles(-1));

        // a row bound again to the last article, which has no picture, drops the one it showed
        RecyclerView.Adapter<RecyclerView.ViewHolder> newsRows = (RecyclerView.Adapter<RecyclerView.ViewHolder>) news.getAdapter();
        // A holder made and bound by hand, outside layout, so that one picture can be checked
        // across two binds.
        RecyclerView.ViewHolder holder = newsRows.createViewHolder(news, 0);
        newsRows.bindViewHolder(holder, 0);
        ImageView picture = holder.itemView.findViewById(R.id.images);
        // The wait covers the picture loading off the main thread until it is no longer the
        // launcher icon.
        waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher);
        // The last position holds the picture-less article added at the start, the oldest row.
        newsRows.bindViewHolder(holder, articles(-1) - 1);
        assertEquals(R.mipmap.ic_launcher, shadowOf(picture.getDrawable()).getCreatedFromResId());

        // a pull on the list that fails stops the spinner
        SwipeRefreshLayout swip = hub.findViewById(R.id.swip);
        // Reset in finally so that a timeout cannot leave the server failing.
        server.down = true;
        try {
            swip.setRefreshing(true);
            hub.onRefresh(); // what the pull calls
            waitFor(() -> !swip.isRefreshing());
        } finally {
            server.down = false;
        }

        layout(hub);
        View row = news.getChildAt(0);
        // The row's article is found by its title, since the position depends on sorting.
        int id = store(s -> s.articles.stream().filter(a -> a.title.equals(textOf(row, R.id.title))).findFirst().get().id);
        int likes = store(s -> s.count(Store.LEARN, Store.ZAN, id));
        row.findViewById(R.id.ll_num).performClick();
        // Signed out, so the like tap opens the sign-in screen first.
        follow(LoginActivity.class);
        int me = freshUser(); // signed in from there, back on the hub
        row.findViewById(R.id.ll_num).performClick();
        // Checked right after the tap, before any reply is waited on; the store mark is checked
        // after.
        assertEquals(String.valueOf(likes + 1), textOf(row, R.id.num));
        waitFor(() -> marked(Store.LEARN, Store.ZAN, id, me));

        row.findViewById(R.id.rl_item).performClick();
        HomeDetailsActivity article = follow(HomeDetailsActivity.class);
        // The article id travels as a String extra named goodsId.
        assertEquals(String.valueOf(id), article.getIntent().getStringExtra("goodsId"));
        // The loading dialog closing is taken as the article's states having arrived.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        touch(article, article.findViewById(R.id.more_image));
        View popup = popup(article);
        // The popup's icon shows the like just made on the hub.
        assertEquals(R.drawable.list_like_focus, iconOf(popup, R.id.iv_zan));
        popup.findViewById(R.id.ll_zan).performClick();
        // This tap undoes the like; the collect that follows adds a mark.
        waitFor(() -> !marked(Store.LEARN, Store.ZAN, id, me));
        popup.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> marked(Store.LEARN, Store.COLLECT, id, me));
        assertEquals(R.drawable.list_collect_focus, iconOf(popup, R.id.iv_collect));
        popup.findViewById(R.id.ll_share).performClick();
        // Position 0 on the share board is expected to be QQ.
        share("QQ", 0);
        article.finish();
        // A pause and resume after the article closes must keep every loaded news row.
        hubScreen.pause().resume();
        assertEquals(articles(-1), news.getAdapter().getItemCount());
    }

    @Test
    public void learnAndDoHubWithoutIdsOpensOnlyItsListsAndAsksForASignIn() {
        MyApplication.getApp().setUser(null);
        // Opened with no ids extra.
        HomeLiangxueActivity hub = open(HomeLiangxueActivity.class);
        RecyclerView grid = hub.findViewById(R.id.grid_view1);
        layout(hub);
        touch(hub, grid.findViewHolderForAdapterPosition(0).itemView);
        // Tile 0 needs an article id, so with none it starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        touch(hub, grid.findViewHolderForAdapterPosition(3).itemView);
        // Tile 3 still opens its list, of type "3".
        assertEquals("3", follow(HomeContentListActivity.class).getIntent().getStringExtra("type"));

        Intent twelve = new Intent(RuntimeEnvironment.getApplication(), HomeDetailsActivity.class).putExtra("goodsId", "12");
        HomeDetailsActivity article = open(HomeDetailsActivity.class, twelve);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        touch(article, article.findViewById(R.id.more_image));
        popup(article).findViewById(R.id.ll_collect).performClick();
        follow(LoginActivity.class);
        int me = freshUser(); // signed in from there, the collect is the user's
        // The tap now runs with the user just signed in.
        popup(article).findViewById(R.id.ll_collect).performClick();
        waitFor(() -> marked(Store.LEARN, Store.COLLECT, 12, me));

        // the menu, tapped before the states have come, opens once they have
        HomeDetailsActivity early;
        // The server is expected to wait on the same lock, so the first menu tap comes before the
        // states arrive.
        synchronized (server.store) {
            early = open(HomeDetailsActivity.class, twelve);
            touch(early, early.findViewById(R.id.more_image));
        }
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Once the states have arrived, the tap opens the popup, and it shows the earlier collect.
        touch(early, early.findViewById(R.id.more_image));
        assertEquals(R.drawable.list_collect_focus, iconOf(popup(early), R.id.iv_collect));
    }

    @Test
    public void knowledgeMapsPageAndOpenAMap() throws Exception {
        // Ten maps after the others, so the list needs a second page.
        List<Store.Item> added = add(s -> s.maps, 10, Store.Item::new, m -> m.title = "导图" + m.id);
        int total = store(s -> s.maps.size());
        assertTrue(exported(HomeKnowledgeMapActivity.class));
        HomeKnowledgeMapActivity maps = open(HomeKnowledgeMapActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomeKnowledgeMapActivity.class).putExtra("title", "知识地图"));
        RecyclerView rows = recycler(decor(maps));
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        scrollTo(rows, 9);
        drag(pull(maps), 0, -600);
        waitFor(() -> rows.getAdapter().getItemCount() == total);
        scrollTo(rows, total - 1);
        Store.Item last = added.get(9);
        // added.get(9) is the oldest added map, at OLD - 9, and so the last row.
        rowWith(rows, last.title).findViewById(R.id.rl_item).performClick();
        WebViewActivity page = follow(WebViewActivity.class);
        assertEquals(last.title, page.getTitle().toString());
        assertEquals(server.baseUrl() + "/api/knowledgeMap/viewMap?id=" + last.id, loaded(page, R.id.web_view));
    }

    // ---- helpers ----

    private static int articles(int type) {
        // A negative type counts every article, as the news list shows.
        return store(s -> (int) s.articles.stream().filter(a -> type < 0 || a.type == type).count());
    }

    /** n new rows of a store list, older than all others (so they come last), removed after the test. */
    private <T extends Store.Entity> List<T> add(Function<Store, List<T>> list, int n, Supplier<T> make, Consumer<T> fill) {
        List<T> added = new ArrayList<>();
        store(s -> {
            // Ids go on from the list's largest, or from 0 when the list is empty, so added ids
            // never clash; fill runs after id and time are set, so titles can use the id.
            int id = list.apply(s).stream().mapToInt(e -> e.id).max().orElse(0);
            for (int i = 0; i < n; i++) {
                T e = make.get();
                e.id = ++id;
                e.createTime = OLD - i;
                fill.accept(e);
                added.add(e);
            }
            return list.apply(s).addAll(added);
        });
        // Runs later under the store's lock, in removeAddedRows.
        undo.add(() -> list.apply(server.store).removeAll(added));
        return added;
    }

    /** Signs in a new user; gives its id. */
    private static int freshUser() {
        Store.User u = store(s -> {
            Store.User user = new Store.User();
            user.id = s.users.stream().mapToInt(o -> o.id).max().orElse(0) + 1;
            // The id is zero-padded to seven digits after 1396, e.g. id 42 gives 13960000042, so
            // distinct ids below 10^7 give distinct numbers.
            user.tel = String.format("1396%07d", user.id);
            user.userName = "学员" + user.id;
            user.unitsId = 1;
            s.users.add(user);
            return user;
        });
        // signIn looks the user up by phone, so the user must already be in the store.
        return signIn(u.tel).getId();
    }

    private static boolean exported(Class<?> activity) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read from the manifest as the package manager reports it.
        return app.getPackageManager().getActivityInfo(new ComponentName(app, activity), 0).exported;
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static View pull(Activity activity) {
        // The first child of the xrecycleview container is the view that takes the paging and
        // refresh drags.
        return ((ViewGroup) activity.findViewById(R.id.xrecycleview)).getChildAt(0);
    }

    /** The content of the popup window the activity shows last. */
    private static View popup(Activity activity) {
        // Walks the windows from the last added, skipping the activity's own decor, and returns
        // the first window of that activity that holds ll_zan.
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (windows.get(i) != decor(activity) && windows.get(i).getContext() == activity
                    && windows.get(i).findViewById(R.id.ll_zan) != null) {
                return windows.get(i);
            }
        }
        throw new AssertionError("no popup");
    }

    /** Picks a platform on the share board that shows last. */
    private static void share(String platform, int position) {
        // The latest dialog is taken to be the share board; the child at the given position must
        // already be laid out.
        ListView platforms = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        platforms.performItemClick(platforms.getChildAt(position), position, position);
        waitForToast(platform + " 分享成功啦");
    }

    private static int iconOf(View root, int id) {
        // Compares icons by the resource id the drawable was created from.
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
