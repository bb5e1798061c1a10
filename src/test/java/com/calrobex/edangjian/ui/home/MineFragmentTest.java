/*
 * Robolectric tests of the 我的 tab on MainActivity: each entry is tapped by its label and the test
 * follows the activity it starts. ENTRIES and SCREENS are parallel arrays read by index. The
 * signed-in test expects each entry to reach its own screen, and expects a tap on the user header
 * to start nothing. The signed-out test expects every entry except 联系我们 and 设置, and the header as
 * well, to lead to LoginActivity.
 */
package com.calrobex.edangjian.ui.home;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.AccountManagementActivity;
import com.calrobex.edangjian.ui.ContactUsActivity;
import com.calrobex.edangjian.ui.LoginActivity;
import com.calrobex.edangjian.ui.PersonNoteActivity;
import com.calrobex.edangjian.ui.PersonSettingActivity;
import com.calrobex.edangjian.ui.mine.MineCollectAllActivity;
import com.calrobex.edangjian.ui.mine.MineIntegralActivity;
import com.calrobex.edangjian.ui.mine.MineNoticeActivity;
import com.calrobex.edangjian.ui.mine.MineReleaseActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MineFragmentTest extends AppTest {

    /**
     * Position i here pairs with position i of SCREENS, and the loops are bounded by
     * ENTRIES.length, so both arrays must keep the same order and length.
     */
    private static final String[] ENTRIES = {"我的收藏", "我的发布", "我的消息", "我的积分", "我的笔记", "换绑手机号", "联系我们", "设置"};
    private static final Class<?>[] SCREENS = {MineCollectAllActivity.class, MineReleaseActivity.class,
            MineNoticeActivity.class, MineIntegralActivity.class, PersonNoteActivity.class,
            AccountManagementActivity.class, ContactUsActivity.class, PersonSettingActivity.class};

    /**
     * Switches to the 我的 tab and returns the same MainActivity, so one instance serves every tap
     * in a loop.
     */
    private static MainActivity mine() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        return main;
    }

    @SuppressWarnings("unchecked")
    private static void opens(MainActivity main, String entry, Class<?> screen) {
        tapText(main, entry);
        // The unchecked cast narrows a Class<?> taken from SCREENS to the activity type that
        // follow expects.
        follow((Class<? extends Activity>) screen);
    }

    @Test
    public void eachEntryOpensItsScreen() {
        signIn("13800000003");
        MainActivity main = mine();
        for (int i = 0; i < ENTRIES.length; i++) {
            opens(main, ENTRIES[i], SCREENS[i]);
        }
        main.findViewById(R.id.ll_user).performClick();
        // Nothing is left in the started-activity queue, so the header tap launched no screen
        // while signed in.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void signedOutEntriesThatNeedAUserLeadToSignIn() {
        MyApplication.getApp().setUser(null);
        MainActivity main = mine();
        for (int i = 0; i < ENTRIES.length; i++) {
            // Only these two screens open without a user; every other entry must divert to
            // LoginActivity.
            boolean open = SCREENS[i] == ContactUsActivity.class || SCREENS[i] == PersonSettingActivity.class;
            opens(main, ENTRIES[i], open ? SCREENS[i] : LoginActivity.class);
        }
        main.findViewById(R.id.ll_user).performClick();
        follow(LoginActivity.class);
    }
}
