/*
 * Shows the student, course and remaining lessons from the intent extras and lets the user pick a
 * pause range. It posts the pause request and closes on success. chooseDates fills both date
 * fields through one SelectDateDialogView. suspend reads those fields and the remark only when the
 * button is tapped.
 */
package com.mivano.xiaohebang.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.BaseBean;
import com.mivano.xiaohebang.bean.StudentCourseDetailGet2Bean;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.custom.SelectDateDialogView;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.NullUtils;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;

/**
 * 停课: pauses the course in the "class" extra for the student in the "stu" extra, optionally from a
 * date to a date with a remark; on success returns result code 666 so the course list reloads.
 */
public class SuspensionActivity extends BaseActivity {
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;
    private StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean mCourse;
    private TextView tvStartDate;
    private TextView tvEndDate;
    /**
     * Kept in a field because its own callbacks must dismiss it; the dialog does not close itself.
     */
    private SelectDateDialogView dateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suspension);
        mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) getIntent().getSerializableExtra("stu");
        mCourse = (StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean) getIntent().getSerializableExtra("class");
        // Every later line reads both beans, so a missing extra closes the screen before any view
        // is filled.
        if (mStuBean == null || mCourse == null) {
            finish();
            return;
        }
        tvStartDate = findViewById(R.id.tv_start_date);
        tvEndDate = findViewById(R.id.tv_end_date);
        findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_left).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_stu_name)).setText(NullUtils.noNullHandle(mStuBean.getName()).toString());
        ((TextView) findViewById(R.id.tv_class_title)).setText(NullUtils.noNullHandle(mCourse.getCourseName()).toString());
        ((TextView) findViewById(R.id.tv_syks)).setText(NullUtils.noNullHandle(mCourse.getSurplusQuantityDesc()).toString());
        // Both date fields open the same range dialog, and it sets both fields at once.
        tvStartDate.setOnClickListener(v -> chooseDates());
        tvEndDate.setOnClickListener(v -> chooseDates());
        findViewById(R.id.btn_ok).setOnClickListener(v -> suspend());
    }

    private void chooseDates() {
        // A new dialog is built on each tap, so the pickers start afresh rather than keeping the
        // last choice.
        dateDialog = new SelectDateDialogView(this, true, true, new InterfaceBack() {
            @Override
            public void onResponse(Object o) {
                Map map = (Map) o;
                // The "+ \"\"" turns the map's Object values into strings. A missing key would
                // show "null".
                tvStartDate.setText(map.get("start") + "");
                tvEndDate.setText(map.get("end") + "");
                dateDialog.dismiss();
            }

            @Override
            public void onErrorResponse(Object o) {
                dateDialog.dismiss();
            }
        });
        dateDialog.show();
    }

    private void suspend() {
        // The dates are sent as whatever text the two fields show, so a range never picked is sent
        // as the layout's text.
        OKHttpUtils.newBuilder().url(Constant.STUDENTCOURSESUSPEND).postJson()
                .addParam("studentId", mStuBean.getCId())
                .addParam("courseId", mCourse.getCourseId())
                .addParam("startDate", tvStartDate.getText().toString())
                .addParam("endDate", tvEndDate.getText().toString())
                .addParam("remark", ((EditText) findViewById(R.id.et_remark)).getText().toString())
                .build().enqueue(new OKHttpCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Only code "10000" counts as success. Any other code shows the server's message,
                // and a null bean shows nothing. onError is not overridden, so HTTP errors and
                // unparsable bodies give no feedback.
                if (bean != null && "10000".equals(bean.getCode())) {
                    ToastUtil.showToast("停课成功");
                    setResult(666);
                    finish();
                } else if (bean != null) {
                    ToastUtil.showToast(bean.getMessage());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.showToast("停课失败");
            }
        });
    }
}
