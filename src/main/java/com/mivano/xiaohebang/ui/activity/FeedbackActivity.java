/*
 * Collects a feedback report and posts it as JSON to the feedback endpoint. onCreate finds the
 * views, fills the two fixed option lists and attaches the click handlers, in that order, because
 * the handlers read both the lists and the views. Tapping either option row opens a picker over
 * one list, and the picker writes the choice back into that row's TextView. The confirm button
 * reads those TextViews and the edit texts and shows a loading dialog held in mDialog. The request
 * callbacks close that dialog, and onDestroy dismisses it if the screen goes away first.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.NeedCheckOutBean;
import com.mivano.xiaohebang.custom.LoadingDialogUtil;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.ToastUtil;
import com.mivano.xiaohebang.utils.datapicker.DataPickerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Free-text inputs. Only mEtDetail must be filled before submitting; the contact and subject
     * are sent as typed, even when empty.
     */
    private EditText mEtContactType, mEtSubject, mEtDetail;
    private RelativeLayout rTeChengDu;
    private TextView teChengDu;
    private TextView teType;
    private RelativeLayout rTeType;
    /**
     * mList holds the problem types for teType and mEmergencyList holds the urgency levels for
     * teChengDu. Both are filled once in loadData and shown in the picker in insertion order.
     */
    private List<String> mList;
    private ArrayList<String> mEmergencyList;
    /**
     * Loading dialog for the submit in flight. It is replaced on each submit and closed by the
     * callbacks or by onDestroy.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        loadData();
        setListener();
    }

    private void initView() {
        mEtContactType = findViewById(R.id.et_feedback_contact_type);
        mEtSubject = findViewById(R.id.et_feedback_subject);
        mEtDetail = findViewById(R.id.et_feedback_detail);
        teChengDu = findViewById(R.id.te_chengdu);
        teType = findViewById(R.id.te_type);
        rTeType = findViewById(R.id.r_te_type);
        rTeChengDu = findViewById(R.id.r_te_chengdu);
    }

    private void loadData() {
        mList = new ArrayList<>();
        mEmergencyList = new ArrayList<>();
        mEmergencyList.add("非常紧急");
        mEmergencyList.add("紧急");
        mEmergencyList.add("一般");
        mEmergencyList.add("不急");
        mList.add("想有这个功能");
        mList.add("功能不会用");
        mList.add("页面打不开");
        mList.add("系统错误");
        mList.add("其它问题");
    }

    /**
     * Opens a wheel picker over list, preselected on the entry equal to view's current text, and
     * writes the picked string back into view. With no match the selection stays at 0. The loop
     * does not break, so if the text appears twice the later index wins. Example: teChengDu
     * showing "一般" gives position 2.
     */
    private void showChooseDialog(List<String> list, TextView view) {
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (view.getText().toString().equals(list.get(i))) {
                position = i;
            }
        }
        DataPickerDialog.Builder builder = new DataPickerDialog.Builder(FeedbackActivity.this);
        DataPickerDialog dataPickerDialog = builder.setUnit("")
                .setData(list)
                .setSelection(position)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String data) {
                        // The picked value becomes the displayed text, which submitAdvice later
                        // sends and which the next opening of the picker preselects.
                        view.setText(data);
                    }
                }).create();
        dataPickerDialog.show();
    }

    private void setListener() {
        rTeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog(mList, teType);
            }
        });
        rTeChengDu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog(mEmergencyList, teChengDu);
            }
        });
        findViewById(R.id.tv_back_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_feedback_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAdvice();
            }
        });
    }

    /**
     * Validates the detail text, then enqueues an asynchronous JSON POST of the five fields; the
     * outcome arrives through the callbacks below.
     */
    private void submitAdvice() {
        // Submission stops with a toast when the detail box is empty; the other fields may be
        // empty.
        if (TextUtils.isEmpty(mEtDetail.getText().toString()) && mEtDetail.getText().toString().equals("")) {
            ToastUtil.showToast("请输入反馈内容！");
            return;
        }
        // Kept in a field so the callbacks and onDestroy can close it.
        mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
        // Type and level are sent as the TextViews' current text, so a row that was never tapped
        // sends whatever its layout first showed.
        OKHttpUtils.newBuilder()
                .url(Constant.USER_FEED_BACK)
                .postJson()
                .addParam("linkPhone", mEtContactType.getText().toString())
                .addParam("problemType", teType.getText().toString())
                .addParam("problemLevel", teChengDu.getText().toString())
                .addParam("problemTheme", mEtSubject.getText().toString())
                .addParam("problemContent", mEtDetail.getText().toString())
                .build()
                .enqueue(new OKHttpCallBack<NeedCheckOutBean>() {
                    @Override
                    public void onSuccess(NeedCheckOutBean bean) {
                        super.onSuccess(bean);
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                        ToastUtil.showToast("提交反馈信息成功！");
                        // Success closes the screen, while the two failure paths below keep it
                        // open so the same input can be resubmitted.
                        finish();
                    }

                    @Override
                    public void onError(int code) {
                        super.onError(code);
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                        ToastUtil.showToast("提交反馈信息失败！");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                        ToastUtil.showToast("提交反馈信息失败！");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a loading dialog that is still showing so it does not outlive the activity's
        // window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
