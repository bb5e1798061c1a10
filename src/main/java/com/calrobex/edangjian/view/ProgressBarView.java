/*
 * Builds the whole indicator in its constructor: a vertical panel with a 40 dp spinner and a
 * status TextView that starts hidden, placed in a dialog with a transparent window background.
 * showWithStatus updates the text and shows the dialog unless it is already showing or its
 * Activity is finishing. The dismiss override calls the real dismiss only while the dialog is
 * showing.
 */
package com.calrobex.edangjian.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的转圈提示框：a spinner on a dark rounded panel with an optional status text. Showing it
 * again while it is shown only changes the text; dismissing it when hidden does nothing.
 */
public class ProgressBarView extends Dialog {
    private TextView statusText;
    /**
     * Kept only so showWithStatus can check whether an owning Activity is finishing.
     */
    private Context ownerContext;

    public ProgressBarView(Context context) {
        super(context);
        ownerContext = context;
        // Must come before setContentView below, since window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        panel.setPadding(padding, padding, padding, padding);
        panel.setMinimumWidth((int) (100 * density));
        GradientDrawable background = new GradientDrawable();
        // The alpha of 0xCC makes the black panel about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        panel.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        panel.addView(progressBar, new LinearLayout.LayoutParams(
                (int) (40 * density), (int) (40 * density)));

        statusText = new TextView(context);
        statusText.setTextColor(Color.WHITE);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        statusText.setGravity(Gravity.CENTER);
        statusText.setVisibility(TextView.GONE);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = (int) (10 * density);
        panel.addView(statusText, textParams);

        setContentView(panel);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touches outside the panel do nothing, while the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the indicator with the given text; an empty text shows the spinner alone.
     */
    public void showWithStatus(String status) {
        // The text is updated even when the dialog is not shown afterwards, so it is already in
        // place for the next show.
        if (TextUtils.isEmpty(status)) {
            statusText.setVisibility(TextView.GONE);
        } else {
            statusText.setText(status);
            statusText.setVisibility(TextView.VISIBLE);
        }
        // A closing screen can no longer show a window.
        if (ownerContext instanceof Activity && ((Activity) ownerContext).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
