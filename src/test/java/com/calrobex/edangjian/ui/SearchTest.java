/*
 * Tests the search box, the search-history screen, the result screens for each kind of content and
 * the detail screens they open, against the test server's shared store. Items a test puts into the
 * store go through addEleven or the last test's loop and are recorded in added, and removeAdded
 * takes them out again after every test. The list helpers dig the RecyclerView out of the
 * pull-to-refresh container, count its rows, pull it up for the next page and tap rows by their
 * text. The tests cover how the history is kept (per search type, no repeats, newest first, ten at
 * most), paging from ten rows to eleven, opening an item, and that party-file search keeps to its
 * type and stops at the last page.
 */
package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.dynamic.DynamicDetailsActivity;
import com.calrobex.edangjian.ui.home.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Store;

public class SearchTest extends AppTest {

    /**
     * Every item this test added to the store; JUnit makes a new test instance per test, so the
     * list starts empty each time.
     */
    private final List<Store.Entity> added = new ArrayList<>();

    @After
    public void removeAdded() {
        synchronized (server.store) {
            server.store.articles.removeAll(added);
            server.store.news.removeAll(added);
            server.store.posts.removeAll(added);
            server.store.files.removeAll(added);
        }
    }

    /** Adds 11 items titled "<word>第0篇".."第10篇" to a store list, older than all others ("第0篇" the oldest). */
    private <T extends Store.Item> void addEleven(List<T> list, String word, java.util.function.Supplier<T> make) {
        // Ids come from nextId so they never clash, and added.get(0) is always 第0篇. The tests
        // expect ten rows at first and the eleventh, 第0篇, only after a pull-up.
        synchronized (server.store) {
            for (int i = 0; i <= 10; i++) {
                T item = make.get();
                item.id = nextId(list);
                item.createTime = 1000 + i;
                item.title = word + "第" + i + "篇";
                item.content = "内容" + i;
                list.add(item);
                added.add(item);
            }
        }
    }

    /**
     * One past the largest id in the list, or 1 for an empty list; ids 4 and 9 give 10.
     */
    private static int nextId(List<? extends Store.Entity> list) {
        int id = 0;
        for (Store.Entity e : list) {
            id = Math.max(id, e.id);
        }
        return id + 1;
    }

    /** Types into the box as a user does; the box then has the window's focus (Robolectric keeps that apart). */
    private static void type(SearchActivity search, String text) {
        EditText box = search.findViewById(R.id.et_search);
        box.setText(text);
        shadowOf(search).setCurrentFocus(box);
    }

    private static void search(SearchActivity search, String text) {
        type(search, text);
        search.findViewById(R.id.ok).performClick();
    }

