/*
 * Shows the activity_ranking_new layout and nothing more; it keeps no state and loads no data.
 */
package com.calrobex.edangjian.ui.rank;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.calrobex.edangjian.R;

public class RankingNewActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_new);
    }
}
