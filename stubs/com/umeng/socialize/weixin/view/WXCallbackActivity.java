// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the activity
// WeChat calls back after a share. With no WeChat here it has nothing to handle and just closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
