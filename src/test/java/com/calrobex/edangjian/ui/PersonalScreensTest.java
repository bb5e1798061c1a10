/*
 * Exercises sign-in, registration, changing the phone number, the nickname, the settings screen
 * and the contact screen through their UI, checking each result both on screen and in the test
 * server's shared store. When one screen opens another, the test pauses the caller's controller,
 * takes the new screen, and resumes the caller after the new screen finishes, as a real switch
 * between activities does. Views refresh on that resume, which is why several checks come only
 * after it. mine opens the main screen on its 我的 tab, and pickUnit makes the round trip through
 * the unit picker. freshUser adds a user and signs them in, while stored and wrongCode read the
 * server's state. Each test uses a phone number of its own, so accounts made by one test never
 * collide with another's.
 */
package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.home.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Store;

/** Signing in and the personal screens reached from 我的. */
public class PersonalScreensTest extends AppTest {

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The main screen on its 我的 tab. */
    private static ActivityController<MainActivity> mine() {
        // setup drives the activity through creation to the resumed state before the tab is
        // tapped.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        tap(main.get(), R.id.tab_mine);
        return main;
    }

    private static String mineName(MainActivity main) {
        // Looks the name up inside main_container so it reads the mine tab's tv_name and not
        // another view with the same id in the window.
        return ((TextView) main.findViewById(R.id.main_container).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Opens the unit picker from a form, picks the named unit and comes back to the form. */
    private static List<String> pickUnit(ActivityController<?> form, int field, String name) {
        // The form is paused before the picker is taken, matching how the picker covers it.
        tap(form.get(), field);
        form.pause();
        SortActivity sort = follow(SortActivity.class);
        ListView list = sort.findViewById(R.id.lv_units);
        // Units arrive asynchronously; laying out afterwards creates the row views read below.
        waitFor(() -> list.getAdapter().getCount() > 0);
        layout(sort);
        List<String> rows = new ArrayList<>();
        // Collects only the rows that are laid out as child views, so the name to pick must be
        // among them; signInFromMine expects every unit to be there.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_unit_name)).getText().toString());
        }
        int at = rows.indexOf(name);
        list.performItemClick(list.getChildAt(at), at, at);
        // A click on a unit must finish the picker at once, handing the choice back to the form,
        // which is then resumed to show it.
        assertTrue(sort.isFinishing());
        form.resume();
        idle();
        return rows;
    }

    /** A user of this test's own, added to the server and signed in. */
    private static void freshUser(String tel, String name) {
        synchronized (server.store) {
            Store.User u = new Store.User();
            // The id is one past the largest user id; getAsInt throws NoSuchElementException if
            // the store has no users, so at least one seeded user is required.
            u.id = server.store.users.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
            u.userName = name;
            u.tel = tel;
            u.unitsId = 1;
            u.img = "";
            server.store.users.add(u);
        }
        // The user is added first so that signing in finds them on the server.
        signIn(tel);
    }

    private static Store.User stored(String tel) {
        synchronized (server.store) {
            return server.store.userByTel(tel);
        }
    }

    private static String wrongCode(String tel) {
        // Returns a code that differs from the last one sent: if that was 0000 it gives 1111,
        // otherwise 0000, including when no code was sent and lastCode is null.
        return "0000".equals(server.lastCode(tel)) ? "1111" : "0000";
    }

    // ---- 1. sign in ----

    @Test
    public void signInFromMine() {
        String tel = "13950050001";
        ActivityController<MainActivity> main = mine();
        tap(main.get(), R.id.ll_user);
        // The login screen takes the foreground, so the main screen is paused and a controller for
        // the started login screen is taken.
        main.pause();
        ActivityController<LoginActivity> loginCtl = next(LoginActivity.class);
        LoginActivity login = loginCtl.get();

        type(login, R.id.mf_phone, tel);
        tap(login, R.id.mf_getcode);
        waitForToast("验证码已发送");
        idle();
        // After a code is sent the button turns into a countdown such as (digits)后重发 and stops
        // taking taps.
        assertTrue(textOf(login, R.id.mf_getcode).matches("\\(\\d+\\)后重发"));
        assertFalse(login.findViewById(R.id.mf_getcode).isClickable());

        List<String> expected = new ArrayList<>();
        synchronized (server.store) {
            // The picker must list every unit in order of its pinyin field.
            server.store.units.stream().sorted(Comparator.comparing(u -> u.pinyin)).forEach(u -> expected.add(u.name));
        }
        assertEquals(expected, pickUnit(loginCtl, R.id.mf_unit, "溪翁庄镇党委"));
        assertEquals("溪翁庄镇党委", textOf(login, R.id.mf_unit));

        type(login, R.id.mf_name, "周新来");
        // The confirm button appears only once a code is typed, so it is hidden before the code
        // and shown after.
        assertFalse(shown(login, R.id.login_bg_ok_pre));
        type(login, R.id.mf_code, server.lastCode(tel));
        assertTrue(shown(login, R.id.login_bg_ok_pre));
        tap(login, R.id.login_bg_ok_pre);
        waitFor(login::isFinishing);

        assertEquals("周新来", MyApplication.getApp().getCurrentUser().getUserName());
        assertEquals(stored(tel).id, MyApplication.getApp().getCurrentUser().getId());
        // The picked unit is stored as unit id 3; signing in with a number not yet known creates
        // that user with the name and unit given.
        assertEquals(3, stored(tel).unitsId);
        // Only after the main screen comes back to the foreground does the mine tab show the new
        // name.
        main.resume();
        idle();
        assertEquals("周新来", mineName(main.get()));
    }

    @Test
    public void signInRefusesABadPhoneAndAWrongCode() {
        String tel = "13950050002";
        LoginActivity login = open(LoginActivity.class);
        // A seven-digit number is refused on the device, with a toast and without the server ever
        // making a code for it.
        type(login, R.id.mf_phone, "1395005");
        tap(login, R.id.mf_getcode);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastCode("1395005"));

        type(login, R.id.mf_phone, tel);
        tap(login, R.id.mf_getcode);
        // Waits for the real code so wrongCode can pick one that differs from it.
        waitFor(() -> server.lastCode(tel) != null);
        type(login, R.id.mf_name, "错码人");
        // The unit is typed straight into the field here instead of being picked.
        type(login, R.id.mf_unit, "城关镇第一党支部");
        type(login, R.id.mf_code, wrongCode(tel));
        tap(login, R.id.login_bg_ok_pre);
        waitForToast("验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getApp().isLogin());
        // The wrong code leaves the screen open, nobody signed in, and no user stored for the
        // number.
        assertNull(stored(tel));
    }

    // ---- 2. register ----

    @Test
    public void registerFromTheManifestEntry() throws Exception {
        String tel = "13950050003";
        ComponentName entry = new ComponentName(RuntimeEnvironment.getApplication(), RegisteredActivity.class);
        // The registration screen must be exported in the manifest, so it is started here through
        // an explicit component, as an outside caller would.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(entry, 0).exported);
        ActivityController<RegisteredActivity> form = Robolectric.buildActivity(RegisteredActivity.class,
                new Intent().setComponent(entry)).setup();
        RegisteredActivity reg = form.get();
        type(reg, R.id.et_registered_name, "吴注册");
        type(reg, R.id.et_registered_phone, tel);
        type(reg, R.id.et_registered_email, "wu5@example.com");
        pickUnit(form, R.id.registered_unit, "果园街道党支部");
        assertEquals("果园街道党支部", textOf(reg, R.id.registered_unit));
        tap(reg, R.id.registered_bg_ok_pre);
        waitFor(reg::isFinishing);

        Store.User u = stored(tel);
        assertEquals("吴注册", u.userName);
        assertEquals("wu5@example.com", u.email);
        // The picked 果园街道党支部 is stored as unit id 2.
        assertEquals(2, u.unitsId);
    }

    @Test
    public void registerNeedsAUnitAndAFreePhone() {
        ActivityController<RegisteredActivity> form = Robolectric.buildActivity(RegisteredActivity.class).setup();
        RegisteredActivity reg = form.get();
        type(reg, R.id.et_registered_name, "重号人");
        type(reg, R.id.et_registered_phone, "13800000002");
        type(reg, R.id.et_registered_email, "dup5@example.com");
        tap(reg, R.id.registered_bg_ok_pre);
        // The missing unit is caught on the device, so the toast is already there right after the
        // tap.
        assertEquals("单位名称不能为空", ShadowToast.getTextOfLatestToast());

        pickUnit(form, R.id.registered_unit, "城关镇第一党支部");
        tap(reg, R.id.registered_bg_ok_pre);
        // The number already belongs to a seeded user, so the server refuses it, the form stays
        // open, and that user's name is unchanged.
        waitForToast("该手机号已注册");
        assertFalse(reg.isFinishing());
        assertEquals("李红梅", stored("13800000002").userName);
    }

    // ---- 3. change phone ----

    @Test
    public void changePhoneFromMine() {
        String old = "13950050004", tel = "13950050005";
        // Signs in under the old number so that the change applies to this user.
        freshUser(old, "换号人");
        MainActivity main = mine().get();
        tapText(main, "换绑手机号");
        AccountManagementActivity acc = follow(AccountManagementActivity.class);
        type(acc, R.id.mf_phone, tel);
        tap(acc, R.id.mf_getcode);
        waitForToast("验证码已发送");
        type(acc, R.id.mf_code, server.lastCode(tel));
        tap(acc, R.id.ok_pre);
        waitFor(acc::isFinishing);
        // The same user is now found under the new number and no longer under the old one, so the
        // number was moved rather than a second account created.
        assertEquals("换号人", stored(tel).userName);
        assertNull(stored(old));
    }

    @Test
    public void changePhoneRefusesAWrongCode() {
        String old = "13950050006", tel = "13950050007";
        freshUser(old, "错码换号人");
        AccountManagementActivity acc = open(AccountManagementActivity.class);
        type(acc, R.id.mf_phone, tel);
        tap(acc, R.id.mf_getcode);
        waitFor(() -> server.lastCode(tel) != null);
        type(acc, R.id.mf_code, wrongCode(tel));
        tap(acc, R.id.ok_pre);
        waitForToast("验证码错误");
        assertFalse(acc.isFinishing());
        // A wrong code leaves the user on the old number and stores nothing under the new one.
        assertEquals("错码换号人", stored(old).userName);
        assertNull(stored(tel));
    }

    // ---- 4. nickname ----

    @Test
    public void nicknameFromSettings() {
        String tel = "13950050008";
        freshUser(tel, "旧昵称");
        ActivityController<MainActivity> main = mine();
        tapText(main.get(), "设置");
        main.pause();
        ActivityController<PersonSettingActivity> setCtl = next(PersonSettingActivity.class);
        PersonSettingActivity set = setCtl.get();
        // Both the settings screen and the edit box start from the signed-in user's current name.
        assertEquals("旧昵称", textOf(set, R.id.nickname));
        tap(set, R.id.ll_modify_nickname);
        setCtl.pause();
        ModifyNicknameActivity nick = follow(ModifyNicknameActivity.class);
        assertEquals("旧昵称", textOf(nick, R.id.fv_name));

        // An empty name is refused on the device with a toast, and the edit screen stays open.
        type(nick, R.id.fv_name, "");
        tap(nick, R.id.home_more_layout);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());

        type(nick, R.id.fv_name, "新昵称");
        tap(nick, R.id.home_more_layout);
        waitFor(nick::isFinishing);
        // A saved name reaches both the server's record and the app's in-memory user.
        assertEquals("新昵称", stored(tel).userName);
        assertEquals("新昵称", MyApplication.getApp().getCurrentUser().getUserName());
        // Each earlier screen is resumed before its check, so the new name must appear once it
        // returns to the foreground.
        setCtl.resume();
        idle();
        assertEquals("新昵称", textOf(set, R.id.nickname));
        main.resume();
        idle();
        assertEquals("新昵称", mineName(main.get()));
    }

