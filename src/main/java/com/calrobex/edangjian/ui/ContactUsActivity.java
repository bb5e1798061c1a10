/*
 * Shows a contact screen whose tel view starts a direct phone call to a fixed number, placed only
 * when the CALL_PHONE runtime permission is already granted.
 */
package com.calrobex.edangjian.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.calrobex.edangjian.R;
import com.calrobex.edangjian.databinding.ActivityContactUsBinding;
import com.calrobex.edangjian.ui.base.BaseActivity;

public class ContactUsActivity extends BaseActivity {
    private ActivityContactUsBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_contact_us);
        initView();
    }

    private void initView() {
        setTitle("联系我们");
        mBinding.tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call at once, unlike ACTION_DIAL, which only opens the
                // dialer with the number filled in.
                Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-12345678"));
                // ACTION_CALL needs CALL_PHONE. Without the grant the tap asks for it, and the next
                // tap calls.
                if (ActivityCompat.checkSelfPermission(ContactUsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                    startActivity(intent);
                } else {
                    // The request code 1 comes back in the permission result callback and
                    // identifies this request there.
                    ActivityCompat.requestPermissions(ContactUsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                }
            }
        });
    }
}
