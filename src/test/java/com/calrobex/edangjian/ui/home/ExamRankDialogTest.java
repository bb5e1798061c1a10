/*
 * Checks the ranking popup that MainActivity shows in a DialogFragment tagged exam_rank. Signed
 * in, its rows must match the latest exam's ranking worked out from the store, and its detail
 * button closes it and opens RankingActivity. Signed out, that button opens sign-in, while the
 * close image removes the popup without starting any screen.
 */
package com.calrobex.edangjian.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.rank.RankingActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import server.Store;

public class ExamRankDialogTest extends AppTest {

    /** The latest exam's takers, best first, as "name answered rank". */
    private static List<String> latestRanking() {
        synchronized (server.store) {
            // The latest exam is the one with the greatest createTime, with ties going to the
            // larger id.
            Store.Exam latest = server.store.exams.stream()
                    .max((a, b) -> a.createTime != b.createTime ? Long.compare(a.createTime, b.createTime) : a.id - b.id).get();
            List<Store.Result> results = server.store.resultsOf(latest.id);
            // Higher grade comes first, then higher joinGrade, then the earlier result. For grades
            // 90, 90 and 80, with joinGrade 5 and 7 on the two 90s, the 7 ranks 1, the 5 ranks 2
            // and the 80 ranks 3.
            results.sort((a, b) -> a.grade != b.grade ? b.grade - a.grade
                    : a.joinGrade != b.joinGrade ? b.joinGrade - a.joinGrade : Long.compare(a.createTime, b.createTime));
            List<String> out = new ArrayList<>();
            for (Store.Result r : results) {
                // The rank is the position in the sorted list, counting from 1.
                out.add(Store.byId(server.store.users, r.userId).userName + " " + r.joinGrade + " " + (out.size() + 1));
            }
            return out;
        }
    }

    /** The popup, once the main screen shows it. */
    private static View popup(MainActivity main) {
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("exam_rank") != null);
        View root = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("exam_rank"))
                .getDialog().getWindow().getDecorView();
        // Measured at 1080 wide and at most 1920 high and then laid out, so the list in the dialog
        // creates its rows before they are counted.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return root;
    }

    @Test
    public void theMainScreenPopsUpTheLatestRankingWhichOpensTheFullRanking() {
        signIn("13800000003");
        List<String> expected = latestRanking();
        MainActivity main = open(MainActivity.class);
        View root = popup(main);
        RecyclerView list = root.findViewById(R.id.recycler_view);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown.add(((TextView) row.findViewById(R.id.name_text)).getText() + " "
                    + ((TextView) row.findViewById(R.id.join_num_text)).getText() + " "
                    + ((TextView) row.findViewById(R.id.right_num_text)).getText());
        }
        // The name, join_num_text and right_num_text of each row must give exactly the expected
        // strings, in the same order.
        assertEquals(expected, shown);

        tap(root, R.id.detail_button);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("exam_rank") == null);
        RankingActivity ranking = follow(RankingActivity.class);
        waitFor(() -> {
            layout(ranking);
            // Only the top taker's name, the first word of the first entry, is waited for.
            return showsText(ranking.getWindow().getDecorView(), expected.get(0).split(" ")[0]);
        });
    }

    @Test
    public void signedOutTheButtonOpensSignInAndTheCloseButtonCloses() {
        MainActivity main = open(MainActivity.class);
        tap(popup(main), R.id.detail_button);
        follow(LoginActivity.class);

        MainActivity again = open(MainActivity.class);
        tap(popup(again), R.id.close_image);
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("exam_rank") == null);
        assertTrue(shadowOf(again).getNextStartedActivity() == null);
    }
}