    // ---- 5. settings ----

    @Test
    public void settingsClearCacheCheckVersionAndSignOut() throws Exception {
        signIn("13800000004");
        File junk = new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk5.bin");
        // 4096 bytes written to the cache directory so the reported cache size cannot be 0.00KB.
        try (FileOutputStream out = new FileOutputStream(junk)) {
            out.write(new byte[4096]);
        }
        MainActivity main = mine().get();
        tapText(main, "设置");
        PersonSettingActivity set = follow(PersonSettingActivity.class);
        assertNotEquals("0.00KB", textOf(set, R.id.cache_num));
        tap(set, R.id.ll_clear_cache);
        // Clearing the cache resets the shown size at once and deletes the file.
        assertEquals("0.00KB", textOf(set, R.id.cache_num));
        assertFalse(junk.exists());

        // The app reports version 1.0, which with the seeded server version gives the up-to-date
        // toast.
        assertEquals("1.0", textOf(set, R.id.version_num));
        tap(set, R.id.ll_test_version);
        waitForToast("已是最新版本");

        tap(set, R.id.ll_log_out);
        // Signing out finishes the settings screen, clears the signed-in state and starts the main
        // screen again, where the mine tab falls back to the sign-in prompt.
        assertTrue(set.isFinishing());
        assertFalse(MyApplication.getApp().isLogin());
        MainActivity again = follow(MainActivity.class);
        tap(again, R.id.tab_mine);
        assertEquals("登录/注册", mineName(again));
        tap(again, R.id.ll_user);
        follow(LoginActivity.class);
    }

