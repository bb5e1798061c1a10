/*
 * Builds each item's text on demand from the range, so no list of values is kept. The count is
 * maxValue − minValue + 1, or 0 when maxValue is below minValue. Items are plain TextViews, reused
 * whenever the wheel passes one back. setLabel notifies every registered DataSetObserver; in
 * WheelView that drops the cached item height and redraws with the new text.
 */
package com.calrobex.edangjian.view.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 数字滚轮的数据：the numbers minValue..maxValue, each written with format (e.g. "%02d") and
 * followed by the label. Item index = value - minValue.
 */
public class NumericWheelAdapter implements WheelViewAdapter {
    private Context context;
    private int minValue;
    private int maxValue;
    private String format;
    private String label;
    private List<DataSetObserver> observers = new ArrayList<>();

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label;
        // Notifies a copy, so an observer may unregister during its callback.
        for (DataSetObserver observer : new ArrayList<>(observers)) {
            observer.onChanged();
        }
    }

    private String getItemText(int index) {
        int value = minValue + index;
        // Example: format "%02d", minValue 0 and index 5 give "05"; with label "h" the item reads
        // "05h".
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }

    @Override
    public int getItemsCount() {
        // Example: 1..12 gives 12 items; maxValue below minValue gives 0 rather than a negative
        // count.
        return Math.max(0, maxValue - minValue + 1);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        // An index outside the range shows an empty item, not a number outside the range.
        if (index >= 0 && index < getItemsCount()) {
            textView.setText(getItemText(index));
        } else {
            textView.setText("");
        }
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View convertView) {
        // Only a TextView can be refilled; null or any other view gets a new one.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(0xFF333333);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        // a reused view is measured again after setText, which needs layout params
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The 8-unit padding adds to the measured height, which WheelView takes as the height of
        // every item.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // A second registration of the same observer is ignored, so each change notifies an
        // observer only once.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
