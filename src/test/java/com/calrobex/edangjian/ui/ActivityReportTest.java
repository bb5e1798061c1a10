package com.calrobex.edangjian.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.home.MainActivity;
import com.calrobex.edangjian.view.wheelview.WheelView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

public class ActivityReportTest extends AppTest {

    private static int members;

    private static void signInNewMember(boolean admin) {
        Store.User u = new Store.User();
        synchronized (server.store) {
            u.id = server.store.users.stream().mapToInt(x -> x.id).max().getAsInt() + 1;
            u.userName = "报告人" + u.id;
            u.tel = String.format("1360%07d", u.id * 10 + ++members);
            u.unitsId = 4;
            u.admin = admin;
            server.store.users.add(u);
        }
        signIn(u.tel);
    }

    /** Small pictures in the device's Pictures folder, as a camera would leave them. */
    private static List<String> pictures(int count) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "report" + System.nanoTime() + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40 * i, 100, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a tile of the screen's picture grid. */
    private static void tapTile(FeedbackActivity report, int position) {
        layout(report);
        RecyclerView grid = report.findViewById(R.id.recycler_view);
        View tile = grid.getLayoutManager().findViewByPosition(position);
        tap(grid, tile.getLeft() + tile.getWidth() / 2f, tile.getTop() + tile.getHeight() / 2f);
    }

    /** Hands the finished picker's answer back to the screen that asked, as Android does. */
    private static void returnTo(Activity caller, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(PhotoPickerActivity picker, List<String> paths) {
        layout(picker);
        GridView grid = (GridView) findGrid(picker.getWindow().getDecorView());
        for (int i = 0; i < grid.getCount(); i++) {
            if (paths.contains(grid.getItemAtPosition(i))) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
    }

    private static View findGrid(View view) {
        if (view instanceof GridView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static FeedbackActivity openReport() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.home_huodong).performClick();
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow(FeedbackActivity.class);
    }

    @Test
    public void adminReleasesAReportWithPicturesAndADate() throws Exception {
        signInNewMember(true);
        List<String> photos = pictures(3);
        FeedbackActivity report = openReport();

        tapTile(report, 0);
        PhotoPickerActivity picker = follow(PhotoPickerActivity.class);
        pick(picker, photos);
        tapText(picker, "完成");
        returnTo(report, picker);
        RecyclerView grid = report.findViewById(R.id.recycler_view);
        assertEquals(4, grid.getAdapter().getItemCount());

        tapTile(report, 1);
        PhotoPagerActivity preview = follow(PhotoPagerActivity.class);
        assertTrue(showsText(preview.getWindow().getDecorView(), "2/3"));
        tapText(preview, "删除");
        tapText(preview, "完成");
        returnTo(report, preview);
        assertEquals(3, grid.getAdapter().getItemCount());

        report.findViewById(R.id.ll_huodong_time).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View wheels = popup.getContentView();
        wheels.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        wheels.layout(0, 0, 1080, wheels.getMeasuredHeight());
        WheelView year = wheels.findViewById(R.id.year);
        // one item above the middle: the year before
        tap(year, year.getWidth() / 2f, year.getHeight() / 2f - year.getHeight() / 7f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        wheels.findViewById(R.id.rl_quxiao).performClick();
        String date = LocalDate.now().minusYears(1).toString();
        assertEquals(date, ((TextView) report.findViewById(R.id.huodong_time)).getText().toString());

        ((EditText) report.findViewById(R.id.huodong_address)).setText("区委党校");
        ((EditText) report.findViewById(R.id.huodong_title)).setText("主题党日 " + System.nanoTime());
        String title = ((EditText) report.findViewById(R.id.huodong_title)).getText().toString();
        ((EditText) report.findViewById(R.id.huodong_content)).setText("参观红色教育基地");
        int before;
        synchronized (server.store) {
            before = server.store.feedbacks.size();
        }
        report.findViewById(R.id.release_pre).performClick();
        waitForToast("提交成功");
        assertTrue(report.isFinishing());
        synchronized (server.store) {
            assertEquals(before + 1, server.store.feedbacks.size());
            Store.Feedback saved = server.store.feedbacks.get(before);
            assertEquals(title, saved.activityTitle);
            assertEquals(date, saved.activityDate);
            assertEquals("区委党校", saved.activityLocation);
            assertEquals("参观红色教育基地", saved.activityContent);
            String[] images = saved.activityImg.split(",");
            assertEquals(2, images.length);
            for (String image : images) {
                byte[] jpeg = server.store.stored.get(image);
                assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
            }
        }
    }

    @Test
    public void aMemberWhoIsNotAnAdminGetsTheServersMessage() {
        signInNewMember(false);
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.home_huodong).performClick();
        waitForToast("您没有权限");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void releaseWaitsForEveryFieldAndTheServerRefusesABlankOne() {
        signInNewMember(true);
        FeedbackActivity report = openReport();
        report.findViewById(R.id.ll_huodong_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(LocalDate.now().toString(), ((TextView) report.findViewById(R.id.huodong_time)).getText().toString());
        ((EditText) report.findViewById(R.id.huodong_title)).setText("支部学习");
        ((EditText) report.findViewById(R.id.huodong_content)).setText("学习党章");
        assertEquals(View.GONE, report.findViewById(R.id.release_pre).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.release_nor).getVisibility());

        ((EditText) report.findViewById(R.id.huodong_address)).setText("   ");
        assertEquals(View.VISIBLE, report.findViewById(R.id.release_pre).getVisibility());
        int before;
        synchronized (server.store) {
            before = server.store.feedbacks.size();
        }
        report.findViewById(R.id.release_pre).performClick();
        waitForToast("请填写完整的活动信息");
        assertTrue(!report.isFinishing());
        synchronized (server.store) {
            assertEquals(before, server.store.feedbacks.size());
        }
    }

    @Test
    public void aReportTakesAtMostSixPictures() throws Exception {
        signInNewMember(true);
        List<String> photos = pictures(7);
        FeedbackActivity report = openReport();
        tapTile(report, 0);
        PhotoPickerActivity picker = follow(PhotoPickerActivity.class);
        pick(picker, photos);
        assertEquals("最多只能选择6张图片", ShadowToast.getTextOfLatestToast());
        tapText(picker, "完成");
        returnTo(report, picker);
        RecyclerView grid = report.findViewById(R.id.recycler_view);
        assertEquals(7, grid.getAdapter().getItemCount());
    }
}