    @Test
    public void versionCheckOffersTheServersNewerVersion() {
        String before;
        synchronized (server.store) {
            // The server's version is changed for this test only and restored in finally, so later
            // tests see the seeded value even if an assertion fails.
            before = server.store.version.appNum;
            server.store.version.appNum = "1.10";
        }
        try {
            PersonSettingActivity set = open(PersonSettingActivity.class);
            tap(set, R.id.ll_test_version);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // With the server at 1.10 and the app at 1.0, the check opens an alert whose title
            // names the server's version.
            assertEquals("请升级APP至版本1.10", shadowOf(dialog).getTitle().toString());
        } finally {
            synchronized (server.store) {
                server.store.version.appNum = before;
            }
        }
    }

    // ---- 6. contact us ----

    @Test
    public void contactUsCallsWhenAllowed() {
        MainActivity main = mine().get();
        tapText(main, "联系我们");
        ContactUsActivity contact = follow(ContactUsActivity.class);
        tap(contact, R.id.tel); // not allowed yet: asks for the permission, no call
        // Robolectric records the permission request as a started activity with this action, and
        // the screen asks for CALL_PHONE.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(contact).getLastRequestedPermission().requestedPermissions[0]);

        // Once CALL_PHONE is granted, the same tap starts an ACTION_CALL intent for the screen's
        // number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(contact, R.id.tel);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:010-12345678", call.getDataString());
    }
}
