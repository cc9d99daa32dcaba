/*
 * Settings screen that shows which camera opens by default, lets the user change it, and links to
 * feedback, about-us and an exit confirmation. The default camera is an int stored under key
 * "defCamera" in the "xhb" preferences, 0 for rear and 1 for front. initView turns that value into
 * the label, and the picker writes it back when an option is chosen. Exiting goes through a
 * NoticeDialog whose callback dismisses the dialog and calls ActivityCollector.finishAll().
 */
package com.mivano.xiaohebang.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.ui.activity.AboutUsActivity;
import com.mivano.xiaohebang.ui.activity.FeedbackActivity;
import com.mivano.xiaohebang.ui.dialog.NoticeDialog;
import com.mivano.xiaohebang.utils.ActivityCollector;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.PreferenceHelper;
import com.mivano.xiaohebang.utils.datapicker.DataPickerDialog;

import java.util.Arrays;
import java.util.List;

/**
 * 設置fragment
 */
public class SettingsFragment extends Fragment {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_def_camera)
    TextView tvDefCamera;
    @BindView(R.id.rl_camera)
    RelativeLayout rlCamera;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    /**
     * Kept as a field so that the confirm callback can dismiss the same dialog it was created
     * with.
     */
    private NoticeDialog noticeDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    private void initView() {
        title.setText("设置");
        // A value that was never written reads as 1, so a fresh install shows the front camera
        // label. Any other value except 0 shows that label as well.
        int defCamera = PreferenceHelper.readInt(getContext(), "xhb", "defCamera", 1);
        if (defCamera == 0) {
            tvDefCamera.setText("后置摄像头");
        } else {
            tvDefCamera.setText("前置摄像头");
        }
    }

    @OnClick({R.id.rl_feed_back, R.id.rl_camera, R.id.rl_about_us, R.id.tv_def_camera, R.id.sgin_out})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_feed_back:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.rl_camera:
            // Tapping the row or its value label opens the same picker.
            case R.id.tv_def_camera:    //选择默认开启的相机
                showDefCameraDialog();
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(getContext(), AboutUsActivity.class));
                break;
            case R.id.sgin_out:
                notSignPopup();
                break;
        }
    }

    /**
     * 选择默认开启的相机
     */
    private void showDefCameraDialog() {
        List<String> data = Arrays.asList("后置摄像头", "前置摄像头");
        int select = 0;
        // Preselects the option that matches the current label and falls back to the first one.
        for (int i = 0; i < data.size(); i++) {
            if (tvDefCamera.getText().toString().equals(data.get(i))) {
                select = i;
            }
        }
        new DataPickerDialog.Builder(getContext()).setUnit("").setData(data).setSelection(select).setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String text) {
                        // The label is set even for empty text, but the preference is written only
                        // for non-empty text.
                        tvDefCamera.setText(text);
                        if (!TextUtils.isEmpty(text)) {
                            if ("后置摄像头".equals(text)) {
                                PreferenceHelper.write(getContext(), "xhb", "defCamera", 0);   //设置默认打开相机，0:打开后置摄像头；1:打开前置摄像头
                            } else {
                                PreferenceHelper.write(getContext(), "xhb", "defCamera", 1);
                            }
                        }
                    }
                }).create().show();
    }

    /**
     * 退出应用确认弹窗
     */
    private void notSignPopup() {
        noticeDialog = new NoticeDialog(getContext(), "提示", "是否退出应用?", "", new InterfaceBack() {
            @Override
            public void onResponse(Object response) {
                noticeDialog.dismiss();
                ActivityCollector.finishAll();
            }
        });
        noticeDialog.show();
    }
}
