/*
 * Exercises the screens reached from the home tiles against the test server's in-memory store,
 * checking both what the UI shows and what the store records. Most tests first sign in a freshly
 * added member, so likes, reads and reports can be checked against that member's id. The store's
 * lists are read and changed under a lock on server.store. Helpers fake fingers with dispatched
 * MotionEvents, hand picker results back through receiveResult and fetch WebView URLs directly.
 * drawAsBefore turns off the ShadowView drawing flags that the exam test turns on.
 */
package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.calrobex.edangjian.ui.rank.RankingActivity;
import com.calrobex.edangjian.view.wheelview.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import server.Store;

/** The jobs opened from the home tiles 党建动态, 通知公告, 活动 and 基检委, and the 活动阵地 screen. */
public class NewsNoticesReportsExamsTest extends AppTest {

    /**
     * Orders newest first: the larger createTime comes first, and among equal times the larger id.
     * For two entities at time 5000 with ids 3 and 5, the comparison gives 5 - 3 = 2, so id 5
     * comes before id 3.
     */
    private static final Comparator<Store.Entity> NEWEST =
            (a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime) : b.id - a.id;
    /**
     * Counts the members added by signInNewMember in this run; each new phone number takes in the
     * increased count.
     */
    private static int members;

    /** A new member of the unit, signed in, so its likes, reads and reports are its own. */
    private static int signInNewMember(int unitsId, boolean admin) {
        Store.User u = new Store.User();
        synchronized (server.store) {
            // The new id is one past the largest existing id, so the store must already hold at
            // least one user or getAsInt throws.
            u.id = server.store.users.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
            u.userName = "党员" + u.id;
            // The number is 1370 followed by seven digits of id * 10 + count: id 12 with the count
            // going to 1 gives 13700000121.
            u.tel = String.format("1370%07d", u.id * 10 + ++members);
            u.unitsId = unitsId;
            u.admin = admin;
            server.store.users.add(u);
        }
        signIn(u.tel);
        return u.id;
    }

    private static List<Store.News> newsNewestFirst() {
        synchronized (server.store) {
            // The list is copied under the lock, so sorting leaves the store's own order alone and
            // the caller can use the result after the lock is released.
            List<Store.News> news = new ArrayList<>(server.store.news);
            news.sort(NEWEST);
            return news;
        }
    }

    /** The exams newest first; older ones are added up to the given number, the newest stays the newest. */
    private static List<Store.Exam> examsNewestFirst(int atLeast) {
        synchronized (server.store) {
            List<Store.Exam> exams = server.store.exams;
            // The loop starts at the current size, so nothing is added when there are enough
            // exams. With 5 exams and atLeast 12, seven exams are added with createTime 5000 to
            // 11000, each id one past the then largest.
            for (int i = exams.size(); i < atLeast; i++) {
                Store.Exam e = new Store.Exam();
                e.id = exams.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
                e.title = "往期测试" + e.id;
                e.url = "/api/exam/answer";
                e.createTime = 1000L * i;
                exams.add(e);
            }
            List<Store.Exam> out = new ArrayList<>(exams);
            out.sort(NEWEST);
            return out;
        }
    }

    private static int feedbacks() {
        synchronized (server.store) {
            // Taken before and after a submit to show whether exactly one feedback was saved.
            return server.store.feedbacks.size();
        }
    }

