/*
 * Checks the start-up path from WelcomeActivity. On a first run it finishes into GuideActivity,
 * whose three pages end in a start text that saves MARK_FIRST_LOGIN and opens MainActivity. Once
 * that flag is saved, the welcome screen goes straight to MainActivity. Both tests run fadeIn
 * before expecting the welcome screen to be finishing.
 */
package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.calrobex.edangjian.util.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WelcomeTest extends AppTest {

    /**
     * Moves the main looper's clock 2100 ms ahead and then runs whatever that work posted, so
     * delayed tasks and anything they queue both run.
     */
    private static void fadeIn() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        fadeIn();
        assertTrue(welcome.isFinishing());
        GuideActivity guide = follow(GuideActivity.class);

        ViewPager pager = guide.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.start_text).performClick();

        assertTrue(PreferenceUtils.getBooleanValue(RuntimeEnvironment.getApplication(), WelcomeActivity.MARK_FIRST_LOGIN));
        assertTrue(guide.isFinishing());
        follow(MainActivity.class);
    }

    @Test
    public void laterRunsOpenTheMainScreenDirectly() {
        PreferenceUtils.saveBoolean(RuntimeEnvironment.getApplication(), WelcomeActivity.MARK_FIRST_LOGIN, true);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        fadeIn();
        assertTrue(welcome.isFinishing());
        follow(MainActivity.class);
    }
}
