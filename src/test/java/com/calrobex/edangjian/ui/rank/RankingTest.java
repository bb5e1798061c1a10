/*
 * Checks RankingActivity's exam rankings. Each test adds members and an exam with results to the
 * server's Store, signs one member in and opens the screen with the exam id. Each pager tab's rows
 * are then read as text. A member of unit 1 gets three tabs; a member of unit 2 gets two tabs with
 * other labels, and the third label is hidden. Tabs are switched by tapping a label and by a
 * synthetic swipe, and the selected tab is recognised by its title_bg text colour.
 */
package com.calrobex.edangjian.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import server.Store;

public class RankingTest extends AppTest {

    /**
     * Counts the members made by this class and is folded into each phone number.
     */
    private static int members;

    private static Store.User member(int unitsId, String name) {
        Store.User u = new Store.User();
        synchronized (server.store) {
            // The next id is one past the largest; getAsInt requires the store to hold at least
            // one user already.
            u.id = server.store.users.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
            u.userName = name + u.id;
            // For id 57 as the third member made: 57*10+3 = 573, padded to seven digits, gives
            // 13400000573.
            u.tel = String.format("1340%07d", u.id * 10 + ++members);
            u.unitsId = unitsId;
            server.store.users.add(u);
        }
        return u;
    }

    /** An older exam that only the given members took, with the given scores (answered 3 of 3). */
    private static int exam(Store.User[] takers, int[] grades) {
        synchronized (server.store) {
            Store.Exam e = new Store.Exam();
            e.id = server.store.exams.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
            e.title = "排名测试" + e.id;
            e.url = "/api/exam/answer";
            server.store.exams.add(e);
            for (int i = 0; i < takers.length; i++) {
                Store.Result r = new Store.Result();
                r.id = server.store.results.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
                r.examId = e.id;
                r.userId = takers[i].id;
                // Each taker answered 3 questions; this shows in the joined column, while grade is
                // the score column.
                r.joinGrade = 3;
                r.grade = grades[i];
                r.createTime = i;
                server.store.results.add(r);
            }
            return e.id;
        }
    }

