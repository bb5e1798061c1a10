/*
 * Shows a letter-grouped list of units and returns the chosen one through static fields on
 * MyApplication. onCreate sets up the ListView and its adapter, then loadUnits posts to GET_UNITS
 * behind a loading dialog. On an "ok" reply the units are parsed, given a sort letter, sorted and
 * shown. The units list is the shared state: loadUnits replaces its contents, UnitAdapter draws
 * from it, and the click listener picks from it by position.
 */
package com.calrobex.edangjian.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrobex.edangjian.MyApplication;
import com.calrobex.edangjian.R;
import com.calrobex.edangjian.common.http.HttpCallbackAdapter;
import com.calrobex.edangjian.model.UnitsBean;
import com.calrobex.edangjian.ui.base.BaseActivity;
import com.calrobex.edangjian.view.sortlistview.PinyinComparator;
import com.calrobex.edangjian.webservice.UrlCommon;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择单位: lists the units from GET_UNITS by their sort letter. A tap stores the unit's name and id
 * in MyApplication.unit / MyApplication.unitId, which Login and Registered read in onResume.
 */
public class SortActivity extends BaseActivity {
    /**
     * Final and filled in place, so the adapter and the click listener always see the same list.
     */
    private final List<UnitsBean.ResultEntity> units = new ArrayList<>();
    private UnitAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);
        setTitle("选择单位");
        ListView listView = (ListView) findViewById(R.id.lv_units);
        adapter = new UnitAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes units directly, which holds while the ListView has no header
                // views.
                UnitsBean.ResultEntity unit = units.get(position);
                MyApplication.unit = unit.getName();
                MyApplication.unitId = unit.getId();
                finish();
            }
        });
        loadUnits();
    }

    private void loadUnits() {
        RequestParams params = new RequestParams(UrlCommon.GET_UNITS);
        // Shown before the request starts; onFinished dismisses it whether the request succeeds or
        // fails.
        mLoadingDialogHelper.showLoadingDialog();
        x.http().post(params, new HttpCallbackAdapter() {
            @Override
            public void onFinished() {
                super.onFinished();
                mLoadingDialogHelper.dismiss();
            }

            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // On failure "result" is a message, not a list, so the code is read first.
                JsonObject json = JsonParser.parseString(result).getAsJsonObject();
                // Any code other than "ok" shows the result text as a toast and leaves the current
                // list untouched.
                if (!"ok".equals(json.get("code").getAsString())) {
                    showToast(json.get("result").getAsString());
                    return;
                }
                UnitsBean unitsBean = new Gson().fromJson(json, UnitsBean.class);
                // Cleared only after a good reply, so a reload replaces the rows instead of
                // appending duplicates.
                units.clear();
                if (unitsBean.getResult() != null) {
                    for (UnitsBean.ResultEntity unit : unitsBean.getResult()) {
                        // Reduces each pinyin from the server to one letter before sorting, so
                        // getView can compare rows by exact equality.
                        unit.setPinyin(sortLetter(unit.getPinyin()));
                        units.add(unit);
                    }
                }
                // getView shows a letter header only where a row's letter differs from the
                // previous row's, so all units with one letter must end up adjacent to get a
                // single header.
                Collections.sort(units, new PinyinComparator());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * "A" to "Z" from the first character, "#" for anything else.
     */
    private static String sortLetter(String pinyin) {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        // Locale.ENGLISH keeps the case change independent of the device locale. Traces: "beijing"
        // gives "B", "Zhong" gives "Z", and "1ban" gives "1", which fails [A-Z] and becomes "#".
        String letter = pinyin.substring(0, 1).toUpperCase(Locale.ENGLISH);
        return letter.matches("[A-Z]") ? letter : "#";
    }

    /**
     * Rows show the unit name; the first row of each letter also shows the letter above it.
     */
    private class UnitAdapter extends android.widget.BaseAdapter {
        @Override
        public int getCount() {
            return units.size();
        }

        @Override
        public Object getItem(int position) {
            return units.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sort_unit, parent, false);
            }
            TextView catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            TextView name = (TextView) convertView.findViewById(R.id.tv_unit_name);
            UnitsBean.ResultEntity unit = units.get(position);
            String letter = unit.getPinyin();
            // position == 0 short-circuits before units.get(-1), and letter is never null because
            // sortLetter never returns null. For example, letters A, A, B put headers on rows 0
            // and 2 only.
            if (position == 0 || !letter.equals(units.get(position - 1).getPinyin())) {
                catalog.setVisibility(View.VISIBLE);
                catalog.setText(letter);
            } else {
                // A recycled row may still show a header, so GONE is set explicitly.
                catalog.setVisibility(View.GONE);
            }
            name.setText(unit.getName());
            return convertView;
        }
    }
}
