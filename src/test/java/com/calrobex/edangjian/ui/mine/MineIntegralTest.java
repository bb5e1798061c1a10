/*
 * Checks the 我的积分 screen reached from the 我的 tab. After signing in, the shown current points must
 * equal the signed-in user's jifen value. Its WebView must also have loaded a bundled asset page
 * whose text mentions 积分.
 */
package com.calrobex.edangjian.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.calrobex.edangjian.AppTest;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.ui.home.MainActivity;

import java.io.InputStream;

import org.junit.Test;

public class MineIntegralTest extends AppTest {

    @Test
    public void pointsFromMine() throws Exception {
        String jifen = signIn("13800000002").getJifen();
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.tab_mine).performClick();
        tapText(main, "我的积分");
        MineIntegralActivity points = follow(MineIntegralActivity.class);

        assertEquals(jifen, ((TextView) points.findViewById(R.id.current_integral)).getText().toString());
        String page = shadowOf((WebView) points.findViewById(R.id.webView2)).getLastLoadedUrl();
        assertEquals("file:///android_asset/jifenshouming.html", page);
        // Stripping the asset URL prefix leaves the path inside the assets folder, here
        // jifenshouming.html. The file is then read to confirm that it ships and is about points.
        try (InputStream in = points.getAssets().open(page.substring("file:///android_asset/".length()))) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("积分"));
        }
    }
}
