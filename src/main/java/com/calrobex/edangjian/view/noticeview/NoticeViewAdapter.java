/*
 * Keeps its own copy of the notices and inflates and fills the rows that NoticeView cycles
 * through.
 */
package com.calrobex.edangjian.view.noticeview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeViewAdapter {

    private List<Notice> mList = new ArrayList<>();

    public NoticeViewAdapter(List<Notice> list) {
        // Null or empty input throws, so item 0 always exists for NoticeView.
        if (list == null || list.isEmpty()) throw new RuntimeException("nothing to show");
        mList.addAll(list);
    }

    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    public Notice getItem(int position) {
        return mList.get(position);
    }

    public View getView(NoticeView parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adver, parent, false);
    }

    public void setItem(View view, Notice data) {
        // The row layout must contain a TextView with the id title.
        TextView tv = (TextView) view.findViewById(R.id.title);
        tv.setText(data.getTitle());
    }
}
