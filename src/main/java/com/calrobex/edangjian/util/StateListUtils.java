/*
 * Builds state-dependent drawables and text colours from resource ids, with a pressed, focused and
 * selected entry plus a normal fallback. An id of zero or below skips the resource for that state.
 * Each two-argument overload passes one "abnormal" resource for all three non-normal states.
 */
package com.calrobex.edangjian.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;

/**
 * 功能：文字颜色和背景颜色根据状态设置为不同颜色的工具
 */
public class StateListUtils {

    /**
     * Each state entry is added before the normal one, which goes last so that it is the fallback
     * once no earlier state matches.
     */
    public static StateListDrawable getDrawable(Context context, @DrawableRes int normal,
                                                @DrawableRes int pressed, @DrawableRes int focused,
                                                @DrawableRes int selected) {
        StateListDrawable drawable = new StateListDrawable();
        // A non-positive id gives a null drawable for that state instead of a resource lookup.
        Drawable pressedDrawable = pressed <= 0 ? null : ContextCompat.getDrawable(context, pressed);
        Drawable focusedDrawable = focused <= 0 ? null : ContextCompat.getDrawable(context, focused);
        Drawable selectedDrawable = selected <= 0 ? null : ContextCompat.getDrawable(context, selected);
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        drawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        drawable.addState(new int[]{0}, ContextCompat.getDrawable(context, normal));
        return drawable;
    }

    /**
     * Uses the abnormal drawable for pressed, focused and selected alike.
     */
    public static StateListDrawable getDrawable(Context context, @DrawableRes int normal,
                                                @DrawableRes int abnormal) {
        return getDrawable(context, normal, abnormal, abnormal, abnormal);
    }

    /**
     * The arrays are sized 4 for at most three states plus normal, and index counts the filled
     * slots. For example, with pressed and selected set and focused 0, slots 0 and 1 are filled,
     * normal lands in slot 2, and three entries are copied.
     */
    public static ColorStateList getColor(Context context, @ColorRes int normal,
                                          @ColorRes int pressed, @ColorRes int focused,
                                          @ColorRes int selected) {
        int[] colors = new int[4];
        int[][] states = new int[4][];
        int index = 0;
        if (pressed > 0) {
            colors[index] = ContextCompat.getColor(context, pressed);
            states[index] = new int[]{android.R.attr.state_pressed};
            index++;
        }
        if (focused > 0) {
            colors[index] = ContextCompat.getColor(context, focused);
            states[index] = new int[]{android.R.attr.state_focused};
            index++;
        }
        if (selected > 0) {
            colors[index] = ContextCompat.getColor(context, selected);
            states[index] = new int[]{android.R.attr.state_selected};
            index++;
        }
        colors[index] = ContextCompat.getColor(context, normal);
        // The empty state set matches any state, so it must sit last as the default.
        states[index] = new int[0];
        // Only the filled entries are handed on; an unused one would be null.
        ColorStateList colorList = new ColorStateList(Arrays.copyOf(states, index + 1), Arrays.copyOf(colors, index + 1));
        return colorList;
    }

    /**
     * Uses the abnormal colour for pressed, focused and selected alike.
     */
    public static ColorStateList getColor(Context context, @ColorRes int normal,
                                          @ColorRes int abnormal) {
        return getColor(context, normal, abnormal, abnormal, abnormal);
    }
}
