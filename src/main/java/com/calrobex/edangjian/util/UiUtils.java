/*
 * Static UI helpers: a short toast and a dp-to-pixel conversion.
 */
package com.calrobex.edangjian.util;

import android.content.Context;
import android.widget.Toast;

public class UiUtils {

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * dp to whole pixels for the screen density, rounded.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * density + 0.5f);
    }
}
