/*
 * Shows how many students await check-in, check-out and class records, fetched once when the
 * fragment's activity is created. The face-collect and face-sign-in buttons each request the
 * camera permission through PermissionHelper. On grant they open AddFaceActivity or
 * CheckingInActivity, and on denial they show a toast. Permission results delivered to this
 * fragment are forwarded to PermissionHelper. Mhandler closes mDialog, if it is set, and shows a
 * toast when it receives message 1.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StuNeedChcekState;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.custom.LoadingDialogUtil;
import com.mivano.xiaohebang.db.DatabaseHelper;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.activity.AddFaceActivity;
import com.mivano.xiaohebang.ui.activity.CheckingInActivity;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.NullUtils;
import com.mivano.xiaohebang.utils.PermissionHelper;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

//考勤
public class FaceCheckingFragment extends Fragment {

    private List<StudentsBean.ResultDataBean.DataItemsBean> mBean;
    private DatabaseHelper helper;
    /**
     * Loading dialog; Mhandler closes it when it is non-null.
     */
    private Dialog mDialog;//加载弹窗
    /**
     * Public and null until onActivityCreated runs.
     */
    public Handler mHandler;

    @BindView(R.id.face_collect)
    ImageView faceCollect;
    @BindView(R.id.face_sign_in)
    ImageView faceSignIn;
    @BindView(R.id.value_wait_sign_in_stu)
    TextView valueWaitSignInStu;
    @BindView(R.id.value_wait_sign_out_stu)
    TextView valueWaitSignOutStu;
    @BindView(R.id.value_wait_record)
    TextView valueWaitRecord;
    @BindView(R.id.update_face_data)
    TextView updateFaceData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_face_checking, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created on the thread running onActivityCreated, so its messages are handled on that
        // thread's looper.
        mHandler = new Mhandler();
        loadNeedCheckData();
    }

    @OnClick({R.id.face_collect, R.id.face_sign_in, R.id.update_face_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.face_collect:
                //采集人脸
                requestCameraPermission(new PermissionHelper.RequestListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(getContext(), AddFaceActivity.class);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showToast("权限拒绝");
                    }
                });
                break;
            case R.id.face_sign_in:
                //人脸签到
                requestCameraPermission(new PermissionHelper.RequestListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(getContext(), CheckingInActivity.class);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showToast("权限拒绝");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and grant results to PermissionHelper; this is the route by
        // which this fragment's permission results reach it.
        PermissionHelper.requestPermissionResult(requestCode, grantResults);
    }

    private void requestCameraPermission(PermissionHelper.RequestListener listener) {

        // Both buttons use request code 1 and are told apart only by the listener passed in.
        PermissionHelper.with(getActivity())
                .requestPermission(Manifest.permission.CAMERA)
                .requestCode(1)
                .setListener(listener)
                .request();
    }

    private void loadNeedCheckData() {
        OKHttpUtils.newBuilder().url(Constant.STU_NEED_CHECK_STATE).
                postJson().build().enqueue(new OKHttpCallBack<StuNeedChcekState>() {
            @Override
            public void onSuccess(StuNeedChcekState bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    // Each count is passed through NullUtils.noNullHandle before toString, and the
                    // three labels are filled in the same order the counts are read.
                    valueWaitSignInStu.setText(NullUtils.noNullHandle(bean.getResultData().getNeedCheckInCount()).toString());
                    valueWaitSignOutStu.setText(NullUtils.noNullHandle(bean.getResultData().getNeedCheckOutCount()).toString());
                    valueWaitRecord.setText(NullUtils.noNullHandle(bean.getResultData().getNeedAttendClassCount()).toString());
                }
            }

            // Errors and failures go only to the base callback, so the labels keep whatever text
            // they already had.
            @Override
            public void onError(int errorCode) {
                super.onError(errorCode);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    /**
     * Reads the enclosing fragment's mDialog. Only what == 1 is acted on; other messages are
     * ignored.
     */
    class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (mDialog != null) {
                    LoadingDialogUtil.closeDialog(mDialog);
                }
                ToastUtil.showToast("更新成功");

            }
        }
    }
}
