/*
 * Base for the app's activities. Each one registers with ActivityCollector on creation, gets a
 * blue status bar, and is removed from the collector on destruction, so the collector holds only
 * activities that have not been destroyed.
 */
package com.mivano.xiaohebang.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.utils.ActivityCollector;
import com.mivano.xiaohebang.utils.StatusBarUtil;

public class BaseActivity extends AppCompatActivity {
    public static final String TAG = "HXB";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        StatusBarUtil.setStatusBarColor(this, R.color.blue);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
