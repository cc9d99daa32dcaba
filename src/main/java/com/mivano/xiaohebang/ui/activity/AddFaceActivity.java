/*
 * Captures a student's face from the camera with OpenCV and binds it to a chosen student over
 * HTTP. initView loads OpenCV, which builds a cascade classifier from a raw resource, and sets up
 * the camera view; onResume starts the preview and onStop and onDestroy stop it. Each preview
 * frame goes through onCameraFrame on the camera thread, which detects faces, draws green boxes
 * and, while isGettingFace is true, crops the first face into mBitmapFace1 and shows it. Picking a
 * student comes back through onActivityResult into mStuBean, and upload sends that student's cId
 * with mBitmapFace1 as Base64, with isGettingFace pausing capture while the request runs.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.BitmapUtils;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.GlideTransform;
import com.mivano.xiaohebang.utils.ImgUrlTools;
import com.mivano.xiaohebang.utils.NullUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.opencv.objdetect.Objdetect;

/**
 * 采集人脸
 */
public class AddFaceActivity extends BaseActivity implements CameraBridgeViewBase.CvCameraViewListener2 {
    @BindView(R.id.tv_back_activity)
    TextView tvBackActivity;//回退
    @BindView(R.id.tv_title)
    TextView tvTitle;//标题
    @BindView(R.id.iv_delete_vip)
    ImageView ivDeleteVip;//快捷删除
    @BindView(R.id.iv_choise_stu_right)
    ImageView ivChoiseStuRight;//选择学员右箭头
    @BindView(R.id.tv_choose_stu)
    TextView tvChooseStu;//选择学员hint
    @BindView(R.id.r_choise_vip)
    RelativeLayout rChoiseVip;//学员选择父布局
    @BindView(R.id.et_stu_card)
    EditText etStuCard;//输入卡号
    @BindView(R.id.iv_scan)
    ImageView ivScan;//扫一扫
    @BindView(R.id.ll_scan)
    LinearLayout llScan;//扫描父布局
    @BindView(R.id.tv_stu_name)
    TextView tvStuName;//用户name
    @BindView(R.id.tv_stu_phone)
    TextView tvStuPhone;//用户手机号
    @BindView(R.id.tv_is_collect)
    TextView tvIsCollect;//采集与否
    @BindView(R.id.ll_stu_info)
    LinearLayout llStuInfo;//顶部信息布局
    @BindView(R.id.btn_shoot)
    TextView btnShoot;//重新拍照
    @BindView(R.id.btn_upload)
    TextView btnUpload;//上传
    @BindView(R.id.rl_bottom_tool)
    RelativeLayout rlBottomTool;//底部布局
    @BindView(R.id.stu_img)
    ImageView stuImg;//采集后的人脸显示
    @BindView(R.id.tv_add_hint)
    TextView tvAddHint;//采集提示
    @BindView(R.id.CameraView)
    CameraBridgeViewBase CameraView;//摄像头开启相机界面


