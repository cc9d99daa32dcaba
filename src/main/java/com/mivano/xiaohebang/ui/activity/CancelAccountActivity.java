/*
 * Screen for closing the user's account: it fills two local option lists and lets two rows open a
 * picker that writes the chosen entry back into a TextView. The confirm icon shows a
 * CancelAccountDialog, and only when that dialog calls back does submitAdvice post to the resign
 * endpoint, with a loading dialog shown meanwhile. Success shows a toast and calls
 * ActivityCollector.finishAll(). An HTTP error or a network failure closes the loading dialog and
 * shows a failure toast.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.NeedCheckOutBean;
import com.mivano.xiaohebang.custom.LoadingDialogUtil;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.dialog.CancelAccountDialog;
import com.mivano.xiaohebang.utils.ActivityCollector;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.ToastUtil;
import com.mivano.xiaohebang.utils.datapicker.DataPickerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CancelAccountActivity extends BaseActivity {

    /**
     * Loading dialog for the resign request; kept in a field so every callback and onDestroy can
     * close it.
     */
    private Dialog mDialog;
    private EditText mEtContactType, mEtSubject ,mEtDetail;
    private TextView teChengDu, teType;
    /**
     * Picker options for the teType row, filled in loadData.
     */
    private List<String> mList;
    /**
     * The four picker options for the teChengDu row, filled in loadData.
     */
    private ArrayList<String> mEmergencyList;
    private RelativeLayout rTeChengDu, rTeType;
    /**
     * Confirmation dialog, stored in a field so its own callback can dismiss it.
     */
    private CancelAccountDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before setListener, because the listeners are attached to the views it
        // looks up; loadData fills the lists the pickers read, so it also has to run before any
        // row is tapped.
        setContentView(R.layout.activity_cancel_account);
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
     * Opens a DataPickerDialog over list, preselecting the entry equal to the text now in view,
     * and writes the picked entry back into view so the next opening starts on it.
     */
    private void showChooseDialog(final List<String> list, final TextView view) {
        // Stays 0 when the text matches no entry, as on the first opening, so the picker starts on
        // the first item; with duplicate entries the last match wins because the loop never
        // breaks.
        int position = 0;
        for (int j = 0; j < list.size(); j++) {
            if (view.getText().toString().equals(list.get(j))) {
                position = j;
            }
        }
        DataPickerDialog dpd = new DataPickerDialog.Builder(this)
                .setUnit("")
                .setData(list)
                .setSelection(position)
                .setTitle("取消")
                .setOnDataSelectedListener(new DataPickerDialog.OnDataSelectedListener() {
                    @Override
                    public void onDataSelected(String data) {
                        view.setText(data);
                    }
                })
                .create();
        dpd.show();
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
                // This callback is the only path to submitAdvice: the request starts once the
                // dialog calls onResponse, not on the icon click itself.
                dialog = new CancelAccountDialog(CancelAccountActivity.this, "", "","",false,false, new InterfaceBack() {
                    @Override
                    public void onResponse(Object response) {
                        // The confirmation is dismissed first, then the request starts.
                        dialog.dismiss();
                        submitAdvice();
                    }
                });
                dialog.show();

            }
        });
    }

    private void submitAdvice() {
        // Created before the call is queued; each of the three callbacks closes it, and onDestroy
        // dismisses it if the screen goes away first.
        mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
        OKHttpUtils.newBuilder()
                .url(Constant.USERACCOUNTRESIGN )
                .postJson()
                .build()
                .enqueue(new OKHttpCallBack<NeedCheckOutBean>() {
                    @Override
                    public void onSuccess(NeedCheckOutBean parsedData) {
                        super.onSuccess(parsedData);
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                        ToastUtil.showToast("账号注销成功！");
                        // On success the flow ends through ActivityCollector.finishAll() rather
                        // than through this activity's finish().
                        ActivityCollector.finishAll();
                    }

                    @Override
                    public void onError(int statusCode) {
                        super.onError(statusCode);
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                        ToastUtil.showToast("账号注销失败！");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                        ToastUtil.showToast("账号注销失败！");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog if the activity is destroyed while the request is still
        // pending, so the dialog does not outlive its window.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

}
