package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.calrobex.edangjian.ui.rank.RankingActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowView;

import server.Store;

public class ExamsTest extends AppTest {

    private static int members;

    private static int signInNewMember() {
        Store.User u = new Store.User();
        synchronized (server.store) {
            u.id = server.store.users.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
            u.userName = "考生" + u.id;
            u.tel = String.format("1350%07d", u.id * 10 + ++members);
            u.unitsId = 1;
            server.store.users.add(u);
        }
        signIn(u.tel);
        return u.id;
    }

    /** Older exams, so the list has a second page; the newest exam stays the newest. */
    private static List<Store.Exam> examsNewestFirst(int atLeast) {
        synchronized (server.store) {
            List<Store.Exam> exams = server.store.exams;
            for (int i = exams.size(); i < atLeast; i++) {
                Store.Exam e = new Store.Exam();
                e.id = exams.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
                e.title = "往期测试" + e.id;
                e.url = "/api/exam/answer";
                e.createTime = 1000L * i;
                exams.add(e);
            }
            List<Store.Exam> out = new ArrayList<>(exams);
            out.sort((a, b) -> a.createTime != b.createTime ? Long.compare(b.createTime, a.createTime) : b.id - a.id);
            return out;
        }
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The buttons of the list's exam rows, in order, once the list shows at least the given number. */
    private static List<TextView> buttons(RecyclerView list, int rows) {
        List<TextView> out = new ArrayList<>();
        waitFor(() -> {
            layout((android.app.Activity) list.getContext());
            out.clear();
            for (int i = 0; i < list.getChildCount(); i++) {
                View b = list.getChildAt(i).findViewById(R.id.item2);
                if (b != null) {
                    out.add((TextView) b);
                }
            }
            return list.getAdapter().getItemCount() >= rows;
        });
        return out;
    }

    /** A finger pulling the list down. */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float[][] steps = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 130}, {MotionEvent.ACTION_MOVE, 400},
                {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}};
        for (float[] step : steps) {
            MotionEvent e = MotionEvent.obtain(t, t += 30, (int) step[0], 100, step[1], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void drawAsBefore() {
        ShadowView.setUseRealViewAnimations(false);
        ShadowView.setUseRealDrawTraversals(false);
    }

    @Test
    public void knowledgeTestsPageRefreshAndOpenTheAnswerPageOrTheRanking() throws Exception {
        int me = signInNewMember();
        List<Store.Exam> exams = examsNewestFirst(12);
        // the list's SwipeRefreshLayout refreshes when its spinner's animation ends, which takes drawing
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.home_jijianwei).performClick();
        KnowledgeTestActivity tests = follow(KnowledgeTestActivity.class);
        RecyclerView list = tests.findViewById(R.id.recyclerView);
        buttons(list, 10);
        assertEquals(11, list.getAdapter().getItemCount());

        list.scrollToPosition(10);
        buttons(list, exams.size() + 1);
        assertEquals(exams.size() + 1, list.getAdapter().getItemCount());
        waitFor(() -> {
            list.scrollToPosition(exams.size());
            layout(tests);
            return showsText(list, "没有更多了");
        });
        list.scrollToPosition(0);
        layout(tests);
        pullDown(tests.findViewById(R.id.swipeRefreshLayout));
        waitFor(() -> list.getAdapter().getItemCount() == 11);

        TextView first = buttons(list, 1).get(0);
        assertEquals("开始答题", first.getText().toString());
        first.performClick();
        WebViewActivity answer = follow(WebViewActivity.class);
        Store.Exam newest = exams.get(0);
        assertEquals(newest.title, answer.getTitle());
        String url = shadowOf((WebView) answer.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(server.baseUrl() + newest.url + "?type=0&id=" + newest.id + "&userId=" + me, url);
        assertTrue(get(url).contains(newest.questions.get(0).q));

        tests.findViewById(R.id.rbtn_right).performClick();
        TextView second = buttons(list, 2).get(1);
        assertEquals("查看排名", second.getText().toString());
        second.performClick();
        RankingActivity ranking = follow(RankingActivity.class);
        assertEquals(String.valueOf(exams.get(1).id), ranking.getId());
    }

    @Test
    public void activityBaseListsExamsForTheirRankingAndSendsASuggestion() throws Exception {
        int me = signInNewMember();
        ComponentName entry = new ComponentName(RuntimeEnvironment.getApplication(), HomeHuodongActivity.class);
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(entry, PackageManager.GET_META_DATA).exported);
        HomeHuodongActivity base = open(HomeHuodongActivity.class);
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) ((android.view.ViewGroup)
                base.findViewById(R.id.xrecycleview)).getChildAt(0)).getChildAt(1);
        TextView first = buttons(list, 1).get(0);
        assertEquals("查看排名", first.getText().toString());
        first.performClick();
        RankingActivity ranking = follow(RankingActivity.class);
        assertEquals(String.valueOf(examsNewestFirst(0).get(0).id), ranking.getId());

        base.findViewById(R.id.rbtn_right).performClick();
        assertTrue(base.findViewById(R.id.note_edit).isShown());
        base.findViewById(R.id.submit_pre).performClick();
        waitForToast("内容不能为空");
        assertFalse(base.isFinishing());

        String text = "建议多组织线上学习 " + System.nanoTime();
        ((EditText) base.findViewById(R.id.note_edit)).setText(text);
        base.findViewById(R.id.submit_pre).performClick();
        waitForToast("提交成功，感谢您的建议");
        assertTrue(base.isFinishing());
        synchronized (server.store) {
            Store.Suggestion sent = server.store.suggestions.get(server.store.suggestions.size() - 1);
            assertEquals(text, sent.content);
            assertEquals(me, sent.userId);
        }
    }
}
