/*
 * Opens 做合格党员 from the home tile and checks its two pager pages, one per party-file type, against
 * the Store. The examples page first shows 11 rows and grows to every type-4 file plus a footer
 * when scrolled. It ends with 没有更多了. Tapping the article label moves to the articles page, where a
 * row opens a file's details. Older type-4 files are added so a second page is needed, and they
 * are removed in finally.
 */
package com.calrobex.edangjian.ui.standardpartymember;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.HomeDangneiDetailsActivity;
import com.calrobex.edangjian.ui.home.MainActivity;

import java.util.List;

import org.junit.Test;

import server.Store;

/** 做合格党员: the examples (party files of type 4) and the articles (type 5). */
public class StandardPartyMemberTest extends AppTest {

    @Test
    public void modelMembersShowTwoPagedListsThatOpenDetails() {
        List<Store.PartyFile> added = addOldFiles(4, "先进事迹");
        try {
            int examples = files(4);
            int articles = files(5);
            MainActivity main = open(MainActivity.class);
            touch(tile(main, "做合格党员"));
            StandardPartyMemberActivity screen = follow(StandardPartyMemberActivity.class);

            RecyclerView rows = rowsOf(screen, "4");
            // The first load is 10 items plus the footer row, so the count is 11.
            waitFor(() -> rows.getAdapter().getItemCount() == 11);
            scrollTo(rows, 10);
            // Scrolling to the last row loads the rest: every type-4 file plus the footer.
            waitFor(() -> rows.getAdapter().getItemCount() == examples + 1);
            scrollTo(rows, examples);
            // The tenth added file and the end footer must both be on screen.
            waitFor(() -> rowWith(rows, added.get(9).title) != null && rowWith(rows, "没有更多了") != null);

            screen.findViewById(R.id.article_text).performClick();
            assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
            RecyclerView articleRows = rowsOf(screen, "5");
            // The articles page loads all type-5 files at once, plus the footer.
            waitFor(() -> articleRows.getAdapter().getItemCount() == articles + 1);
            rowWith(articleRows, "怎样做一名合格党员").performClick();
            HomeDangneiDetailsActivity details = follow(HomeDangneiDetailsActivity.class);
            assertEquals("20", details.getIntent().getStringExtra("goodsId")); // the seeded file
            waitFor(() -> details.findViewById(R.id.bottomLayout).isShown());
        } finally {
            // Runs even when an assertion fails, so later tests see the store without the added
            // files.
            store(s -> s.files.removeAll(added));
        }
    }

    // ---- helpers ----

    /** The list of the pager's page that shows the type. */
    private static RecyclerView rowsOf(StandardPartyMemberActivity screen, String type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Pages are matched by their type argument, not by their position in the pager.
            if (f.getArguments() != null && type.equals(f.getArguments().getString("type"))) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no page of type " + type);
    }
}