    /**
     * True means the next frame with a face replaces the captured face. Each screen starts armed;
     * the shoot button and the end of an upload set it back to true. Volatile, as the camera
     * thread reads what the UI thread writes.
     */
    private volatile boolean isGettingFace = true;
    private static final String FACE1 = "face1";
    /**
     * Stays null until initClassifier succeeds; while it is null, onCameraFrame finds no faces and
     * nothing is captured.
     */
    private CascadeClassifier mClassifier;
    /**
     * Smallest face side in pixels passed to detection; 0 until a frame tall enough sets it to 20%
     * of the frame height.
     */
    private int mAbsoluteFaceSize = 0;
    private Mat mRgba;
    private Mat mGray;
    private Dialog mDialog;
    /**
     * Last cropped face; null until the first face is seen. Upload sends this bitmap.
     */
    private Bitmap mBitmapFace1;
    /**
     * Student picked on the chooser screen; null means none is picked, and upload then refuses.
     */
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_face);
        // Views must be bound before initView, which touches them.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        tvAddHint.setVisibility(View.VISIBLE);
        tvIsCollect.setVisibility(View.GONE);
        tvStuName.setVisibility(View.GONE);
        tvStuPhone.setVisibility(View.GONE);
        // With the bundled library this builds the classifier right away, before the camera
        // listener is set.
        loadOpenCV(this);
        CameraView.setVisibility(View.VISIBLE);
        CameraView.setCvCameraViewListener(this);
        // Caps the preview frame, so detection runs on frames of at most 480 by 480.
        CameraView.setMaxFrameSize(480, 480);//设置摄像头显示的分辨率
        CameraView.setCameraIndex(0);//选择第一个摄像头
    }

    /**
     * 加载人脸识别库OpenCV底层库
     *
     * @param context
     */
    public void loadOpenCV(Context context) {
        // initDebug loads the OpenCV native libraries bundled in the APK. Only when that fails
        // does it fall back to the asynchronous manager connection. The classifier needs the
        // native library, so it is made once the library is loaded.
        if (!OpenCVLoader.initDebug()) {
            // Fallback path: the classifier is built only once the callback reports SUCCESS.
            OpenCVLoader.initAsync("3.4.0", this, new BaseLoaderCallback(this) {
                @Override
                public void onManagerConnected(int status) {
                    if (LoaderCallbackInterface.SUCCESS != status) {
                        // Other statuses go to the base callback's own failure handling.
                        super.onManagerConnected(status);
                        Log.w(TAG, "OpenCV loaded exception: " + status);
                    } else {
                        Log.w(TAG, "OpenCV loaded successfully");
                        initClassifier();
                    }
                }
            });
        } else {
            Log.w(TAG, "OpenCV library found inside package. Using it!");
            initClassifier();
        }
    }

    /**
     * 初始训练集
     */
    private void initClassifier() {
        // CascadeClassifier loads from a file path, so the raw XML is first copied in 4 KB chunks
        // into the app-private "cascade" directory. Any exception is only printed and leaves
        // mClassifier null.
        try {
            InputStream is = getResources().openRawResource(R.raw.lbpcascade_frontalface);
            File cascadeDir = getDir("cascade", Context.MODE_PRIVATE);
            File mCascadeFile = new File(cascadeDir, "lbpcascade_frontalface.xml");
            FileOutputStream os = new FileOutputStream(mCascadeFile);

            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            is.close();
            os.close();
            mClassifier = new CascadeClassifier(mCascadeFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_choise_stu_right, R.id.r_choise_vip, R.id.btn_shoot, R.id.btn_upload})
    public void onViewClicked(View view) {
        // Shoot re-arms capture so the next detected face replaces the shown one; upload sends it;
        // the student row opens the chooser.
        switch (view.getId()) {
            case R.id.btn_shoot:
                isGettingFace = true;
                break;
            case R.id.btn_upload:
                postStuFace();
                break;
            case R.id.r_choise_vip:
                // Request code 888 is the one onActivityResult checks.
                startActivityForResult(new Intent(AddFaceActivity.this, ChooseStuActivity.class), 888);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair is handled; any other result leaves the screen as
        // it was.
        if (requestCode == 888 && resultCode == 2222) {
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) data.getSerializableExtra("stu");
            if (mStuBean != null) {
                if (!TextUtils.isEmpty(mStuBean.getName())) {
                    tvStuName.setText(mStuBean.getName());
                    tvChooseStu.setText(mStuBean.getName());
                }

                if (!TextUtils.isEmpty(mStuBean.getPhone())) {
                    tvStuPhone.setText(mStuBean.getPhone());
                }

                // A stored face URL means the student already has a face, so it is loaded into
                // stuImg and marked as collected.
                if (!TextUtils.isEmpty(mStuBean.getFaceKeyUrl())) {
                    Glide.with(this)
                            .load(ImgUrlTools.obtainUrl(NullUtils.noNullHandle(mStuBean.getFaceKeyUrl()).toString()))
                            .placeholder(R.mipmap.collect_def_pic)
                            .transform(new CenterCrop(this),
                                    new GlideTransform.GlideCornersTransform(this, 4.0f))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(stuImg);
                    tvIsCollect.setText("已采集");
                } else {
                    tvIsCollect.setText("未采集");
                }

                // Swaps the hint for the student's info rows.
                tvAddHint.setVisibility(View.GONE);
                tvIsCollect.setVisibility(View.VISIBLE);
                tvStuName.setVisibility(View.VISIBLE);
                tvStuPhone.setVisibility(View.VISIBLE);
            } else {
                // No student came back: reset to the empty hint state.
                tvAddHint.setVisibility(View.VISIBLE);
                tvIsCollect.setVisibility(View.GONE);
                tvStuName.setVisibility(View.GONE);
                tvStuPhone.setVisibility(View.GONE);
                tvChooseStu.setText("选择学员");
            }
        }
    }


    @Override
    public void onCameraViewStarted(int width, int height) {
        // Mats for the frame are made when the preview starts and released in onCameraViewStopped.
        mGray = new Mat();
        mRgba = new Mat();
    }

    @Override
    public void onCameraViewStopped() {
        mGray.release();
        mRgba.release();
    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        // Both views come from the same frame: detection runs on gray, cropping and drawing on
        // rgba.
        mRgba = inputFrame.rgba();
        mGray = inputFrame.gray();

        // Computed once: a 480-row frame gives round(96.0) = 96, so smaller faces are ignored. A
        // frame under 3 rows rounds to 0 and it is tried again next frame.
        if (mAbsoluteFaceSize == 0) {
            int height = mGray.rows();
            if (Math.round(height * 0.2f) > 0) {
                mAbsoluteFaceSize = Math.round(height * 0.2f);
            }
        }

        MatOfRect faces = new MatOfRect();

        // Scale step 1.1 and 2 neighbours; the empty max Size sets no upper size limit.
        if (mClassifier != null)
            mClassifier.detectMultiScale(mGray, faces, 1.1, 2, Objdetect.CASCADE_SCALE_IMAGE, new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());

        Rect[] facesArray = faces.toArray();
        Scalar color = new Scalar(0, 255, 0, 255);
        for (int i = 0; i < facesArray.length; i++) {
            // When armed, the face at index 0 is cropped before any rectangle is drawn, so the
            // saved face carries no green box.
            if (isGettingFace) {
                Mat submat = mRgba.submat(facesArray[i]);
                // Bitmap matches the crop's size, as matToBitmap needs equal dimensions.
                Bitmap bitmap = Bitmap.createBitmap(submat.cols(), submat.rows(), Bitmap.Config.RGB_565);
                Utils.matToBitmap(submat, bitmap);
                mBitmapFace1 = bitmap;

                // The ImageView may only be changed on the UI thread, not on this camera thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBitmapFace1 != null) {
                            stuImg.setImageBitmap(mBitmapFace1);
                        } else {
                            stuImg.setImageResource(R.mipmap.collect_def_pic);
                        }
                    }
                });

                // Disarms after one face, so other faces in this frame and later frames keep the
                // shown face until shoot or an upload ends.
                isGettingFace = false;
            }
            // Every detected face gets a 1-pixel green box on the preview.
            Imgproc.rectangle(mRgba, facesArray[i].tl(), facesArray[i].br(), color, 1);
        }

        // The returned Mat is what the camera view draws.
        return mRgba;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (CameraView != null) {
            // Preview starts each time the screen resumes; onStop and onDestroy both stop it.
            CameraView.enableView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disableCamera();
    }

    @Override
    protected void onStop() {
        super.onStop();
        disableCamera();
    }

    /**
     * 停止摄像头
     */
    private void disableCamera() {
        if (CameraView != null) {
            CameraView.disableView();
        }
    }

    /**
     * 上传学员人脸
     */
    private void postStuFace() {
        // Stops capture so the face being uploaded stays on screen. The network callbacks re-arm
        // it.
        isGettingFace = false;
        // Needs a student and then a captured face; each failing check re-arms capture and shows a
        // toast.
        if (mStuBean != null){
            if (mBitmapFace1 != null) {
                // Shown only while the request runs; each callback closes it.
                mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
                // Posts JSON with the student's cId and the face as Base64.
                OKHttpUtils.newBuilder()
                        .url(Constant.STU_BIND_FACE)
                        .postJson()
                        .addParam("cId", mStuBean.getCId())
                        .addParam("faceImageBase64", BitmapUtils.bitmapToBase64(mBitmapFace1))
                        .build()
                        .enqueue(new OKHttpCallBack<BaseBean>() {
                            @Override
                            public void onSuccess(BaseBean bean) {
                                super.onSuccess(bean);
                                // Only the code "10000" marks the student as collected; any other
                                // reply just closes the dialog.
                                if (bean != null && "10000".equals(bean.getCode())){
                                    tvIsCollect.setText("已采集");
                                    Toast.makeText(AddFaceActivity.this,"人脸绑定成功",Toast.LENGTH_LONG).show();
                                }
                                if (mDialog != null) {
                                    LoadingDialogUtil.closeDialog(mDialog);
                                }
                                // Capture resumes after every outcome: success, error code or
                                // failure.
                                isGettingFace = true;
                            }

                            @Override
                            public void onError(int code) {
                                super.onError(code);
                                isGettingFace = true;
                                if (mDialog != null) {
                                    LoadingDialogUtil.closeDialog(mDialog);
                                }
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                super.onFailure(call, e);
                                isGettingFace = true;
                                if (mDialog != null) {
                                    LoadingDialogUtil.closeDialog(mDialog);
                                }
                            }
                        });
            } else {
                // No face yet: capture is re-armed so the user can take one.
                isGettingFace = true;
                Toast.makeText(this,"请先采集拍摄人脸",Toast.LENGTH_LONG).show();
            }
        }else {
            isGettingFace = true;
            Toast.makeText(this,"请选择一位学员",Toast.LENGTH_LONG).show();
        }
    }
}
