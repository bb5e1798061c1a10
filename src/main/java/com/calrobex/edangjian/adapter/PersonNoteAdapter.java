/*
 * Shows each personal note's text and splits its creation time into separate month and day labels.
 */
package com.calrobex.edangjian.adapter;

import android.content.Context;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.model.PersonNoteBean;
import com.calrobex.edangjian.view.recyclerview.CommonAdapter;
import com.calrobex.edangjian.view.recyclerview.base.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PersonNoteAdapter extends CommonAdapter<PersonNoteBean.ResultEntity> {

    public PersonNoteAdapter(Context context, List<PersonNoteBean.ResultEntity> datas) {
        super(context, R.layout.item_person_note, datas);
    }

    @Override
    public void convert(ViewHolder viewHolder, PersonNoteBean.ResultEntity item, int position) {

        viewHolder.setText(R.id.content, item.getContent());
        // With this pattern, a note created on March 7 formats as "3月-7"; splitting on "-" gives
        // "3月" and "7". The date uses the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月-d");
        String dateString = simpleDateFormat.format(new Date(item.getCreateTime()));
        String[] split = dateString.split("-");
        String month = split[0];
        String day = split[1];
        viewHolder.setText(R.id.txt_works_day, month);
        viewHolder.setText(R.id.txt_works_month, day);

    }
}
