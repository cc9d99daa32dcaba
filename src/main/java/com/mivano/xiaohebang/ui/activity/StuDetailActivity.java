/*
 * Shows one student's header (photo, name, type and age) from the serialized bean passed under the
 * "stu" extra, and lists that student's courses from the server in a RecyclerView. loadData posts
 * the student's id, stores the reply in resultData and hands it to updateView. updateView creates
 * the SignUpForCoursesAdapter once and afterwards only refreshes it. Row callbacks from the
 * adapter either open the suspension or shift-change screen with request code 666, or confirm and
 * send a resume request. A child screen returning result 666, or a successful resume, triggers
 * loadData again.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.adapter.SignUpForCoursesAdapter;
import com.mivano.xiaohebang.bean.StudentCourseDetailGet2Bean;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.dialog.NoticeDialog;
import com.mivano.xiaohebang.utils.CircleImageView;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.GlideTransform;
import com.mivano.xiaohebang.utils.ImgUrlTools;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.NullUtils;

import java.io.IOException;

import okhttp3.Call;

public class StuDetailActivity extends BaseActivity {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_rg)
    TextView titleRg;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_zt)
    TextView tvZt;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.stu_face)
    CircleImageView stuFace;
    @BindView(R.id.tv_ck)
    TextView tvCk;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Student received through the intent. Every request and every child screen uses it, so
     * initView finishes the activity when it is missing.
     */
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;
    /**
     * Latest course data from the server. It is null until the first loadData succeeds and is
     * replaced on each reload.
     */
    StudentCourseDetailGet2Bean.ResultDataBean resultData;

    private LinearLayoutManager manager;
    private SignUpForCoursesAdapter adapter;
    private boolean resfEvent = false;
    private boolean defHide = true;
    private int status = 0;
    //复课确认
    private NoticeDialog restoreTimeDialog;
    private NoticeDialog noticeDialog;
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_detail);
        // Binding must follow setContentView so the annotated fields are filled before initView
        // uses them.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) getIntent().getSerializableExtra("stu");
            // Returning after finish matters: without it, the code below would dereference a null
            // bean.
            if (mStuBean == null) {
                finish();
                return;
            }
        }
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        // Shows the default head image while loading, crops the picture to fill the view, then
        // rounds its corners with a radius of 4. Disk caching keeps both the original and the
        // transformed image.
        Glide.with(this).load(ImgUrlTools.obtainUrl(NullUtils.noNullHandle(mStuBean.getFaceKeyUrl()).toString()))
                .placeholder(R.mipmap.def_head_pic)
                .transform(new CenterCrop(this), new GlideTransform.GlideCornersTransform(this, 4.0f))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(stuFace);
        tvName.setText(NullUtils.noNullHandle(mStuBean.getName()).toString());
        tvZt.setText(NullUtils.noNullHandle(mStuBean.getStudentTypeDesc()).toString());
        // Only the parts that are present are joined. For example, age 3 with ageMonth 5 gives
        // "3岁零5个月", age 3 alone gives "3岁", and months alone give "零5个月".
        String age = mStuBean.getAge() != null ? mStuBean.getAge() + "岁" : "";
        String ageMonth = mStuBean.getAgeMonth() != null ? "零" + mStuBean.getAgeMonth() + "个月" : "";
        tvAge.setText(age + ageMonth);
        // The request runs asynchronously, so the title and back button below are set before any
        // course data arrives.
        loadData();
        title.setText("");
        btnLeft.setVisibility(View.VISIBLE);

    }

    private void loadData() {
        Log.e("zxxx","loadData -------------");
        // Posts the student's id as sId. Only success changes the screen; errors and network
        // failures are left to the base callback's handling.
        OKHttpUtils.newBuilder().url(Constant.STUDENTCOURSEDETAILGET2).postJson()
                .addParam("sId", mStuBean.getCId())
                .build().enqueue(new OKHttpCallBack<StudentCourseDetailGet2Bean>() {
            @Override
            public void onSuccess(StudentCourseDetailGet2Bean bean) {
                super.onSuccess(bean);
                // updateView changes views, which Android allows only on the main thread, so this
                // path relies on the callback being delivered there.
                resultData = bean.getResultData();
                updateView();
            }

            @Override
            public void onError(int err) {
                super.onError(err);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    private void updateView() {
        // The first data builds the adapter and attaches it. Later reloads reuse it and only
        // rebind its rows from the new resultData.
        if (adapter == null) {
            adapter = new SignUpForCoursesAdapter(this, resultData, new InterfaceBack() {
                @Override
                public void onResponse(Object o) {
                    StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean coursesItemsBean = (StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean) o;
                    if (coursesItemsBean != null) {
                        // Status 0 opens the suspension screen for the tapped course, status 1
                        // asks the user to confirm resuming it, and any other status is ignored.
                        if (coursesItemsBean.getStatus() == 0) {
                            Intent intent = new Intent(StuDetailActivity.this, SuspensionActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("stu", mStuBean);
                            bundle.putSerializable("class", coursesItemsBean);
                            intent.putExtras(bundle);
                            // Request code 666 is matched in onActivityResult to reload the list
                            // when the child screen reports success.
                            startActivityForResult(intent, 666);
                        } else if (coursesItemsBean.getStatus() == 1) {
                            showNoticeDialog(coursesItemsBean);
                        } else {
                        }
                    }

                }

                @Override
                public void onWorkResponse(Object o) {
                    StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean coursesItemsBean = (StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean) o;
                    if (coursesItemsBean != null) {
                        Intent intent = new Intent(StuDetailActivity.this, ShiftChangeActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("stu", mStuBean);
                        bundle.putSerializable("class", coursesItemsBean);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 666);
                    }
                }
            });
            recycler.setAdapter(adapter);
        } else {
            adapter.setParams(resultData);
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The ids in the switch must match the ids in the annotation. The back button closes the
     * screen, and tv_ck opens the student info screen with the same bean.
     */
    @OnClick({R.id.btn_left, R.id.tv_ck})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_ck:
                Intent intent = new Intent(this, StuInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("stu", mStuBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * 确认复课提示
     */
    private void showNoticeDialog(StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean course) {
        // The dialog is stored in a field so its confirm callback can dismiss it before sending
        // the resume request for the captured course.
        restoreTimeDialog = new NoticeDialog(this, "确认复课吗？",
                "复课后学员可以正常上课点名,系统将按照停课时课程有效期进行自动计算课程新的有效期，复课后请您核对下课程有效期", "确定", new InterfaceBack() {
            @Override
            public void onResponse(Object o) {
                restoreTimeDialog.dismiss();
                studentCourseRestoreTime(course);
            }
        });
        restoreTimeDialog.show();
    }

    /**
     * 复课
     */
    private void studentCourseRestoreTime(StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean course) {
        // Course id and name come from the row that was tapped. On success the list is reloaded
        // to show the new status.
        OKHttpUtils.newBuilder().url(Constant.STUDENTCOURSERESTORE).postJson()
                .addParam("CourseId", course.getCourseId())
                .addParam("courseName", course.getCourseName())
                .addParam("studentId", mStuBean.getCId())
                .build().enqueue(new OKHttpCallBack<StudentCourseDetailGet2Bean>() {
            @Override
            public void onSuccess(StudentCourseDetailGet2Bean data) {
                super.onSuccess(data);
                // The reply body is not read; the list is fetched again instead.
                loadData();
            }

            @Override
            public void onError(int err) {
                super.onError(err);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                super.onFailure(call, e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 666. A back press in the child returns a cancelled result and leaves
        // the list unchanged.
        if (requestCode == 666 && resultCode == 666){
            loadData();
        }
    }
}