    private static RecyclerView list(Activity screen) {
        // The view found by xrecycleview holds a container as its first child, and the
        // RecyclerView is taken as the first child of that container that is one.
        ViewGroup pull = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.xrecycleview)).getChildAt(0);
        for (int i = 0; ; i++) {
            if (pull.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) pull.getChildAt(i);
            }
        }
    }

    private static int rows(Activity screen) {
        return list(screen).getAdapter().getItemCount();
    }

    /** Waits until the list holds n rows. */
    private static void waitForRows(Activity screen, int n) {
        waitFor(() -> rows(screen) == n);
    }

    /** Scrolls to the end of the list and pulls it up, as a user loads the next page. */
    private static void pullUp(Activity screen) {
        // Lays the screen out first so the list has rows to scroll past and pull.
        layout(screen);
        pullUp(list(screen), 1500, 1400, 900, 900);
    }

    /** Waits for a row showing the text, then taps the row (the view with rowId around the text). */
    private static void tapRow(Activity screen, String text, int rowId) {
        rowOf(screen, text, rowId).performClick();
        // Idles after the click so the detail screen it starts is recorded before the test follows
        // it.
        idle();
    }

    private static ListView history(SearchActivity search) {
        // Lays out before the lookup so the history rows exist as child views for positions and
        // clicks.
        layout(search);
        return search.findViewById(R.id.search_history_lv);
    }

    private static void tapHistory(SearchActivity search, int position) {
        ListView lv = history(search);
        // The click passes the adapter's own item id, and the main looper is idled so the search
        // it triggers runs before the test looks for the started screen.
        lv.performItemClick(lv.getChildAt(position), position, lv.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextStarted() {
        // Pops the next activity start that Robolectric recorded, or null when nothing was
        // started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // ---- job 1: searching ----

    @Test
    public void searchingKeepsTheKeywordInItsTypesHistory() {
        MainActivity main = open(MainActivity.class);
        // The home content with the search box appears after the main screen opens, so the test
        // waits for it.
        waitFor(() -> main.findViewById(R.id.et_search) != null);
        main.findViewById(R.id.et_search).performClick();
        SearchActivity search = follow(SearchActivity.class);
        // An empty box is refused with a toast and starts no result screen.
        search.findViewById(R.id.ok).performClick();
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        search(search, "志愿");
        // A search from the home box opens the party-member result screen, which must show a
        // seeded matching post.
        SearchDangyuanActivity result = follow(SearchDangyuanActivity.class);
        waitFor(() -> showsText(result.getWindow().getDecorView(), "志愿服务进社区"));

        // back on the search screen, an empty box shows the history; an entry searches again
        type(search, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_ll).getVisibility());
        assertEquals("志愿", history(search).getItemAtPosition(0));
        tapHistory(search, 0);
        assertEquals("志愿", follow(SearchDangyuanActivity.class).getIntent().getStringExtra("title"));

        // kept for the home box (type 6), not for 党建动态 (type 5)
        main.findViewById(R.id.et_search).performClick();
        SearchActivity again = follow(SearchActivity.class);
        assertEquals(1, history(again).getCount());
        assertEquals("志愿", history(again).getItemAtPosition(0));
        DangjianDongTaiActivity news = open(DangjianDongTaiActivity.class);
        news.findViewById(R.id.home_more_layout).performClick();
        SearchActivity newsSearch = follow(SearchActivity.class);
        // A search screen opened from 党建动态 hides the history panel entirely.
        assertEquals(View.GONE, newsSearch.findViewById(R.id.search_history_ll).getVisibility());

        // Clearing empties the list and hides the panel; a new search screen opened afterwards is
        // still empty, so the clearing persists.
        again.findViewById(R.id.clear_history_btn).performClick();
        assertEquals("清除搜索历史记录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, history(again).getCount());
        assertEquals(View.GONE, again.findViewById(R.id.search_history_ll).getVisibility());
        main.findViewById(R.id.et_search).performClick();
        assertEquals(0, history(follow(SearchActivity.class)).getCount());
    }

    @Test
    public void historyKeepsEachKeywordOnceNewestFirstAndAtMostTen() {
        // Search type 1 leads to the 两学 result screen and has a history of its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "1");
        SearchActivity search = open(SearchActivity.class, intent);
        for (int i = 0; i < 10; i++) {
            search(search, "词" + i);
            assertEquals(SearchLiangxueActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
        // 词3 is searched again, yet the reopened history still reads 词9 first and 词0 last, so a
        // repeated keyword is neither added twice nor moved to the top.
        search(search, "词3");
        assertEquals("词3", nextStarted().getStringExtra("title"));
        SearchActivity reopened = open(SearchActivity.class, intent);
        assertEquals(10, history(reopened).getCount());
        assertEquals("词9", history(reopened).getItemAtPosition(0));
        assertEquals("词0", history(reopened).getItemAtPosition(9));

        // With ten entries kept, a new keyword is still searched but not stored, and the oldest
        // entry is not dropped.
        search(reopened, "新词"); // searched, not kept
        assertEquals("最多保存10条历史", ShadowToast.getTextOfLatestToast());
        assertEquals("新词", nextStarted().getStringExtra("title"));
        assertEquals(10, history(reopened).getCount());
    }

    // ---- job 2: result screens ----

    @Test
    public void liangxueSearchPagesThroughArticlesAndOpensOne() {
        // Eleven articles, one more than the first page, so the eleventh appears only after a
        // pull-up.
        addEleven(server.store.articles, "学做检索", Store.Article::new);
        HomeLiangxueActivity liangxue = open(HomeLiangxueActivity.class);
        liangxue.findViewById(R.id.home_more_layout).performClick();
        search(follow(SearchActivity.class), "学做检索");
        SearchLiangxueActivity result = follow(SearchLiangxueActivity.class);
        waitForRows(result, 10);
        pullUp(result);
        waitForRows(result, 11);
        tapRow(result, "学做检索第0篇", R.id.rl_item);
        // The article detail's web view must have loaded a URL ending in the id of 第0篇.
        assertTrue(loaded(follow(HomeDetailsActivity.class), R.id.event_webview).endsWith("id=" + added.get(0).id));
    }

    @Test
    public void dangjianSearchPagesThroughNewsAndOpensOne() {
        // News items get a url, as the detail screen builds its page from it.
        addEleven(server.store.news, "动态检索", () -> {
            Store.News n = new Store.News();
            n.url = "news/detail";
            return n;
        });
        DangjianDongTaiActivity news = open(DangjianDongTaiActivity.class);
        news.findViewById(R.id.home_more_layout).performClick();
        search(follow(SearchActivity.class), "动态检索");
        SearchDangjianActivity result = follow(SearchDangjianActivity.class);
        waitForRows(result, 10);
        pullUp(result);
        waitForRows(result, 11);
        tapRow(result, "动态检索第0篇", R.id.rl_item);
        // Matching id= followed by & keeps id 12 from matching a URL carrying id=123.
        assertTrue(loaded(follow(DangjianDongTaiDetailsActivity.class), R.id.event_webview).contains("id=" + added.get(0).id + "&"));
    }

    @Test
    public void dangyuanSearchPagesThroughPostsAndOpensOne() {
        // Signs in first, and the posts made here get pid 3.
        signIn("13800000003");
        addEleven(server.store.posts, "交流检索", () -> {
            Store.Post p = new Store.Post();
            p.pid = 3;
            return p;
        });
        MainActivity main = open(MainActivity.class);
        waitFor(() -> main.findViewById(R.id.et_search) != null);
        main.findViewById(R.id.et_search).performClick();
        search(follow(SearchActivity.class), "交流检索");
        // Keeps the result screen's controller so it can be paused and resumed later, as happens
        // when coming back from the post.
        ActivityController<SearchDangyuanActivity> resultScreen = next(SearchDangyuanActivity.class);
        SearchDangyuanActivity result = resultScreen.get();
        waitForRows(result, 10);
        pullUp(result);
        waitForRows(result, 11);
        tapRow(result, "交流检索第0篇", R.id.item_layout);
        DynamicDetailsActivity details = follow(DynamicDetailsActivity.class);
        // The post's id reaches the detail screen as a string extra, and the screen then shows the
        // post's content.
        assertEquals(String.valueOf(added.get(0).id), details.getIntent().getStringExtra("id"));
        waitFor(() -> showsText(details.getWindow().getDecorView(), "内容0"));
        resultScreen.pause().resume(); // back from the post, every page is still shown
        // Eleven rows after coming back means both loaded pages are kept rather than the list
        // reloading to its first page.
        assertEquals(11, rows(result));
    }

    @Test
    public void xuexiSearchIsAnEntryPointThatPagesThroughPartyFiles() throws Exception {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), SearchXuexiActivity.class);
        // The party-file result screen must be exported, and it is opened directly with the type
        // and keyword as extras, without the search screen.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(name, 0).exported);
        addEleven(server.store.files, "文件检索", () -> {
            Store.PartyFile f = new Store.PartyFile();
            f.kind = "0";
            return f;
        });
        Intent intent = new Intent().setComponent(name).putExtra("type", "0").putExtra("title", "文件检索");
        SearchXuexiActivity result = open(SearchXuexiActivity.class, intent);
        waitForRows(result, 10);
        pullUp(result);
        waitForRows(result, 11);
        tapRow(result, "文件检索第0篇", R.id.rl_item);
        assertTrue(loaded(follow(HomeDangneiDetailsActivity.class), R.id.event_webview).contains("id=" + added.get(0).id + "&"));
    }

    // ---- rules the result screens rest on ----

    @Test
    public void partyFileSearchKeepsToItsTypeAndStopsAtTheLastPage() {
        String[] names = {"类别检索甲", "类别检索乙", "类别检索丙", "类别检索丁"};
        synchronized (server.store) {
            for (int i = 0; i < names.length; i++) {
                Store.PartyFile f = new Store.PartyFile();
                f.id = nextId(server.store.files);
                f.title = names[i];
                // listType becomes 0, 1, 2 and then 4, so each of the types 0 to 2 matches exactly
                // one file and the fourth file matches none of them.
                f.listType = i == 3 ? 4 : i;
                f.kind = "0";
                server.store.files.add(f);
                added.add(f);
            }
        }
        for (int type = 0; type <= 2; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchXuexiActivity.class)
                    .putExtra("type", String.valueOf(type)).putExtra("title", "类别检索");
            SearchXuexiActivity result = open(SearchXuexiActivity.class, intent);
            // Each type shows exactly its own file, which also keeps the type-4 file out.
            waitForRows(result, 1);
            layout(result);
            assertTrue(showsText(result.getWindow().getDecorView(), names[type]));
            pullUp(result);
            // Waits in real time so a late page load can post its result, then idles the main
            // looper; the single row shows that a pull-up past the last page adds nothing.
            SystemClock.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, rows(result));
        }
    }
}
