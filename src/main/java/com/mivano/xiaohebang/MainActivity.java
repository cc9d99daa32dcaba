package com.mivano.xiaohebang;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mivano.xiaohebang.bean.ClientUpgradeBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.activity.BaseActivity;
import com.mivano.xiaohebang.ui.fragment.SettingsFragment;
import com.mivano.xiaohebang.update.UpdateService;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.PermissionHelper;

/**
 * The main screen: a bottom tab bar over the home, attendance records, students and settings tabs.
 */
public class MainActivity extends BaseActivity {
    private final int[] tabIds = {R.id.tab_home, R.id.tab_record, R.id.tab_students, R.id.tab_settings};
    private final Fragment[] fragments = new Fragment[tabIds.length];
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int i = 0; i < tabIds.length; i++) {
            int index = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
        checkUpgrade();
    }

    /** Asks the server for its newest version; when it is newer than this one, UpdateService downloads it. */
    private void checkUpgrade() {
        OKHttpUtils.newBuilder().url(Constant.CLIENT_UPGRADE).postJson().build().enqueue(new OKHttpCallBack<ClientUpgradeBean>() {
            @Override
            public void onSuccess(ClientUpgradeBean bean) {
                ClientUpgradeBean.ResultDataBean data = bean == null ? null : bean.getResultData();
                try {
                    if (data != null && data.getVersionCode() > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
                        startService(new Intent(MainActivity.this, UpdateService.class).putExtra("URL", data.getDownloadUrl()));
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private Fragment createFragment(int index) {
        switch (index) {
            default:
                return new SettingsFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.requestPermissionResult(requestCode, grantResults);
    }

    private void showTab(int index) {
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
        current = index;
    }
}
