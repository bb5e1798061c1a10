/*
 * Drives the personal-notes screen through its UI against the test server and checks both what is
 * shown and what the shared store holds. The first test seeds ten dated notes for a new user and
 * reaches the notes screen from the main screen's mine tab. It then saves a note and checks the
 * list, the emptied edit box and the store, and pages down to the oldest note. The second test
 * checks that a blank note is not saved and that another user's note stays off the list. addNote
 * writes straight into the shared store under its lock, as every store access here does.
 */
package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.home.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.Store;

public class PersonNoteTest extends AppTest {

    @Test
    public void aSavedNoteGoesOnTopWithItsDateAndTheListPages() {
        Store.User u = newUser();
        for (int i = 0; i < 10; i++) {
            // Ten notes one day (86400000 ms) apart, so 旧笔记0 is the oldest and 旧笔记9 the newest of
            // the seeded ones.
            addNote(u, "旧笔记" + i, 1483228800000L + i * 86400000L);
        }
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        tapText(main, "我的笔记");
        PersonNoteActivity notes = follow(PersonNoteActivity.class);
        View root = notes.getWindow().getDecorView();
        // The list loads asynchronously, so each round lays the screen out again before looking
        // for the oldest note among the drawn rows.
        waitFor(() -> {
            layout(notes);
            return showsText(root, "旧笔记0");
        });

        ((EditText) root.findViewById(R.id.note_edit)).setText("今天学习了党章第一章");
        tapText(notes, "保存");
        // Once the save has reloaded the list, the new note pushes the oldest one out of the drawn
        // rows, so its absence marks the reload as done.
        waitFor(() -> {
            layout(notes);
            return !showsText(root, "旧笔记0");
        });
        RecyclerView list = recycler(root.findViewById(R.id.xrecycleview));
        // The newest note sits at adapter position 1, not 0; the item counts below are likewise
        // one more than the number of notes.
        View top = list.getLayoutManager().findViewByPosition(1);
        assertEquals("今天学习了党章第一章", ((TextView) top.findViewById(R.id.content)).getText().toString());
        // With the pattern M月-d a day such as the seventh of March formats as 3月-7, which splits
        // into 3月 and 7; the row must show both pieces.
        String[] date = new SimpleDateFormat("M月-d").format(new Date()).split("-");
        assertTrue(showsText(top, date[0]) && showsText(top, date[1]));
        // A successful save empties the edit box; the blank-note test relies on the opposite.
        assertEquals("", ((EditText) root.findViewById(R.id.note_edit)).getText().toString());
        synchronized (server.store) {
            List<Store.Note> stored = server.store.notesOf(u.id);
            assertEquals(11, stored.size());
            // Index 0 holds the note just saved, so the store's list for the user is asserted
            // newest first.
            assertEquals("今天学习了党章第一章", stored.get(0).content);
        }

        pullUp(list, 1200, 1150, 900, 700);
        waitFor(() -> {
            layout(notes);
            // Scrolling to the last item each round makes the oldest note's row exist as a view,
            // so showsText can find it once the next page arrives.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            layout(notes);
            return showsText(root, "旧笔记0");
        });
        // 12 is the 11 stored notes plus the one extra item seen at position 0.
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void aBlankNoteIsNotSavedAndOthersNotesAreNotListed() {
        Store.User other = newUser();
        // Created now, so it would be among the newest if it leaked into this user's list.
        addNote(other, "别人的笔记", System.currentTimeMillis());
        Store.User u = newUser();
        PersonNoteActivity notes = open(PersonNoteActivity.class);
        View root = notes.getWindow().getDecorView();
        // The latest dialog is taken as the loading indicator; its hiding marks the end of the
        // load and, later, of the save attempt.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
        ((EditText) root.findViewById(R.id.note_edit)).setText("  ");
        tapText(notes, "保存");
        waitFor(() -> !progress.isShowing());
        layout(notes);
        // The blank text stays in the box, unlike after a real save, which clears it.
        assertEquals("  ", ((EditText) root.findViewById(R.id.note_edit)).getText().toString());
        // One item with no notes, which is the same extra item the first test counts.
        assertEquals(1, recycler(root.findViewById(R.id.xrecycleview)).getAdapter().getItemCount());
        assertFalse(showsText(root, "别人的笔记"));
        synchronized (server.store) {
            assertTrue(server.store.notesOf(u.id).isEmpty());
        }
    }

    /**
     * Gives the note an id at least one past the largest id already stored; with stored ids 3 and
     * 7 it becomes 8.
     */
    private static void addNote(Store.User u, String content, long time) {
        Store.Note n = new Store.Note();
        synchronized (server.store) {
            for (Store.Note o : server.store.notes) {
                n.id = Math.max(n.id, o.id + 1);
            }
            n.userId = u.id;
            n.content = content;
            n.createTime = time;
            server.store.notes.add(n);
        }
    }
}
