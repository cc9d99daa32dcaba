/*
 * Shows a student's details and face-collection state, and offers links to face capture, student
 * info and a delete-face prompt. initView drops any old face bitmap event and registers with
 * EventBus. It then reads the course and student extras, closing if either is missing, and
 * requests the related class list into bean. A sticky BitMapEvent fills in the face image and
 * marks the face as collected, and onDestroy posts a MessageEvent when that has happened.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivano.xiaohebang.MyApplication;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.adapter.ShiftChangeAdapter;
import com.mivano.xiaohebang.bean.StudentCourseAndClassGetBean;
import com.mivano.xiaohebang.bean.StudentCourseRelationClassBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.dialog.NoticeDialog;
import com.mivano.xiaohebang.utils.BitMapEvent;
import com.mivano.xiaohebang.utils.CircleImageView;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.MessageEvent;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShiftChangeDetailActivity extends BaseActivity implements ShiftChangeAdapter.OnItemClickListener{
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.img_face)
    ImageView imgFace;
    @BindView(R.id.img_face_del)
    ImageView imgFaceDel;
    @BindView(R.id.tv_ddh)
    TextView tv_ddh;
    @BindView(R.id.tv_zs)
    TextView tv_zs;
    @BindView(R.id.tv_qtk)
    TextView tv_qtk;
    @BindView(R.id.tv_sy)
    TextView tv_sy;
    @BindView(R.id.tv_syks)
    TextView tv_syks;
    @BindView(R.id.tv_zt)
    TextView tv_zt;
    @BindView(R.id.tv_gm)
    TextView tv_gm;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_ck)
    TextView tv_ck;
    @BindView(R.id.tv_yxh)
    TextView tv_yxh;
    @BindView(R.id.tv_stu_phone)
    TextView tvStuPhone;
    @BindView(R.id.tv_stu_sex)
    TextView tvStuSex;
    @BindView(R.id.tv_stu_card)
    TextView tvStuCard;
    @BindView(R.id.tv_stu_gjr)
    TextView tvStuGjr;
    @BindView(R.id.tv_stu_teacher)
    TextView tvStuTeacher;
    @BindView(R.id.tv_stu_name)
    TextView tvStuName;
    @BindView(R.id.btn_collect_face)
    TextView btnCollectFace;
    @BindView(R.id.stu_face)
    CircleImageView stu_face;
    @BindView(R.id.tv_is_collect)
    TextView tvIsCollect;
    private Dialog mDialog;
    private NoticeDialog noticeDialog;

    /**
     * Course entry from the "stu" extra. It supplies courseId to loadData2 and is passed on as
     * "stu" to the face-capture and info screens.
     */
    private StudentCourseAndClassGetBean.ResultData.StudentCourses mStuBean;
    /**
     * Student record from the "stu2" extra, and the source of studentId for loadData2.
     */
    private StudentCourseAndClassGetBean.ResultData resultData;
    /**
     * Set only by the BitMapEvent subscriber, and read in onDestroy to decide whether to post
     * MessageEvent.
     */
    private boolean resfEvent = false;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private LinearLayoutManager manager;

    /**
     * Filled by loadData2's response and replaced on each success. recycler gets no adapter on
     * this screen, so the list is not displayed.
     */
    List<StudentCourseRelationClassBean.ResultData> bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_change_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Must stay after ButterKnife.bind. A BitMapEvent posted before this screen opened is
        // another collection's face, so it is dropped before register would deliver it.
        EventBus.getDefault().removeStickyEvent(BitMapEvent.class);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mStuBean = (StudentCourseAndClassGetBean.ResultData.StudentCourses) getIntent().getSerializableExtra("stu");
            resultData = (StudentCourseAndClassGetBean.ResultData) getIntent().getSerializableExtra("stu2");
            // finish() only schedules the close, so initView returns at once: loadData2 reads
            // mStuBean and resultData.
            if (mStuBean == null || resultData == null) {
                finish();
                return;
            }
        }
        // The request starts before the title and list setup below, but its callback only stores
        // data, so this order does not matter to the views.
        loadData2();
        title.setText("选择目标班级");
        btnLeft.setVisibility(View.VISIBLE);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);
    }

    private void loadData2() {
        // Sends an empty className, unlike ShiftChangeActivity which sends the search text.
        // courseId comes from the course extra and studentId from the student extra.
        OKHttpUtils.newBuilder()
                .url(Constant.STUDENTCOURSERELATIONCLASS)
                .postJson()
                .addParam("className", "")
                .addParam("courseId", mStuBean.getCourseId())
                .addParam("studentId", resultData.getStudentId())
                .build()
                .enqueue(new OKHttpCallBack<StudentCourseRelationClassBean>() {
                    @Override
                    public void onSuccess(StudentCourseRelationClassBean bean) {
                        super.onSuccess(bean);
                        ShiftChangeDetailActivity.this.bean = bean.getResultData();
                    }

                    @Override
                    public void onError(int code) {
                        super.onError(code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                    }
                });
    }

    /**
     * img_face and tv_qtk are bound too but have no case below, so a click on either does nothing.
     */
    @OnClick({R.id.img_face, R.id.img_face_del, R.id.btn_collect_face, R.id.btn_left, R.id.tv_ck, R.id.tv_qtk})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_collect_face:
                intent = new Intent();
                // The app-wide useAndroixCamera flag picks the AndroidX camera capture screen or
                // the older one. Both receive the same "stu" bundle.
                if(MyApplication.useAndroixCamera){
                    intent.setClass(ShiftChangeDetailActivity.this, AddStuFaceAndroidxActivity.class);
                } else {
                    intent.setClass(ShiftChangeDetailActivity.this, AddStuFaceActivity.class);
                }
                Bundle faceBundle = new Bundle();
                faceBundle.putSerializable("stu", mStuBean);
                intent.putExtras(faceBundle);
                // Started without a request code, so no result comes back through
                // onActivityResult. This screen's face view changes only through the BitMapEvent
                // subscriber.
                startActivity(intent);
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_ck:
                intent = new Intent(ShiftChangeDetailActivity.this, StuInfoActivity.class);
                Bundle infoBundle = new Bundle();
                infoBundle.putSerializable("stu", mStuBean);
                intent.putExtras(infoBundle);
                startActivity(intent);
                break;
            case R.id.img_face_del:
                // The confirmation callback only dismisses the dialog, whatever the user chooses.
                noticeDialog = new NoticeDialog(ShiftChangeDetailActivity.this, "", "是否删除此人脸数据?", "", new InterfaceBack() {
                    @Override
                    public void onResponse(Object response) {
                        noticeDialog.dismiss();
                    }
                });
                noticeDialog.show();
                break;

        }
    }

    /**
     * Sticky, but initView drops a bitmap posted before this screen registered. POSTING runs on
     * the poster's thread, and this method updates views, so posts must come from the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    public void ononMoonStickyEvent(BitMapEvent event) {
        // Shows the captured bitmap, reveals the delete icon and collected label, and renames the
        // button for re-capture.
        imgFace.setImageBitmap(event.getBmp());
        imgFaceDel.setVisibility(View.VISIBLE);
        tvIsCollect.setVisibility(View.VISIBLE);
        tvIsCollect.setText("已采集");
        btnCollectFace.setText("重新采集人脸信息");
        resfEvent = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before posting, so this screen cannot receive the MessageEvent it sends.
        EventBus.getDefault().unregister(this);
        if (resfEvent) {
            EventBus.getDefault().post(new MessageEvent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class. Nothing on this screen is started for a result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Required by ShiftChangeAdapter.OnItemClickListener. No ShiftChangeAdapter is attached here,
     * and clicks are ignored.
     */
    @Override
    public void itemClick(int position) {

    }
}