    /** A finger moving over the view from (x, y) by dy, or tapping it when dy is 0. */
    private static void touch(View view, float x, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        // A tap is DOWN then UP at the same point. A drag adds MOVEs at a tenth, a half and all of
        // dy, then UP at the end: from y 1200 with dy -600 the finger goes to 1140, 900 and 600,
        // an upward drag.
        float[][] steps = dy == 0 ? new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 0}}
                : new float[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, dy / 10},
                {MotionEvent.ACTION_MOVE, dy / 2}, {MotionEvent.ACTION_MOVE, dy}, {MotionEvent.ACTION_UP, dy}};
        for (float[] step : steps) {
            // Event times step by 30 ms, so the gesture has a definite speed.
            MotionEvent e = MotionEvent.obtain(t, t += 30, (int) step[0], x, y + step[1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // Runs the main looper's tasks due within the next second, so scrolling, loading and
        // animation started by the gesture have run before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Loads a page as the WebView would. */
    private static String get(String url) throws Exception {
        // toASCIIString percent-encodes non-ASCII characters in the URL before it is opened; the
        // whole body is then read and decoded as UTF-8.
        try (InputStream in = new URL(new URI(url).toASCIIString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The buttons of the exam rows shown, once the list holds at least the given number of items. */
    private static List<TextView> buttons(RecyclerView list, int items) {
        List<TextView> out = new ArrayList<>();
        // Each try lays the activity out again and rebuilds the list from scratch. The returned
        // buttons are those of the rows attached at the last try, in child order.
        waitFor(() -> {
            layout((Activity) list.getContext());
            out.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                View b = list.getChildAt(i).findViewById(R.id.item2);
                if (b != null) {
                    out.add((TextView) b);
                }
            }
            // The adapter's count decides, not the child count, since rows scrolled off are
            // detached yet still counted.
            return list.getAdapter().getItemCount() >= items;
        });
        return out;
    }

    /** Small pictures in the device's Pictures folder, as a camera would leave them. */
    private static List<String> pictures(int count) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // nanoTime in the name keeps the files of repeated calls from overwriting each other.
            File file = new File(dir, "report" + System.nanoTime() + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            // Each picture gets its own colour: 0x100000 * i raises the red byte by 0x10 per
            // index, from 0x20 to 0x30 and so on.
            bitmap.eraseColor(0xFF2080C0 + 0x100000 * i);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /** Taps a tile of the report's picture grid. */
    private static void tapTile(FeedbackActivity report, int position) {
        layout(report);
        RecyclerView grid = report.findViewById(R.id.recycler_view);
        // findViewByPosition finds only laid-out tiles, hence the layout first. The tile's left
        // and top are already in the grid's coordinates, so its centre can be touched on the grid.
        View tile = grid.getLayoutManager().findViewByPosition(position);
        touch(grid, tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f, 0);
    }

    /** Ticks the given pictures in the picker, then 完成, and hands its answer back as Android does. */
    private static void pick(FeedbackActivity report, List<String> paths) {
        // On a fresh report, tile 0 is the only tile, and tapping it opens the picker.
        tapTile(report, 0);
        PhotoPickerActivity picker = follow(PhotoPickerActivity.class);
        layout(picker);
        View view = picker.getWindow().getDecorView();
        // Descends through the last child at each level of the window's views, so the grid must
        // lie on that last-child path.
        while (!(view instanceof GridView)) {
            view = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
        }
        GridView grid = (GridView) view;
        for (int i = 0; i < grid.getCount(); i++) {
            // Items are matched by path, so only the given pictures are ticked, whatever else the
            // folder holds.
            if (paths.contains(grid.getItemAtPosition(i))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        tapText(picker, "完成");
        returnTo(report, picker);
    }

    private static void returnTo(Activity caller, Activity picker) {
        // The picker must already be finishing with its result set before that result is passed
        // on.
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver a finished activity's result by itself. receiveResult
        // passes the result code and data to the caller's onActivityResult, matched through the
        // intent that started the picker.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // Idling runs anything the caller posted while handling the result before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static FeedbackActivity openReport() {
        open(MainActivity.class).findViewById(R.id.home_huodong).performClick();
        // For a non-admin the tile gives the toast 您没有权限 and no screen, so the test waits until a
        // start has been queued before following it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(FeedbackActivity.class);
    }

    @After
    public void drawAsBefore() {
        // Resetting these after every test keeps later tests from drawing and animating for real.
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void partyNewsListPagesLikesAndOpensTheNewsPage() {
        int me = signInNewMember(1, false);
        open(MainActivity.class).findViewById(R.id.home_dangjian).performClick();
        DangjianDongTaiActivity list = follow(DangjianDongTaiActivity.class);
        View root = list.getWindow().getDecorView();
        List<Store.News> news = newsNewestFirst();
        rowOf(list, news.get(0).title, R.id.rl_item);
        // The first page holds ten items: the tenth newest is shown, the eleventh only after more
        // are loaded.
        assertTrue(showsText(root, news.get(9).title));
        assertFalse(showsText(root, news.get(10).title));

        View xrecycleview = list.findViewById(R.id.xrecycleview);
        // Dragging up from y 1200 by 600 pages in the eleventh item. Dragging down from the top
        // then refreshes back to the first page, which drops it again.
        touch(xrecycleview, 500, 1200, -600);
        rowOf(list, news.get(10).title, R.id.rl_item);
        touch(xrecycleview, 500, 100, 600);
        waitFor(() -> {
            layout(list);
            return !showsText(root, news.get(10).title);
        });

        Store.News liked = news.get(1);
        View row = rowOf(list, liked.title, R.id.rl_item);
        TextView num = row.findViewById(R.id.num);
        int before = Integer.parseInt(num.getText().toString());
        row.findViewById(R.id.ll_num).performClick();
        // The count rises as soon as the row is tapped, while the server's record of the like is
        // only waited for afterwards.
        assertEquals(String.valueOf(before + 1), num.getText().toString());
        waitFor(() -> marked(Store.NEWS, Store.ZAN, liked.id, me));

        Store.News opened = news.get(2);
        rowOf(list, opened.title, R.id.rl_item).performClick();
        DangjianDongTaiDetailsActivity details = follow(DangjianDongTaiDetailsActivity.class);
        // A slash joins the base URL and the news url here, unlike the exam URL further down,
        // which is joined directly. The member's id goes in as userId.
        assertEquals(server.baseUrl() + "/" + opened.url + "?id=" + opened.id + "&userId=" + me,
                shadowOf((WebView) details.findViewById(R.id.event_webview)).getLastLoadedUrl());
        details.findViewById(R.id.ll_zan).performClick();
        waitForToast("点赞成功");
        assertTrue(marked(Store.NEWS, Store.ZAN, opened.id, me));
        details.findViewById(R.id.ll_collect).performClick();
        waitForToast("收藏成功");
        assertTrue(marked(Store.NEWS, Store.COLLECT, opened.id, me));

        details.findViewById(R.id.ll_share).performClick();
        // The share board is an AlertDialog listing platform names; 微信 is tapped by its index in
        // that list.
        ShadowAlertDialog board = shadowOf((AlertDialog) ShadowDialog.getLatestDialog());
        board.clickOnItem(Arrays.asList(board.getItems()).indexOf("微信"));
        waitForToast("WEIXIN 分享成功啦");
    }

    @Test
    public void aSecondTapTakesBackTheLikeOrTheCollection() {
        int me = signInNewMember(3, false);
        DangjianDongTaiActivity list = open(DangjianDongTaiActivity.class);
        Store.News item = newsNewestFirst().get(4);
        View row = rowOf(list, item.title, R.id.rl_item);
        TextView num = row.findViewById(R.id.num);
        // The count before the first tap: a like and its undo must leave it unchanged.
        String count = num.getText().toString();
        row.findViewById(R.id.ll_num).performClick();
        waitFor(() -> marked(Store.NEWS, Store.ZAN, item.id, me));
        row.findViewById(R.id.ll_num).performClick();
        assertEquals(count, num.getText().toString());
        waitFor(() -> !marked(Store.NEWS, Store.ZAN, item.id, me));

        rowOf(list, item.title, R.id.rl_item).performClick();
        DangjianDongTaiDetailsActivity details = follow(DangjianDongTaiDetailsActivity.class);
        // On the details page each button toggles, so the second tap's toast is the one for the
        // undo.
        for (String toast : new String[]{"点赞成功", "取消点赞成功"}) {
            details.findViewById(R.id.ll_zan).performClick();
            waitForToast(toast);
        }
        for (String toast : new String[]{"收藏成功", "取消收藏成功"}) {
            details.findViewById(R.id.ll_collect).performClick();
            waitForToast(toast);
        }
        assertFalse(marked(Store.NEWS, Store.ZAN, item.id, me) || marked(Store.NEWS, Store.COLLECT, item.id, me));
    }

    @Test
    public void signedOutTheTilesOpenSignIn() {
        MainActivity main = open(MainActivity.class);
        // Signed out, each of the four tiles must lead to LoginActivity; follow runs once per
        // tile, so every tile is checked.
        for (int tile : new int[]{R.id.home_dangjian, R.id.home_tongzhi, R.id.home_huodong, R.id.home_jijianwei}) {
            main.findViewById(tile).performClick();
            follow(LoginActivity.class);
        }
    }

    @Test
    public void noticesOfTheUnitOpenTheirPageWhichCountsThemRead() throws Exception {
        int me = signInNewMember(1, false);
        open(MainActivity.class).findViewById(R.id.home_tongzhi).performClick();
        HomeNoticeActivity notices = follow(HomeNoticeActivity.class);
        List<Store.Notice> mine = new ArrayList<>();
        List<Store.Notice> others = new ArrayList<>();
        // Notices with unitsId 0 or 1 are expected on this unit-1 member's list; the rest must
        // stay hidden.
        synchronized (server.store) {
            for (Store.Notice n : server.store.notices) {
                (n.unitsId == 0 || n.unitsId == 1 ? mine : others).add(n);
            }
        }
        for (Store.Notice n : mine) {
            rowOf(notices, n.title, R.id.rl_item);
        }
        // The store must hold at least one notice of another unit for this check.
        assertFalse(showsText(notices.getWindow().getDecorView(), others.get(0).title));

        Store.Notice read = mine.get(mine.size() - 1);
        rowOf(notices, read.title, R.id.rl_item).performClick();
        WebViewActivity page = follow(WebViewActivity.class);
        assertEquals(read.title, page.getTitle());
        synchronized (server.store) {
            // Opening the page does not yet mark the notice read, because the shadow WebView
            // records the URL without fetching it.
            assertFalse(server.store.isRead(read.id, me));
        }
        String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Fetching the page URL is what marks the notice read, and the page must carry the
        // notice's content.
        assertTrue(get(url).contains(read.content));
        synchronized (server.store) {
            assertTrue(server.store.isRead(read.id, me));
        }
    }

    @Test
    public void anAdminReleasesAReportWithPicturesAndADate() throws Exception {
        signInNewMember(4, true);
        List<String> photos = pictures(3);
        FeedbackActivity report = openReport();
        pick(report, photos);
        RecyclerView grid = report.findViewById(R.id.recycler_view);
        // The grid has one tile more than the pictures: four for three.
        assertEquals(4, grid.getAdapter().getItemCount());

        tapTile(report, 1);
        PhotoPagerActivity preview = follow(PhotoPagerActivity.class);
        // The preview of tile 1 reads 2/3: the second of three pictures.
        assertTrue(showsText(preview.getWindow().getDecorView(), "2/3"));
        tapText(preview, "删除");
        tapText(preview, "完成");
        returnTo(report, preview);
        // Deleting one picture in the preview and returning leaves two pictures plus the extra
        // tile.
        assertEquals(3, grid.getAdapter().getItemCount());

        report.findViewById(R.id.ll_huodong_time).performClick();
        View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is measured at 1080 pixels wide and at most 1920 high, then laid out
        // by hand, so the wheels have sizes before they are touched.
        wheels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        wheels.layout(0, 0, 1080, wheels.getMeasuredHeight());
        WheelView year = wheels.findViewById(R.id.year);
        // a tap one item above the middle turns the wheel to the year before
        touch(year, year.getWidth() / 2f, year.getHeight() / 2f - year.getHeight() / 7f, 0);
        // Closing through rl_quxiao still leaves the turned year in the field: today's date one
        // year back, in LocalDate's yyyy-MM-dd form.
        wheels.findViewById(R.id.rl_quxiao).performClick();
        String date = LocalDate.now().minusYears(1).toString();
        assertEquals(date, ((TextView) report.findViewById(R.id.huodong_time)).getText().toString());

        String title = "主题党日 " + System.nanoTime();
        type(report, R.id.huodong_address, " ");
        type(report, R.id.huodong_title, title);
        type(report, R.id.huodong_content, "参观红色教育基地");
        int before = feedbacks();
        report.findViewById(R.id.release_pre).performClick();
        waitForToast("请填写完整的活动信息"); // a place of blanks is refused; once corrected, one tap saves
        type(report, R.id.huodong_address, "区委党校");
        report.findViewById(R.id.release_pre).performClick();
        waitForToast("提交成功");
        assertTrue(report.isFinishing());
        synchronized (server.store) {
            assertEquals(before + 1, server.store.feedbacks.size());
            // The new feedback sits at index before, so no other feedback may be added between the
            // count and this check.
            Store.Feedback saved = server.store.feedbacks.get(before);
            assertEquals(List.of(title, date, "区委党校", "参观红色教育基地"), List.of(saved.activityTitle,
                    saved.activityDate, saved.activityLocation, saved.activityContent));
            // the two pictures left, uploaded as compressed JPEGs
            String[] images = saved.activityImg.split(",");
            assertEquals(2, images.length);
            // Each name in activityImg is a key into stored. Byte 1 being 0xD8 matches the JPEG
            // start-of-image marker FF D8.
            assertTrue(Arrays.stream(images).allMatch(i -> server.store.stored.get(i)[1] == (byte) 0xD8));
        }
    }

    @Test
    public void aMemberWhoIsNotAnAdminGetsTheServersMessage() {
        signInNewMember(4, false);
        open(MainActivity.class).findViewById(R.id.home_huodong).performClick();
        waitForToast("您没有权限");
        // No activity is started when the server refuses; only the toast appears.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void releaseWaitsForEveryFieldAndTheServerRefusesABlankOne() {
        signInNewMember(4, true);
        FeedbackActivity report = openReport();
        report.findViewById(R.id.ll_huodong_time).performClick();
        // Dismissing the popup without turning a wheel leaves today's date.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(LocalDate.now().toString(), ((TextView) report.findViewById(R.id.huodong_time)).getText().toString());
        type(report, R.id.huodong_title, "支部学习");
        type(report, R.id.huodong_content, "学习党章");
        // Without an address the active release button is gone and only the inactive one shows.
        assertEquals(View.GONE, report.findViewById(R.id.release_pre).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.release_nor).getVisibility());

        // Three spaces fill the last field; the submit must then be refused with the same toast,
        // leave the screen open and save nothing.
        type(report, R.id.huodong_address, "   ");
        int before = feedbacks();
        report.findViewById(R.id.release_pre).performClick();
        waitForToast("请填写完整的活动信息");
        assertFalse(report.isFinishing());
        assertEquals(before, feedbacks());
    }

    @Test
    public void aReportTakesAtMostSixPictures() throws Exception {
        signInNewMember(4, true);
        List<String> photos = pictures(7);
        FeedbackActivity report = openReport();
        pick(report, photos);
        assertEquals("最多只能选择6张图片", ShadowToast.getTextOfLatestToast());
        // Seven pictures are offered and the picker warns at six. The grid's seven items are six
        // pictures plus the extra tile, by the same count as three pictures giving four.
        assertEquals(7, ((RecyclerView) report.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void knowledgeTestsPageRefreshAndOpenTheAnswerPageOrTheRanking() throws Exception {
        int me = signInNewMember(1, false);
        // At least twelve exams, so the list needs a second page after its first ten.
        List<Store.Exam> exams = examsNewestFirst(12);
        // the list's SwipeRefreshLayout refreshes when its spinner's animation ends, which takes drawing
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        open(MainActivity.class).findViewById(R.id.home_jijianwei).performClick();
        KnowledgeTestActivity tests = follow(KnowledgeTestActivity.class);
        RecyclerView list = tests.findViewById(R.id.recyclerView);
        buttons(list, 10);
        // The list counts the loaded exams plus one more row, the one that later reads 没有更多了: ten
        // exams give 11.
        assertEquals(11, list.getAdapter().getItemCount());

        // Scrolling to position 10, the extra row, loads the remaining exams.
        list.scrollToPosition(10);
        buttons(list, exams.size() + 1);
        assertEquals(exams.size() + 1, list.getAdapter().getItemCount());
        waitFor(() -> {
            // Scrolling and layout repeat inside the condition, since the last row's text can
            // change after the last page arrives.
            list.scrollToPosition(exams.size());
            layout(tests);
            return showsText(list, "没有更多了");
        });
        list.scrollToPosition(0);
        layout(tests);
        // An 800-pixel downward drag near the top pulls to refresh, which reloads only the first
        // ten plus the extra row.
        touch(tests.findViewById(R.id.swipeRefreshLayout), 100, 100, 800);
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        TextView first = buttons(list, 1).get(0);
        assertEquals("开始答题", first.getText().toString());
        first.performClick();
        WebViewActivity answer = follow(WebViewActivity.class);
        Store.Exam newest = exams.get(0);
        assertEquals(newest.title, answer.getTitle());
        String url = shadowOf((WebView) answer.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Exam URLs begin with a slash and join the base URL directly, followed by type=0, the
        // exam id and the member's id.
        assertEquals(server.baseUrl() + newest.url + "?type=0&id=" + newest.id + "&userId=" + me, url);
        assertTrue(get(url).contains(newest.questions.get(0).q));

        // After rbtn_right, the second row's button reads 查看排名 and opens the ranking of the second
        // newest exam, whose id must match getId.
        tests.findViewById(R.id.rbtn_right).performClick();
        TextView second = buttons(list, 2).get(1);
        assertEquals("查看排名", second.getText().toString());
        second.performClick();
        assertEquals(String.valueOf(exams.get(1).id), follow(RankingActivity.class).getId());
    }

    @Test
    public void activityBaseListsExamsForTheirRankingAndSendsASuggestion() throws Exception {
        int me = signInNewMember(1, false);
        ComponentName entry = new ComponentName(RuntimeEnvironment.getApplication(), HomeHuodongActivity.class);
        // The activity must be exported in the manifest, so apps outside this one may start it.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(entry, 0).exported);
        HomeHuodongActivity base = open(HomeHuodongActivity.class);
        // Inside xrecycleview, the first child holds the refreshing layout, whose second child is
        // the RecyclerView; these casts depend on that nesting.
        ViewGroup refresh = (ViewGroup) ((ViewGroup) base.findViewById(R.id.xrecycleview)).getChildAt(0);
        RecyclerView list = (RecyclerView) refresh.getChildAt(1);
        TextView first = buttons(list, 1).get(0);
        assertEquals("查看排名", first.getText().toString());
        first.performClick();
        // examsNewestFirst(0) adds nothing and only sorts, so the first row opens the newest
        // exam's ranking.
        assertEquals(String.valueOf(examsNewestFirst(0).get(0).id), follow(RankingActivity.class).getId());

        base.findViewById(R.id.rbtn_right).performClick();
        assertTrue(base.findViewById(R.id.note_edit).isShown());
        base.findViewById(R.id.submit_pre).performClick();
        // An empty note is refused with a toast, and the screen stays open.
        waitForToast("内容不能为空");
        assertFalse(base.isFinishing());

        String text = "建议多组织线上学习 " + System.nanoTime();
        type(base, R.id.note_edit, text);
        base.findViewById(R.id.submit_pre).performClick();
        waitForToast("提交成功，感谢您的建议");
        assertTrue(base.isFinishing());
        synchronized (server.store) {
            // The last suggestion saved must be this one, carrying the text and the member's id.
            Store.Suggestion sent = server.store.suggestions.get(server.store.suggestions.size() - 1);
            assertEquals(List.of(text, me), List.of(sent.content, sent.userId));
        }
    }
}
