/*
 * Drives the main screen through its bottom tabs and checks what each tab's fragment shows, once
 * signed out and once signed in. Fragments are found by the tags "home", "dynamic" and "mine", so
 * these checks depend on those tags.
 */
package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.home.MainActivity;

import org.junit.Test;

public class MainScreenTest extends AppTest {

    @Test
    public void tabsShowHomeThenPostsThenMine() {
        MainActivity main = open(MainActivity.class);
        View content = main.findViewById(R.id.main_container);
        waitFor(() -> showsText(content, "党建动态"));

        main.findViewById(R.id.tab_dynamic).performClick();
        // The tag lookup can return null until the tab's transaction has run, so the null check
        // comes before isVisible in the waited condition.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("dynamic") != null
                && main.getSupportFragmentManager().findFragmentByTag("dynamic").isVisible());
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("home").isVisible());

        main.findViewById(R.id.tab_mine).performClick();
        waitFor(() -> showsText(content, "登录"));
    }

    @Test
    public void mineShowsTheSignedInUser() {
        // The sign-in comes before the activity opens; the mine tab then shows that user's name,
        // where signed out it shows 登录.
        signIn("13800000003");
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        waitFor(() -> showsText(main.findViewById(R.id.main_container), "张志强"));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mine").isVisible());
    }
}