    private static RankingActivity openRanking(int examId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingActivity.class);
        intent.putExtra("id", String.valueOf(examId));
        RankingActivity ranking = open(RankingActivity.class, intent);
        ViewPager pager = ranking.findViewById(R.id.viewpager);
        // Waits until the pager has an adapter with at least one page.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        return ranking;
    }

    /** The rows of a tab's list as "rank name joined score", once it has the given number of rows. */
    private static List<String> rows(RankingActivity ranking, int tab, int count) {
        List<String> out = new ArrayList<>();
        waitFor(() -> {
            layout(ranking);
            // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so tab
            // is the page position.
            Fragment f = ranking.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
            View page = f == null ? null : f.getView();
            // Rows are gathered again on each poll, so out holds only the last attempt.
            out.clear();
            RecyclerView list = page == null ? null : page.findViewById(R.id.recycler_view);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                out.add(textOf(row, R.id.num_text) + " " + textOf(row, R.id.name_text) + " "
                        + textOf(row, R.id.join_num_text) + " " + textOf(row, R.id.right_num_text));
            }
            // The wait ends only when exactly count rows are laid out.
            return out.size() == count;
        });
        return out;
    }

    private static List<String> tabs(RankingActivity ranking) {
        View root = ranking.getWindow().getDecorView();
        return List.of(textOf(root, R.id.gongwei_tab_text), textOf(root, R.id.danwei_tab_text), textOf(root, R.id.neibu_tab_text));
    }

    private static boolean selected(RankingActivity ranking, int tabId) {
        // A tab counts as selected when its label's text colour equals title_bg.
        return ((TextView) ranking.findViewById(tabId)).getCurrentTextColor()
                == ContextCompat.getColor(ranking, R.color.title_bg);
    }

    /** A finger swiping to the next page. */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        float w = view.getWidth();
        // Each step is an action and an x position as a fraction of the width: down at 90%, moves
        // to 80%, 50% and 10%, and up at 10%. That is a leftward drag across 80% of the view.
        float[][] steps = {{MotionEvent.ACTION_DOWN, .9f}, {MotionEvent.ACTION_MOVE, .8f}, {MotionEvent.ACTION_MOVE, .5f},
                {MotionEvent.ACTION_MOVE, .1f}, {MotionEvent.ACTION_UP, .1f}};
        for (float[] step : steps) {
            // Events share the down time, are 20 ms apart and run along the vertical middle of the
            // view.
            MotionEvent e = MotionEvent.obtain(t, t += 20, (int) step[0], step[1] * w, view.getHeight() / 2f, 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        // A second of looper time lets the page-settling scroll finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The pager scrolls to a page while it is drawn. */
    @Before
    public void drawFrames() {
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void drawAsBefore() {
        // These are static flags, so they are turned off again to leave other tests drawing as
        // before.
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void aUnitMemberSeesThreeRankingsAndSwitchesByTapAndSwipe() {
        // a and c are in unit 1 and b is in unit 2; their scores are 90, 60 and 70 in that order.
        Store.User a = member(1, "甲"), b = member(2, "乙"), c = member(1, "丙");
        int exam = exam(new Store.User[]{a, b, c}, new int[]{90, 60, 70});
        signIn(a.tel);
        RankingActivity ranking = openRanking(exam);
        ViewPager pager = ranking.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(List.of("系统排名", "单位排名", "内部排名"), tabs(ranking));
        assertTrue(ranking.findViewById(R.id.neibu_tab_text).isShown());

        // The system ranking orders by score: a 90, c 70, b 60, each answering 3.
        assertEquals(List.of("1 " + a.userName + " 3 90", "2 " + c.userName + " 3 70", "3 " + b.userName + " 3 60"),
                rows(ranking, 0, 3));
        ranking.findViewById(R.id.danwei_tab_text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, pager.getCurrentItem());
        assertTrue(selected(ranking, R.id.danwei_tab_text));
        // Unit rows show the number of takers and their average score: a and c give (90+70)/2 =
        // 80, and b alone gives 60.
        assertEquals(List.of("1 城关镇第一党支部 2 80", "2 果园街道党支部 1 60"), rows(ranking, 1, 2));

        swipeLeft(pager);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(selected(ranking, R.id.neibu_tab_text));
        // The internal ranking lists only a's unit, so b is absent.
        assertEquals(List.of("1 " + a.userName + " 3 90", "2 " + c.userName + " 3 70"), rows(ranking, 2, 2));
        assertTrue(showsText(ranking.getWindow().getDecorView(), "城关镇第一党支部统一测试排名"));
    }

    @Test
    public void aMemberOfANonUnitBodySeesTwoRankings() {
        Store.User b = member(2, "丁");
        int exam = exam(new Store.User[]{b}, new int[]{100});
        signIn(b.tel);
        RankingActivity ranking = openRanking(exam);
        ViewPager pager = ranking.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(List.of("各工委镇街排名", "工委镇街内部排名", "内部排名"), tabs(ranking));
        // With two pages, the third tab label is not shown at all.
        assertEquals(View.GONE, ranking.findViewById(R.id.neibu_tab_text).getVisibility());
        assertEquals(List.of("1 " + b.userName + " 3 100"), rows(ranking, 0, 1));
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(selected(ranking, R.id.danwei_tab_text));
        assertEquals(List.of("1 果园街道党支部 1 100"), rows(ranking, 1, 1));
    }

    @Test
    public void rankingNewIsAnEntryPointShowingItsLayout() throws Exception {
        ComponentName entry = new ComponentName(RuntimeEnvironment.getApplication(), RankingNewActivity.class);
        // The manifest must export RankingNewActivity, so it can be launched from outside the app.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(entry, 0).exported);
        RankingNewActivity board = open(RankingNewActivity.class);
        assertTrue(showsText(board.getWindow().getDecorView(), "排行榜"));
    }
}
