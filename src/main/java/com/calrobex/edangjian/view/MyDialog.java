/*
 * Builds a confirmation dialog entirely in code. Builder collects an optional title, message and
 * up to two button texts and listeners, and show() stacks them in a vertical LinearLayout on a
 * white rounded background before showing the dialog. Sizes are in dp, converted with the display
 * density, and text sizes are in sp. Any part whose text is null is left out. A button without a
 * listener simply dismisses the dialog.
 */
package com.calrobex.edangjian.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：a title, a message and two buttons (back on the left, confirm on the right), made
 * with MyDialog.Builder. The button listeners get this dialog and dismiss it themselves.
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context) {
        super(context);
    }

    /**
     * Every field stays null until its setter is called, and each setter returns this for
     * chaining. Each call to show() builds and shows a new dialog.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String backText;
        private DialogInterface.OnClickListener backListener;
        private String confirmText;
        private DialogInterface.OnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setBackButton(String text, DialogInterface.OnClickListener listener) {
            this.backText = text;
            this.backListener = listener;
            return this;
        }

        public Builder setConfirmButton(String text, DialogInterface.OnClickListener listener) {
            this.confirmText = text;
            this.confirmListener = listener;
            return this;
        }

        /**
         * Builds the dialog and shows it.
         */
        public MyDialog show() {
            final MyDialog dialog = new MyDialog(context);
            // Must run before setContentView, because Android rejects window feature requests once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Every dp value below is multiplied by this: at density 2.0 the minimum width is 520
            // px, the corner radius 16 px and the padding 32 px.
            float density = context.getResources().getDisplayMetrics().density;

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setMinimumWidth((int) (260 * density));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(8 * density);
            root.setBackground(background);
            int padding = (int) (16 * density);

            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(0xFF333333);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleView.setGravity(Gravity.CENTER);
                // The title has no bottom padding; the message's top padding supplies the gap
                // between them.
                titleView.setPadding(padding, padding, padding, 0);
                root.addView(titleView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(0xFF666666);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                messageView.setGravity(Gravity.CENTER);
                messageView.setPadding(padding, padding, padding, padding);
                root.addView(messageView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            View line = new View(context);
            line.setBackgroundColor(0xFFDDDDDD);
            // This line is 1 px tall, not 1 dp, so it stays one pixel thick on every screen.
            root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (backText != null) {
                buttons.addView(makeButton(dialog, backText, 0xFF666666, backListener,
                        DialogInterface.BUTTON_NEGATIVE, density), buttonParams());
            }
            // The vertical divider appears only when both buttons exist, so a single button has no
            // stray line beside it.
            if (backText != null && confirmText != null) {
                View divider = new View(context);
                divider.setBackgroundColor(0xFFDDDDDD);
                buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            if (confirmText != null) {
                buttons.addView(makeButton(dialog, confirmText, 0xFFC62F2F, confirmListener,
                        DialogInterface.BUTTON_POSITIVE, density), buttonParams());
            }
            root.addView(buttons, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            dialog.setContentView(root);
            // The window's own background is made transparent so that only the rounded white
            // drawable shows and its corners are visible.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.show();
            return dialog;
        }

        /**
         * Width 0 with weight 1 splits the row equally between the buttons, and a lone button
         * fills the whole row.
         */
        private LinearLayout.LayoutParams buttonParams() {
            return new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        }

        private TextView makeButton(final MyDialog dialog, String text, int color,
                                    final DialogInterface.OnClickListener listener, final int which,
                                    float density) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            int padding = (int) (12 * density);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When a listener is given, it receives the dialog and BUTTON_NEGATIVE or
                    // BUTTON_POSITIVE, and the dialog stays open unless the listener dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }
    }
}
