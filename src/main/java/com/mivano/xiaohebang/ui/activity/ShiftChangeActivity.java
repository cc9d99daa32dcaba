/*
 * Lets the user choose target classes for a student's course and submit that placement. initView
 * reads the student and course extras and fires a class query before any text is typed. It then
 * wires the search box, where each change goes through doQurry, which re-posts itself on
 * InputHandler until typing pauses and then calls loadData2 with the latest text. Each response
 * rebuilds ChooseClassAdapter. tv_save takes that adapter's chosen rows, and classPlacement posts
 * them as a JSON array, closing with result code 666 when the reply code is "10000".
 */
package com.mivano.xiaohebang.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.adapter.ChooseClassAdapter;
import com.mivano.xiaohebang.bean.BaseBean;
import com.mivano.xiaohebang.bean.StudentCourseDetailGet2Bean;
import com.mivano.xiaohebang.bean.StudentCourseRelationClassBean;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiftChangeActivity extends BaseActivity {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_rg)
    TextView titleRg;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.et_stu_card)
    EditText etStuCard;
    @BindView(R.id.ll_scan)
    LinearLayout llScan;
    @BindView(R.id.rl_pay_confirm_title)
    RelativeLayout rlPayConfirmTitle;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.tv_save)
    TextView tvSave;
    private LinearLayoutManager manager;
    /**
     * Wall-clock time of the last text change in milliseconds, which doQurry compares against.
     */
    private long pretime;
    /**
     * True while a debounce check is pending in InputHandler. It stops each keystroke from
     * starting another chain of delayed checks.
     */
    private boolean hasTimerDown = false;
    private ChooseClassAdapter adapter;
    /**
     * Last non-empty search text, sent as className. Clearing the box leaves it at its previous
     * value, and it is still unset on the first query from initView.
     */
    private String content;
    private List<StudentCourseRelationClassBean.ResultData> bean;
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;
    private StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean resultData;

    /**
     * Created while the activity is built on the main thread, so its delayed checks run on the
     * same thread as the text watcher, and the shared fields need no locking.
     */
    private InputHandler mInputHandler = new InputHandler();

    private class InputHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only one sent, by doQurry, and it re-runs the idle check.
            switch (msg.what) {
                case 1:
                    doQurry();
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_change);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if (getIntent() != null) {
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) getIntent().getSerializableExtra("stu");
            // finish() only schedules the close, so initView returns at once: loadData2 reads both
            // extras.
            if (mStuBean == null) {
                finish();
                return;
            }
            resultData = (StudentCourseDetailGet2Bean.ResultDataBean.CourseItemsBean) getIntent().getSerializableExtra("class");
            if (resultData == null) {
                finish();
                return;
            }
        }
        // Runs before any typing, so content is unset for this first request.
        loadData2();
        title.setText("选择目标班级");
        btnLeft.setVisibility(View.VISIBLE);
        etStuCard.setHint("搜索班级名称");
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(manager);

        etStuCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updated on every keystroke, including those that arrive while a check is
                // pending, which pushes the idle deadline further out.
                pretime = System.currentTimeMillis();
                // At this moment elapsed time is about 0, so doQurry only schedules a check.
                // afterTextChanged then stores the new text in content before that check can
                // query.
                if (!hasTimerDown) {
                    doQurry();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // Only non-empty text is stored, so content keeps the previous search when the
                    // box is emptied.
                    content = s.toString();
                }
            }
        });
    }

    // Debounce: query only once input has been idle for more than 500 ms
    private void doQurry() {
        hasTimerDown = true;
        // Example: a key at t=0 schedules checks at 300 (elapsed 300, wait again) and 600 (elapsed
        // 600, query). With another key at t=400, the check at 600 sees 200 and the check at 900
        // sees exactly 500, which is not more than 500. The query then runs at 1200.
        if (System.currentTimeMillis() - pretime > 500) {
            if (!TextUtils.isEmpty(etStuCard.getText())) {
                loadData2();
            }
            // Cleared even when the box is empty and nothing is sent, so the next keystroke can
            // start a new chain.
            hasTimerDown = false;
        } else {
            // The 300 ms re-check interval is shorter than the 500 ms threshold, so a query lands
            // between 500 and 800 ms after the last keystroke.
            mInputHandler.sendEmptyMessageDelayed(1, 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A debounce check still pending would query for a screen that is gone.
        mInputHandler.removeCallbacksAndMessages(null);
    }

    private void loadData2() {
        // Asks for the classes related to this course and student, filtered by the current search
        // text, with the ids read from the two intent extras.
        OKHttpUtils.newBuilder()
                .url(Constant.STUDENTCOURSERELATIONCLASS)
                .postJson()
                .addParam("className", content)
                .addParam("courseId", resultData.getCourseId())
                .addParam("studentId", mStuBean.getCId())
                .build()
                .enqueue(new OKHttpCallBack<StudentCourseRelationClassBean>() {
                    @Override
                    public void onSuccess(StudentCourseRelationClassBean bean) {
                        super.onSuccess(bean);
                        ShiftChangeActivity.this.bean = bean.getResultData();
                        // A new adapter replaces the old one on each response, so tv_save reads
                        // choices only from the most recent result list. The item callback does
                        // nothing here.
                        adapter = new ChooseClassAdapter(ShiftChangeActivity.this, ShiftChangeActivity.this.bean, new InterfaceBack() {
                            @Override
                            public void onResponse(Object response) {
                            }
                        });
                        recycler.setAdapter(ShiftChangeActivity.this.adapter);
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

    @OnClick({R.id.btn_left, R.id.tv_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_save:
                // adapter stays null until the first successful response, so a tap on save before
                // then does nothing.
                if(adapter != null){
                    List<StudentCourseRelationClassBean.ResultData> chooseBean = adapter.getChooseBean();
                    if(chooseBean != null){
                        classPlacement(chooseBean);
                    }
                }

                break;
        }
    }

    private void classPlacement(List<StudentCourseRelationClassBean.ResultData> chooseBean) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray jsonArray = new JSONArray();
        // Each chosen class becomes one {classId, opType} object in the array, in the adapter's
        // order.
        for(StudentCourseRelationClassBean.ResultData r : chooseBean){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("classId",r.getClassId());
                // Example: if the student is already in class A (default) and class B is newly
                // picked, the array becomes [{classId A, opType 0}, {classId B, opType 1}]. A
                // JSONException still appends the partly filled object.
                if(r.getIsDefaultInClass()){
                    jsonObject.put("opType",0);
                } else {
                    jsonObject.put("opType",1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }

        String jsonString = jsonArray.toString();

        // The array goes out serialized as a single string parameter named classPlacementInfos,
        // next to the same courseId and studentId that loadData2 used.
        OKHttpUtils.newBuilder()
                .url(Constant.CLASS_PLACEMENT)
                .postJsonNew()
                .addParam("courseId", resultData.getCourseId())
                .addParam("studentId", mStuBean.getCId())
                .addParam("classPlacementInfos", jsonString)
                .build().enqueue(new OKHttpCallBack<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                // Only code "10000" counts as success. Any other code leaves the screen open with
                // nothing shown by this method.
                if (bean != null && "10000".equals(bean.getCode())) {
                    ToastUtil.showToast("选班成功");
                    ShiftChangeActivity.this.setResult(666);
                    finish();
                }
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
}
