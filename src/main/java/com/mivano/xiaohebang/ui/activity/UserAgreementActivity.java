/*
 * Shows either the privacy policy or the user agreement, chosen by the int extra "type". Title and
 * body come from string resources.
 */
package com.mivano.xiaohebang.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.mivano.xiaohebang.R;

/**
 * The privacy policy (extra "type" 1) or the user agreement (type 2).
 */
public class UserAgreementActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        // A missing extra defaults to 1, the privacy policy. Any value other than 1 shows the user
        // agreement.
        boolean privacy = getIntent().getIntExtra("type", 1) == 1;
        ((TextView) findViewById(R.id.title)).setText(privacy ? R.string.privacy_policy_title : R.string.user_agreement_title);
        ((TextView) findViewById(R.id.tv_content)).setText(privacy ? R.string.privacy_policy : R.string.user_agreement);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
    }
}
