/*
 * Shows one student's record, passed as the "stu" extra, along with whether a face image is on
 * file. The collect button opens AddStuFaceActivity with the same bean. The delete icon asks for
 * confirmation, then posts the student's cId and on code "10000" returns the view to the no-face
 * state. A sticky BitMapEvent shows a newly collected face. Deletion or a new face sets resfEvent,
 * and onDestroy then posts a MessageEvent. Registration with EventBus in initView is paired with
 * unregistration in onDestroy.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.BaseBean;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.custom.LoadingDialogUtil;
import com.mivano.xiaohebang.custom.MyImageDialog;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.dialog.NoticeDialog;
import com.mivano.xiaohebang.utils.BitMapEvent;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.GlideTransform;
import com.mivano.xiaohebang.utils.ImgUrlTools;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.MessageEvent;
import com.mivano.xiaohebang.utils.NullUtils;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学员档案
 */
public class StuInfoActivity extends BaseActivity {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_stu_name)
    TextView tvStuName;
    @BindView(R.id.tv_stu_sex)
    TextView tvStuSex;
    @BindView(R.id.tv_stu_phone)
    TextView tvStuPhone;
    @BindView(R.id.tv_stu_card)
    TextView tvStuCard;
    @BindView(R.id.tv_stu_teacher)
    TextView tvStuTeacher;
    @BindView(R.id.tv_stu_gjr)
    TextView tvStuGjr;
    @BindView(R.id.tv_is_collect)
    TextView tvIsCollect;
    @BindView(R.id.img_face)
    ImageView imgFace;
    @BindView(R.id.btn_collect_face)
    TextView btnCollectFace;
    @BindView(R.id.img_face_del)
    ImageView imgFaceDel;

    /**
     * Read from the "stu" extra; delFace clears its faceKeyUrl so the bean matches what the screen
     * shows.
     */
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;
    private Dialog mDialog;

    private NoticeDialog noticeDialog;

    /**
     * Set when the face was deleted or newly shown here; decides whether onDestroy posts a
     * MessageEvent.
     */
    private boolean resfEvent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_info);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registered before the extra is checked, so the unregister in onDestroy also matches when
        // the screen finishes early. A face posted before this screen opened is not this student's
        // new face, so it is dropped first.
        EventBus.getDefault().removeStickyEvent(BitMapEvent.class);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) getIntent().getSerializableExtra("stu");
            // A missing "stu" extra finishes the screen before any view is filled.
            if (mStuBean == null) {
                finish();
                return;
            }
        }
        title.setText("档案信息");
        btnLeft.setVisibility(View.VISIBLE);
        tvStuName.setText(NullUtils.noNullHandle(mStuBean.getName()).toString());
        tvStuSex.setText(NullUtils.noNullHandle(mStuBean.getGenderDesc()).toString());
        tvStuPhone.setText(NullUtils.noNullHandle(mStuBean.getPhone()).toString());
        tvStuCard.setText(NullUtils.noNullHandle(mStuBean.getCardNo()).toString());
        tvStuTeacher.setText(NullUtils.noNullHandle(mStuBean.getLearningManagerDesc()).toString());
        tvStuGjr.setText(NullUtils.noNullHandle(mStuBean.getTrackUserDesc()).toString());
        // An empty face URL shows the add placeholder, hides the delete icon and status label, and
        // offers first-time collection.
        if (TextUtils.isEmpty(mStuBean.getFaceKeyUrl())) {
            imgFace.setImageDrawable(getResources().getDrawable(R.mipmap.add_img));
            imgFaceDel.setVisibility(View.GONE);
            tvIsCollect.setVisibility(View.GONE);
            btnCollectFace.setText("采集人脸信息");
        } else {
            // Loads the URL from ImgUrlTools with a placeholder. It center-crops and then rounds
            // the corners with radius 4.0, and caches both the source and the transformed image on
            // disk.
            Glide.with(this)
                    .load(ImgUrlTools
                            .obtainUrl(NullUtils.noNullHandle(mStuBean.getFaceKeyUrl()).toString()))
                    .placeholder(R.mipmap.add_img)
                    .transform(new CenterCrop(this), new GlideTransform.GlideCornersTransform(this, 4.0F))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(imgFace);
            imgFaceDel.setVisibility(View.VISIBLE);
            tvIsCollect.setVisibility(View.VISIBLE);
            tvIsCollect.setText("已采集");
            btnCollectFace.setText("重新采集人脸信息");
        }
    }

    @OnClick({R.id.btn_left, R.id.btn_collect_face, R.id.img_face_del, R.id.img_face})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_collect_face:
                Intent intent = new Intent(this, AddStuFaceActivity.class);
                Bundle bundle = new Bundle();
                // The collection screen gets this same student. A new face comes back to this
                // screen as a BitMapEvent, not as an activity result.
                bundle.putSerializable("stu", mStuBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.img_face_del:
                // Confirming dismisses the dialog before the delete request is sent.
                noticeDialog = new NoticeDialog(this, "", "是否删除此人脸数据?", "", new InterfaceBack() {
                    @Override
                    public void onResponse(Object value) {
                        noticeDialog.dismiss();
                        delFace();
                    }
                });
                noticeDialog.show();
                break;
            case R.id.img_face:
                new MyImageDialog(this, R.style.MyDialogStyle, 0, -300, mStuBean.getFaceKeyUrl(), imgFace.getDrawable()).show();
                break;
            default:
                break;
        }
    }

    //删除人脸
    private void delFace() {
        // The loading dialog is closed in both onSuccess and onFailure.
        mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
        OKHttpUtils.newBuilder().url(Constant.DEL_STU_FACE)
                .postJson()
                .addParam("cId", mStuBean.getCId())
                .build()
                .enqueue(new OKHttpCallBack<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                        // Matches the empty-URL branch of initView, so the screen looks as if no
                        // face was ever collected. A code other than "10000" only closes the
                        // dialog.
                        if (baseBean != null && "10000".equals(baseBean.getCode())) {
                            mStuBean.setFaceKeyUrl("");
                            imgFace.setImageDrawable(getResources().getDrawable(R.mipmap.add_img));
                            imgFaceDel.setVisibility(View.GONE);
                            tvIsCollect.setVisibility(View.GONE);
                            ToastUtil.showToast("删除人脸数据成功");
                            btnCollectFace.setText("采集人脸信息");
                            // Lets onDestroy tell other screens that this student's face changed.
                            resfEvent = true;
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                        ToastUtil.showToast("删除人脸数据失败");
                    }
                });
    }

    /**
     * Sticky, but initView drops a BitMapEvent posted before this screen registered, so only a face
     * collected while it is open shows. It runs on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING
            , sticky = true)
    public void ononMoonStickyEvent(BitMapEvent bitMapEvent) {
        // Shows the bitmap directly, replacing any image Glide loaded, and switches the labels to
        // the collected state.
        imgFace.setImageBitmap(bitMapEvent.getBmp());
        imgFaceDel.setVisibility(View.VISIBLE);
        tvIsCollect.setVisibility(View.VISIBLE);
        tvIsCollect.setText("已采集");
        btnCollectFace.setText("重新采集人脸信息");
        resfEvent = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register in initView. The MessageEvent is posted only
        // when the face changed while this screen was open.
        EventBus.getDefault().unregister(this);
        if (resfEvent) {
            EventBus.getDefault().post(new MessageEvent());
        }
    }
}
