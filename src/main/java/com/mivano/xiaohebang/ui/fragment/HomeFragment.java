/*
 * Home screen with an animated GIF, a check-in button guarded by camera permission, and a sync
 * button that refreshes the local face data. Sync path: updateFaceData opens a loading dialog and
 * a DatabaseHelper, then loadFaceData requests one studentType-1 record to learn the record count.
 * A second request asks for page 1 sized to that count. initStuData, on a background thread, wipes
 * local user data and files and stores each student that has a face URL. It then posts message 1
 * to mHandler, which closes the dialog and shows a toast on the main thread. The GIF plays in
 * onResume, stops in onPause and is recycled in onDestroyView.
 */
package com.mivano.xiaohebang.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.custom.LoadingDialogUtil;
import com.mivano.xiaohebang.db.DatabaseHelper;
import com.mivano.xiaohebang.db.UserInfo;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.activity.CheckingInNewActivity;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.DataCleanManager;
import com.mivano.xiaohebang.utils.ImgUrlTools;
import com.mivano.xiaohebang.utils.PermissionHelper;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeFragment extends Fragment {

    @BindView(R.id.gif_img)
    GifImageView gifImg;
    @BindView(R.id.start_checking)
    TextView startChecking;
    @BindView(R.id.sync_data)
    TextView syncData;
    /**
     * Created for each sync and closed only by Mhandler when message 1 arrives.
     */
    private Dialog mDialog;
    /**
     * A new helper is opened for each sync and closed at the end of the worker thread.
     */
    private DatabaseHelper helper;
    /**
     * The full student list from the second request, read later by the worker thread.
     */
    private List<StudentsBean.ResultDataBean.DataItemsBean> mBean;
    /**
     * Created in onActivityCreated on the main thread; a Handler built without a Looper uses the
     * creating thread's looper, so messages from the worker run on the UI thread.
     */
    public Handler mHandler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mHandler = new Mhandler();
        // onResume and onPause use gifDrawable without a null check, so it is set here, before
        // onResume. The cast expects the layout's image to hold a GIF.
        gifDrawable = (GifDrawable) gifImg.getDrawable();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!gifDrawable.isRunning()) {  //判断是否在的运行状态;
            Log.e(Constant.TAG, "gifDrawable start");
            gifDrawable.start();  //开始播放
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (gifDrawable.isRunning()) {
            Log.e(Constant.TAG, "gifDrawable stop");
            gifDrawable.stop();
        }
    }

    GifDrawable gifDrawable;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycling frees the GIF's bitmap memory; the guard keeps it from being recycled twice.
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.recycle();
        }
    }

    @OnClick({R.id.start_checking, R.id.sync_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_checking:
                //权限判断
                requestCameraPermission(new PermissionHelper.RequestListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(getContext(), CheckingInNewActivity.class);
                        getContext().startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                        ToastUtil.showToast("权限拒绝，可能造成程序无法正常运行");
                    }
                });
                break;
            case R.id.sync_data:
                updateFaceData();
                break;
        }
    }

    /**
     * 请求照相权限
     */
    private void requestCameraPermission(PermissionHelper.RequestListener listener) {
        // Asks for CAMERA under request code 1; the system's answer reaches PermissionHelper
        // through onRequestPermissionsResult.
        PermissionHelper.with(getActivity())
                .requestPermission(android.Manifest.permission.CAMERA)
                .requestCode(1)
                .setListener(listener)
                .request();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the code and results on to PermissionHelper, which handles the listener given
        // when the permission was requested.
        PermissionHelper.requestPermissionResult(requestCode, grantResults);
    }

    private void updateFaceData() {
        // The dialog appears before any request is sent and stays until the worker thread signals
        // it is done.
        mDialog = LoadingDialogUtil.createLoadingDialog(getActivity(), "加载中", true);
        helper = new DatabaseHelper(getActivity());
        loadFaceData();

    }

    private void loadFaceData() {
        // The first request only needs recordCount, so it asks for a single row.
        OKHttpUtils
                .newBuilder()
                .url(Constant.STU_PAGING)
                .postJson()
                .addParam("pageCurrent", 1)
                .addParam("pageSize", 1)
                .addParam("studentType", 1)
                .build()
                .enqueue(new OKHttpCallBack<StudentsBean>() {
                    @Override
                    public void onSuccess(StudentsBean bean) {
                        super.onSuccess(bean);
                        StudentsBean.ResultDataBean resultDataBean = bean.getResultData();
                        if (resultDataBean != null) {
                            // Example: recordCount 137 makes the second request ask for 137 rows
                            // on page 1, so every record comes back in one reply.
                            int re_count = resultDataBean.getRecordCount();
                            OKHttpUtils
                                    .newBuilder()
                                    .url(Constant.STU_PAGING)
                                    .postJson()
                                    .addParam("pageCurrent", 1)
                                    .addParam("pageSize", re_count)
                                    .addParam("studentType", 1)
                                    .build()
                                    .enqueue(new OKHttpCallBack<StudentsBean>() {
                                        @Override
                                        public void onSuccess(StudentsBean bean) {
                                            super.onSuccess(bean);
                                            StudentsBean.ResultDataBean resultDataBean = bean.getResultData();
                                            if (resultDataBean != null) {
                                                // Replaces any earlier list; initStuData reads this
                                                // field from its worker thread.
                                                mBean = resultDataBean.getDataItems();
                                                initStuData();
                                            }

                                        }

                                        @Override
                                        public void onError(int error) {
                                            super.onError(error);
                                        }

                                        @Override
                                        public void onFailure(Call call, IOException e) {
                                            super.onFailure(call, e);
                                        }
                                    });
                        }

                    }

                    @Override
                    public void onError(int error) {
                        super.onError(error);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                    }
                });
    }

    /**
     * 更新学员库
     */
    private void initStuData() {
        // A plain thread keeps the clearing, bitmap loading and database inserts off the main
        // thread.
        Thread thread = new Thread() {

            @Override
            public void run() {
                super.run();
                if (mBean != null) {
                    // 清空本地学员数据
                    helper.clearUserInfo(getContext());
                    DataCleanManager.cleanFiles(getContext());
                    for (int i = 0; i < mBean.size(); i++) {
                        StudentsBean.ResultDataBean.DataItemsBean student = mBean.get(i);
                        // Students with an empty face URL are skipped, so they get no local face
                        // record.
                        if (!TextUtils.isEmpty(student.getFaceKeyUrl())) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setcId(student.getCId());
                            userInfo.setFaceKeyUrl(ImgUrlTools.obtainUrl(student.getFaceKeyUrl()));
                            // The bitmap is loaded from the URL resolved by ImgUrlTools, and the
                            // same URL is stored with the row.
                            userInfo.setBitmap(DatabaseHelper.getBitMBitmap(userInfo.getFaceKeyUrl()));
                            helper.insertWhiteFaceDB(userInfo);
                        }
                    }
                }
                // Sent even when mBean is null, so the dialog still closes.
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
                helper.close();
            }
        };
        thread.start();
    }

    /**
     * Handles only message 1; any other message is ignored apart from the base class's default
     * handling.
     */
    class Mhandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (mDialog != null) {
                    LoadingDialogUtil.closeDialog(mDialog);
                }
                ToastUtil.showToast("更新成功");
            }
        }
    }
}
