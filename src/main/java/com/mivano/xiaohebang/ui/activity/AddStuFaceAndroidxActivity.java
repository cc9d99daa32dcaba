/*
 * Captures a student's face from the live camera and uploads it to bind it to that student.
 * CameraX delivers frames to an analyzer that hands each one to a FaceDetectTask on a CPU pool.
 * detectFace turns the frame into an upright RGB_565 bitmap and runs the platform FaceDetector; on
 * a hit it keeps the bitmap, shows it and outlines the faces. The volatile isGettingFace flag then
 * pauses detection until the shoot button or a failed upload clears it. postStuFace sends the kept
 * bitmap, and if the server reports a match with another student, a notice dialog can resend it
 * with that check ignored.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.internal.utils.ImageUtil;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.constant.PermissionConstants;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.common.util.concurrent.ListenableFuture;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.BindFaceBean;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.custom.FaceBorderView;
import com.mivano.xiaohebang.custom.LoadingDialogUtil;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.dialog.NoticeDialog;
import com.mivano.xiaohebang.utils.BitMapEvent;
import com.mivano.xiaohebang.utils.BitmapUtils;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.PreferenceHelper;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 绑定人脸图片
 */
public class AddStuFaceAndroidxActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    @BindView(R.id.previewView)
    PreviewView previewView;
    @BindView(R.id.face_bound)
    FaceBorderView facesView;
    @BindView(R.id.camera_bg)
    ImageView cameraBg;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.camera_switch)
    ImageView cameraSwitch;
    @BindView(R.id.stu_img)
    ImageView stuImg;
    @BindView(R.id.btn_shoot)
    TextView btnShoot;
    @BindView(R.id.btn_upload)
    TextView btnUpload;
    @BindView(R.id.ll_stu_info)
    RelativeLayout llStuInfo;

    /**
     * Holds the activity itself as the lifecycle the camera use cases are bound to, so CameraX
     * starts and stops them with the activity.
     */
    private LifecycleOwner lifecycleOwner;
    private ProcessCameraProvider cameraProvider;
    private Preview preview;
    private ImageAnalysis imageAnalysis;
    /**
     * Student taken from the "stu" intent extra; its cId names whom the face is bound to, and
     * postStuFace refuses to upload while it is null.
     */
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;
    /**
     * Latest frame in which a face was found; it is shown, uploaded and posted in the event, and
     * it stays null until the first detection.
     */
    private Bitmap mBitmapFace1;
    private Dialog mDialog;
    private NoticeDialog noticeDialog;
    /**
     * findCount and faces are rewritten by detectFace on a worker thread for each frame and read
     * by drawRectAndSaveImg; only the first findCount entries of faces are valid.
     */
    private int findCount;
    private FaceDetector.Face[] faces;

    /**
     * 是否在拍摄人脸
     */
    private volatile boolean isGettingFace = false;
    /**
     * 记录摄像头选择，0为后置，1为前置
     */
    private int mCameraSwitchCount = 0;

    /**
     * Speech engine created in initView; speak uses it and onDestroy shuts it down.
     */
    private TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stu_face_androidx);
        ButterKnife.bind(this);
        initView();
        initPermission();
        // The detector fills this array in place, so it is sized to the most faces it may report.
        faces = new FaceDetector.Face[MAX_FIND_COUNT];
    }


    private void initView() {
        //延迟3秒播报提示语音
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                speak("请调整头像与手机的距离，将头像对准取景框拍摄");
            }
        }, 3000);
        // Restores the preferred camera, falling back to 1 (front) when none is stored;
        // setUpCamera reads this to choose the camera selector.
        mCameraSwitchCount = PreferenceHelper.readInt(this, "xhb", "defCamera", 1);
        // 新建TTS实例
        tts = new TextToSpeech(this,this);

        // A missing "stu" extra leaves mStuBean null, which postStuFace handles by refusing the
        // upload.
        if (getIntent() != null) {
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) getIntent().getSerializableExtra("stu");
        } else {
            finish();
        }
    }

    /**
     * 权限检查
     */
    private void initPermission() {
        // The camera is set up only after both camera and storage are granted; on denial no
        // preview is shown and no frames are analyzed.
        PermissionUtils.permission(PermissionConstants.CAMERA,PermissionConstants.STORAGE)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        setUpCamera();
                    }

                    @Override
                    public void onDenied() {
                        ToastUtils.showShort("没有相机权限");
                    }
                })
                .request();
    }

    public void setUpCamera() {
        lifecycleOwner = this;
        // Only the newest frame is kept, so frames arriving while a detection task still holds one
        // are dropped rather than queued; each frame must be closed before the next is delivered.
        imageAnalysis = new ImageAnalysis.Builder()
                .setTargetRotation(Surface.ROTATION_0)
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                .build();
        // The analyzer runs on the main thread and only hands the frame off, keeping decoding and
        // detection off the UI thread.
        imageAnalysis.setAnalyzer(
                ContextCompat.getMainExecutor(this),
                new ImageAnalysis.Analyzer() {
                    @Override
                    public void analyze(@NonNull ImageProxy imageProxy) {
                        new FaceDetectTask(imageProxy).execute();//在线程池中检测人脸
                    }
                });

        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        // Runs on the main thread once the provider is ready; each call to setUpCamera, including
        // the one from the camera switch, builds fresh use cases and binds them here.
        cameraProviderFuture.addListener(() -> {
            try {
                cameraProvider = cameraProviderFuture.get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            preview = new Preview.Builder()
                    .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                    .build();
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            // Clears whatever was bound before, so a camera switch replaces the old preview and
            // analysis instead of adding to them.
            cameraProvider.unbindAll();
            // Selector follows mCameraSwitchCount: 0 picks the back camera, any other value the
            // front.
            cameraProvider.bindToLifecycle(
                    lifecycleOwner,
                    mCameraSwitchCount == 0 ? CameraSelector.DEFAULT_BACK_CAMERA : CameraSelector.DEFAULT_FRONT_CAMERA,
                    imageAnalysis,
                    preview
            );
        }, ContextCompat.getMainExecutor(this));
    }

    /**
     * Runs detection for one frame on the ThreadUtils CPU pool; onSuccess is empty because
     * detectFace updates the views itself.
     */
    private class FaceDetectTask extends ThreadUtils.SimpleTask<Void> {
        private final ImageProxy imageProxy;

        public FaceDetectTask(ImageProxy imageProxy) {
            this.imageProxy = imageProxy;
        }

        @Override
        public Void doInBackground() throws Throwable {
            try {
                detectFace(imageProxy);
            } finally {
                // Releases the frame so the next one can arrive, even when detectFace throws.
                imageProxy.close();
            }
            return null;
        }

        public void execute() {
            ThreadUtils.executeByCpu(this);
        }

        @Override
        public void onSuccess(Void result) {
        }
    }

    /**
     * 调用系统API检测人脸
     *
     * @param imageProxy
     */
    public void detectFace(ImageProxy imageProxy) {
        // While a captured face is held, frames are skipped and the box cleared, so the shown and
        // uploaded bitmap stays fixed.
        if (isGettingFace) {
            facesView.removeRect();
            return;}

        try {
            // The YUV frame, limited to its crop rectangle, becomes a quality-100 JPEG that is
            // decoded and copied to a mutable RGB_565 bitmap, the format FaceDetector requires.
            Bitmap bitmap = ImageUtils.getBitmap(Objects.requireNonNull(ImageUtil.yuvImageToJpegByteArray(imageProxy, imageProxy.getCropRect(), 100, 0)), 0)
                    .copy(Bitmap.Config.RGB_565, true);
            // Rotating by the frame's rotation degrees makes the bitmap upright, so faces are
            // found in the orientation the user sees.
            bitmap = ImageUtils.rotate(bitmap, imageProxy.getImageInfo().getRotationDegrees(), 0, 0);

            // Scale factors map bitmap coordinates onto the preview view; a 1080x1920 view over a
            // 480x640 bitmap gives scaleX 2.25 and scaleY 3.0.
            float scaleX = (float) previewView.getWidth() / bitmap.getWidth();
            float scaleY = (float) previewView.getHeight() / bitmap.getHeight();
            // The detector is tied to the width and height passed here, so it is built for each
            // frame's bitmap size.
            FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), MAX_FIND_COUNT);
            //构建FaceDetector对象后，调用findFaces()方法即可执行人脸检测。
            findCount = faceDetector.findFaces(bitmap, faces);
            // Setting isGettingFace at once stops later frames from replacing mBitmapFace1; the
            // image view is updated through the main looper because this runs on a worker thread.
            if (findCount > 0) {
                isGettingFace = true;
                mBitmapFace1 = bitmap;
                LogUtils.e("检测到人脸","识别到的人脸数：" + findCount);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        stuImg.setImageBitmap(mBitmapFace1);
                    }
                });
                drawRectAndSaveImg(bitmap, scaleX, scaleY);
            } else {
                // No face in this frame, so any earlier box is cleared.
                facesView.removeRect();
                LogUtils.e("未检测到人脸");
            }
        } catch (ImageUtil.CodecFailedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 画出人脸框
     * @param bitmap
     * @param scaleX
     * @param scaleY
     */
    private void drawRectAndSaveImg(Bitmap bitmap, float scaleX, float scaleY) {
        // Passes the shared faces array with its valid count and the bitmap-to-preview scale to
        // facesView; the bitmap argument is not used here.
        for (int j = 0; j < findCount; j++) {
            facesView.updateFaces(faces, scaleX, scaleY, findCount);
        }
    }

    /**
     * Caps both the faces array and the detector, so at most three faces are reported per frame.
     */
    private static final int MAX_FIND_COUNT = 3;

    @OnClick({R.id.back_btn, R.id.camera_switch, R.id.btn_shoot, R.id.btn_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.camera_switch:
                // Toggles between 0 and 1, tells facesView whether the front camera (1) is now
                // active, then rebuilds and rebinds the camera with the new selector.
                mCameraSwitchCount = (mCameraSwitchCount == 0) ? 1 : 0;
                facesView.setCameraDex(mCameraSwitchCount == 1);
                setUpCamera();
                break;
            case R.id.btn_shoot:
                // Clearing the flag lets the next analyzed frame with a face replace the captured
                // image, which is how the user retakes.
                isGettingFace = false;
                break;
            case R.id.btn_upload:
                // false keeps the server's duplicate-face check; only the notice dialog resends
                // with true.
                postStuFace(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Drops any box left over from before the activity resumed.
        facesView.removeRect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        facesView.removeRect();
        // Releases the speech engine created in initView.
        tts.shutdown();
        System.gc();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 页面保持常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 取消设置,关闭常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /*
     * 上传学生人脸
     * */
    private void postStuFace(boolean isCover) {
        // The loading dialog is shown before the checks, so every early-exit branch below closes
        // it too.
        mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
        if (mStuBean != null) {
            if (mBitmapFace1 != null) {
                // Sends cId, the captured face as Base64 and isIgnoreSameStudent = isCover as a
                // JSON POST; on error, network failure or a plain binding failure the callbacks
                // clear isGettingFace so detection resumes.
                OKHttpUtils.newBuilder().url(Constant.STU_BIND_FACE)
                        .postJson()
                        .addParam("cId", mStuBean.getCId())
                        .addParam("faceImageBase64", BitmapUtils.bitmapToBase64(mBitmapFace1))
                        .addParam("isIgnoreSameStudent", isCover)
                        .build()
                        .enqueue(new OKHttpCallBack<BindFaceBean>() {

                            @Override
                            public void onSuccess(BindFaceBean result) {
                                super.onSuccess(result);
                                if (mDialog != null) {
                                    LoadingDialogUtil.closeDialog(mDialog);
                                }
                                if (result != null) {
                                    // Success needs both code "10000" and bindingState 1; any
                                    // other bindingState is a refused binding, split below into a
                                    // match with another student or a plain error.
                                    if ("10000".equals(result.getCode())) {
                                        if (result.getResultData().getBindingState() == 1) {
                                            ToastUtil.showToast("人脸绑定成功");
                                            //发送人脸图片事件
                                            EventBus.getDefault().postSticky(new BitMapEvent(mBitmapFace1));
                                            finish();
                                        } else {
                                            //弹出提示框。是否绑定
                                            if (result.getResultData().isIsSameStudent()) {
                                                // The face matches another student: ask before
                                                // resending; isGettingFace stays set so the same
                                                // bitmap is resent.
                                                showNoticeDialog(result.getResultData().getSameStudentName(), result.getResultData().getSameStudentPhone());
                                            } else {
                                                speak(result.getResultData().getErrMsg());//语音播报人脸上传失败
                                                ToastUtil.showToast("人脸绑定失败" + result.getResultData().getErrMsg());
                                                isGettingFace = false;
                                            }
                                        }
                                    } else {
                                        // A non-success code only shows the server message;
                                        // detection stays paused until shoot is pressed.
                                        ToastUtil.showToast(result.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onError(int errorCode) {
                                super.onError(errorCode);
                                isGettingFace = false;
                                if (mDialog != null) {
                                    LoadingDialogUtil.closeDialog(mDialog);
                                }
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                super.onFailure(call, e);
                                isGettingFace = false;
                                if (mDialog != null) {
                                    LoadingDialogUtil.closeDialog(mDialog);
                                }
                                Toast.makeText(AddStuFaceAndroidxActivity.this, "人脸绑定失败，请重新上传", Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                if (mDialog != null) {
                    LoadingDialogUtil.closeDialog(mDialog);
                }
                Toast.makeText(AddStuFaceAndroidxActivity.this, "请先采集拍摄人脸", Toast.LENGTH_LONG).show();
                isGettingFace = false;
            }
        } else {
            if (mDialog != null) {
                LoadingDialogUtil.closeDialog(mDialog);
            }
            isGettingFace = false;
            Toast.makeText(AddStuFaceAndroidxActivity.this, "请选择一位学员", Toast.LENGTH_LONG).show();
        }
    }

    private void showNoticeDialog(String stuName, String stuPhone) {
        // The message names the matched student and phone taken from the server reply.
        String message = "系统通过此人脸检测到其他学员" + stuName + "(" + stuPhone + "),请认真核对学员信息，是否继续上传？";
        noticeDialog = new NoticeDialog(this, "人脸信息重复", message, "继续上传", new InterfaceBack() {
            @Override
            public void onResponse(Object response) {
                noticeDialog.dismiss();
                // Resends the same bitmap with isIgnoreSameStudent set to true.
                postStuFace(true);
            }

            @Override
            public void onErrorResponse(Object error) {
                super.onErrorResponse(error);
                // Clearing the flag resumes detection so a new face can be captured.
                isGettingFace = false;
            }
        });
        noticeDialog.show();
    }

    /*
     * 语音播报
     * */
    private void speak(String contxt) {
        // 文本为空时不播报
        if (!TextUtils.isEmpty(contxt)) {
            // 设置音调,值越大声音越尖,默认为1.0
            tts.setPitch(1.0f);
            // 设置语速,默认1.0正常语速
            tts.setSpeechRate(1.0f);
            // 播放语音提示
            tts.speak(contxt, TextToSpeech.QUEUE_FLUSH, null);//合成并播放
        }
    }

    @Override
    public void onInit(int status) {
        // Chinese is set only after the engine reports SUCCESS; a missing or unsupported language
        // only shows a toast, and speak still calls the engine.
        if (status == TextToSpeech.SUCCESS) {
            // 设置语言
            int result = tts.setLanguage(Locale.CHINA);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "数据丢失或不支持", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
