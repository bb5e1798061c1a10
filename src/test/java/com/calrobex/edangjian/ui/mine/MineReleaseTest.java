/*
 * Makes two users with posts and first checks that 我的发布 leads to sign-in. It then signs in as one
 * user and expects the list to hold just that user's two posts. Tapping one of them opens details
 * that show its content and author name. A nanoTime tag makes the titles unique to this run, so
 * text searches cannot hit posts seeded elsewhere.
 */
package com.calrobex.edangjian.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.dynamic.DynamicDetailsActivity;
import com.calrobex.edangjian.ui.home.MainActivity;

import org.junit.Test;

import server.Store;

/** 我的 → 我的发布: the signed-in user's own posts. */
public class MineReleaseTest extends AppTest {

    @Test
    public void myPostsOpenTheirDetails() {
        String tag = "mine" + System.nanoTime();
        Store.User me = addUser("me");
        Store.User other = addUser("other");
        addPost(me, tag + "-a", tag + "-a 的内容", "");
        addPost(other, tag + "-other", tag + "-other 的内容", "");
        addPost(me, tag + "-b", tag + "-b 的内容", "");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        // Runs pending main-looper tasks so the tab has settled before the entry is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_release).performClick();
        // No one is signed in yet, so the entry diverts to LoginActivity.
        follow(LoginActivity.class);

        signIn(me.tel);
        main.findViewById(R.id.mine_release).performClick();
        MineReleaseActivity mine = follow(MineReleaseActivity.class);
        RecyclerView list = recycler(mine.findViewById(R.id.xrecycleview));
        // Exactly two rows are expected: the other user's post, added between them, must be left
        // out.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(mine);
        assertFalse(showsText(list, tag + "-other"));
        View row = findText(list, tag + "-a");
        // findText returns the text view itself, so the loop climbs parents up to the row layout
        // that takes the tap.
        while (row.getId() != R.id.item_layout) {
            row = (View) row.getParent();
        }
        row.performClick();
        DynamicDetailsActivity details = follow(DynamicDetailsActivity.class);
        waitFor(() -> {
            layout(details);
            return showsText(details.getWindow().getDecorView(), tag + "-a 的内容");
        });
        assertEquals(me.userName, ((android.widget.TextView) details.findViewById(R.id.face_name)).getText().toString());
    }
}
