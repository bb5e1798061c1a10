package com.calrobex.edangjian.ui.talklist;

import android.os.Bundle;

import com.calrobex.edangjian.ui.standardpartymember.StandardPartyMemberFragment;

/**
 * 讲话新闻, page 0 of TalkListActivity: the party-file list of type "1", shown like the
 * StandardPartyMemberFragment lists (which read the type from the arguments).
 */
public class NewsTalkFragment extends StandardPartyMemberFragment {

    public NewsTalkFragment() {
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        setArguments(bundle);
    }
}
