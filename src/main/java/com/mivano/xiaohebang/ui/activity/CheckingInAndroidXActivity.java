/*
 * Runs a camera screen that checks students in by face. CameraX shows a preview and sends each
 * frame to an analyzer, which runs face detection on a CPU pool thread. When a face is found, the
 * volatile isGettingFace flag is raised and stays up until the server's answer, a two-second delay
 * or a choice dialog clears it, so only one match request is in flight at a time. Results are
 * spoken through TextToSpeech and added to a horizontal list. Some results open a dialog for
 * picking a class time or a course, which is then posted back with the check-on log id.
 */
package com.mivano.xiaohebang.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mivano.xiaohebang.adapter.StuTempCheckAdapter;
import com.mivano.xiaohebang.bean.NeedCheckOutBean;
import com.mivano.xiaohebang.bean.StuCheckIngBean;
import com.mivano.xiaohebang.bean.TempStuBean;
import com.mivano.xiaohebang.custom.FaceBorderView;
import com.mivano.xiaohebang.custom.LoadingDialogUtil;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.dialog.NeedDeClassTimesDialog;
import com.mivano.xiaohebang.ui.dialog.PopupsChooseStudentCouesesDialog;
import com.mivano.xiaohebang.utils.BitmapUtils;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.HorizontalItemDecoration;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.PreferenceHelper;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import okhttp3.Call;

public class CheckingInAndroidXActivity extends BaseActivity implements TextToSpeech.OnInitListener {

    /**
     * Sizes the faces array and the FaceDetector, so findFaces reports at most three faces per
     * frame.
     */
    private static final int MAX_FIND_COUNT = 3;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.previewView)
    PreviewView previewView;
    @BindView(R.id.face_bound)
    FaceBorderView facesView;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.test_img)
    ImageView testImg;
    @BindView(R.id.switch_camera)
    ImageView switchCamera;
    /**
     * Each of the two dialog fields holds the latest dialog of its kind, so a new result can
     * dismiss an older one still showing before it replaces it.
     */
    private NeedDeClassTimesDialog needDeClassTimesDialog;
    private PopupsChooseStudentCouesesDialog popupsChooseStudentCouesesDialog;
    //当前摄像头：0后置，1前置
    private int mCameraSwitchCount = 0;
    /**
     * Newest result first: postFaceMatch inserts at index 0, so the list reads from the most
     * recent check-in backwards.
     */
    private List<TempStuBean> stuData = new ArrayList<>();
    /**
     * Gate between detection and matching. It is set on the detection thread and cleared on the
     * main thread or in network callbacks, hence volatile. While it is true, detectFace clears the
     * face box and skips the frame.
     */
    private volatile boolean isGettingFace = false;
    /**
     * True while a class-time or course dialog is open. It stops postFaceMatch from scheduling the
     * two-second reset of isGettingFace, so that detection stays paused until the dialog ends.
     */
    private boolean isChooseClass = false;
    /**
     * Loading dialog of the latest submit call; it is closed by that call's callbacks or in
     * onDestroy.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView touches recycler and before any camera callback uses
        // previewView or facesView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checking_androidx);
        ButterKnife.bind(this);
        initView();
        initPermission();
        // Filled in place by findFaces and read by facesView; it must be non-null before the first
        // frame reaches detectFace.
        faces = new FaceDetector.Face[MAX_FIND_COUNT];
    }

    /**
     * The camera is set up only from onGranted. If permission is denied, a toast is shown and no
     * frames are ever analysed.
     */
    private void initPermission() {
        PermissionUtils.permission(PermissionConstants.CAMERA, PermissionConstants.STORAGE)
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

    private LinearLayoutManager manager;

    /**
     * 初始化
     */
    private void initView() {
        // The activity is its own OnInitListener, so speak can only produce speech after onInit
        // has set the language.
        tts = new TextToSpeech(this, this);
        // Uses 1 when nothing is stored, so the front camera is the default; 0 selects the back
        // camera in setUpCamera.
        mCameraSwitchCount = PreferenceHelper.readInt(this, "xhb", "defCamera", 1);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(manager);
        // Lays results out left to right, with a 10-unit gap from HorizontalItemDecoration.
        recycler.addItemDecoration(new HorizontalItemDecoration(10, this));
    }

    /**
     * Each call to setUpCamera replaces these fields, because a camera switch rebuilds the whole
     * binding.
     */
    private ImageAnalysis imageAnalysis;
    private LifecycleOwner lifecycleOwner;
    private ProcessCameraProvider cameraProvider;
    private Preview preview;

    // 设置摄像头的配置信息
    @SuppressLint("RestrictedApi")
    public void setUpCamera() {
        // Called on permission grant and again on every camera switch; each call builds a new
        // analyzer and rebinds, so the old use cases are dropped by unbindAll below.
        lifecycleOwner = this;
        // Analysis frames are 16:9 while the preview is 4:3, so the frame and the view differ in
        // shape. detectFace therefore scales width and height separately.
        imageAnalysis = new ImageAnalysis.Builder()
                .setTargetRotation(Surface.ROTATION_0)
                .setTargetAspectRatio(AspectRatio.RATIO_16_9)
                // 图片分析的背压策略，只保留最新一帧，前一帧未分析完时旧帧会被丢弃
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                // 设置图片的输出格式
                .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_YUV_420_888)
                .build();


        // 异步消息分析图片
        imageAnalysis.setAnalyzer(ContextCompat.getMainExecutor(this),
                new ImageAnalysis.Analyzer() {
                    // analyze is called on the main thread; it only hands the frame to
                    // FaceDetectTask, so decoding and detection stay off the UI thread.
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void analyze(@NonNull ImageProxy imageProxy) {
                        // 创建异步任务用于人脸检测，任务结束后关闭图像
                        new FaceDetectTask(imageProxy).execute();
                    }
                });

        // 此处还可绑定别的业务实例，这里绑定图像分析器实例和预览实例
        // 获取摄像头实例
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture =
                ProcessCameraProvider.getInstance(this);
        // 摄像头实例就绪后绑定预览和图像分析
        cameraProviderFuture.addListener(() -> {
            // get() does not block here because the listener runs only once the future has
            // completed.
            try {
                cameraProvider = cameraProviderFuture.get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
            // Preview and analysis are bound together in one bindToLifecycle call, so both follow
            // this activity's lifecycle and stop and start with it.
            preview = new Preview.Builder()
                    // 预览使用4:3比例
                    .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                    .build();
            // 将实例连接到预览视图
            preview.setSurfaceProvider(previewView.getSurfaceProvider());
            // 将实例绑定到摄像机
            cameraProvider.unbindAll();
            // The selector is chosen from mCameraSwitchCount at bind time: 0 gives the back camera
            // and any other value gives the front camera.
            cameraProvider.bindToLifecycle(
                    lifecycleOwner, mCameraSwitchCount == 0 ? CameraSelector.DEFAULT_BACK_CAMERA
                            : CameraSelector.DEFAULT_FRONT_CAMERA,
                    imageAnalysis, preview);

        }, ContextCompat.getMainExecutor(this));
    }

    // 人脸检测API
    private FaceDetector.Face[] faces;
    /**
     * Set by detectFace and read by drawRectAndSaveImg; it tells how many leading entries of faces
     * are valid for this frame.
     */
    private int findCount;

    // 人脸检测，进入此方法之前需要先确认相机权限的判断
    @SuppressLint("RestrictedApi")
    @RequiresApi(api = Build.VERSION_CODES.M)// M代表Android6.0版本
    public void detectFace(ImageProxy image) {
        // A match is already pending, so this frame is dropped without decoding and the box is
        // cleared until the gate reopens.
        if (isGettingFace) {
            facesView.removeRect();
            return;
        }
        try {
            // 获取图像并转为FaceDetector需要的RGB_565格式，再按方向旋转
            Bitmap finalBitmap = ImageUtils.getBitmap(Objects.requireNonNull(ImageUtil.yuvImageToJpegByteArray(image, image.getCropRect(), 100, 0)), 0)
                    .copy(Bitmap.Config.RGB_565, true);
            // Rotating before the scales are taken makes the bitmap's width and height match the
            // upright preview. For example, a 640x480 frame with 90 degrees of rotation becomes
            // 480x640.
            finalBitmap = ImageUtils.rotate(finalBitmap,
                    image.getImageInfo().getRotationDegrees(),
                    0, 0);
            // 预览视图和实际图片的尺寸比例
            float wScale = (float) previewView.getWidth() / finalBitmap.getWidth();
            float hScale = (float) previewView.getHeight() / finalBitmap.getHeight();
            // A new detector is built for each frame because it is sized to this bitmap's
            // dimensions.
            FaceDetector faceDetector = new FaceDetector(finalBitmap.getWidth(), finalBitmap.getHeight(), MAX_FIND_COUNT);
            findCount = faceDetector.findFaces(finalBitmap, faces);
            if (findCount > 0) {
                // Raised before the post, so frames that arrive while the request is being sent
                // are already skipped.
                isGettingFace = true;
                LogUtils.e("检测到人脸", "识别到的人脸数：" + findCount);
                // 在主线程上传图片识别，并绘制人脸框
                Handler mainHandler = new Handler(Looper.getMainLooper());
                // Copied to a final local so the anonymous Runnable can capture it; finalBitmap
                // itself is reassigned above.
                Bitmap finalBitmap1 = finalBitmap;
                // The upload is started from the main looper, and its callbacks later touch
                // stuData, the adapter and the dialogs.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        postFaceMatch(finalBitmap1);
                    }
                });
                // The box is drawn from the detection thread in parallel with the posted upload;
                // it does not wait for the match result.
                drawRectAndSaveImg(finalBitmap, wScale, hScale);
            } else {
                // No face in this frame: the old box is removed so it does not linger over an
                // empty preview.
                facesView.removeRect();
                LogUtils.e("未检测到人脸");
            }
        } catch (ImageUtil.CodecFailedException e) {
            // A failed YUV-to-JPEG conversion only skips this frame; isGettingFace is untouched,
            // so the next frame is tried.
            e.printStackTrace();
        }
    }

    /**
     * 绘制人脸框
     *
     * @param originBitmap 检测的图片
     * @param wScale       预览宽度与图片宽度的比例
     * @param hScale       预览高度与图片高度的比例
     */
    private void drawRectAndSaveImg(Bitmap originBitmap, float wScale, float hScale) {
        // Passes the detected faces, their count and both view-to-image scales to FaceBorderView,
        // which uses the scales to place each box over the preview.
        for (int i = 0; i < findCount; i++) {
            facesView.updateFaces(faces, wScale, hScale, findCount);
        }
    }

    /**
     * Created on the first result. Later updates reuse the same adapter through setParams and a
     * full refresh.
     */
    private StuTempCheckAdapter adapter;

    /**
     * The first call attaches the adapter to the recycler; later calls pass the same stuData list
     * and redraw every row.
     */
    private void updateView() {
        if (adapter == null) {
            adapter = new StuTempCheckAdapter(this, stuData);
            recycler.setAdapter(adapter);
        } else {
            adapter.setParams(stuData);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 人脸识别，上传图片
     *
     * @param bm 检测到人脸的图片
     */
    private void postFaceMatch(Bitmap bm) {
        // With no bitmap, nothing is sent and the gate reopens at once, so detection resumes on
        // the next frame.
        if (null != bm) {
            // The whole bitmap is sent as Base64 JSON; matching happens on the server, and the
            // detector only decides when to upload.
            OKHttpUtils.newBuilder().url(Constant.STU_CHECK_FACE_2).postJson()
                    .addParam("faceImageBase64", BitmapUtils.bitmapToBase64(bm))
                    .build().enqueue(new OKHttpCallBack<StuCheckIngBean>() {
                @Override
                public void onSuccess(StuCheckIngBean bean) {
                    super.onSuccess(bean);
                    Log.e(Constant.TAG, "使用后台识别");
                    if (null != bean) {
                        // Responses are handled only for codes "10000" and "10010". Any other
                        // code, or a null bean, falls through to the delayed reset below.
                        if ("10000".equals(bean.getCode())) {
                            // Only checkState 1 is treated as a completed check. Otherwise the
                            // server's error message, if any, is shown.
                            if (bean.getResultData().getCheckState() == 1) {
                                // When classes are short, only the message is spoken and shown; no
                                // row is added and no dialog opens.
                                if (bean.getResultData().getCheckResult().isCourseNotEnough()) {
                                    String msg = "学员" + bean.getResultData().getCheckResult().getStudentName()
                                            + "课时不足";
                                    speak(msg);
                                    ToastUtil.showToast(msg);
                                } else {
                                    // Spoken text is the name, then the server's check type
                                    // description, then the word for success.
                                    String msg = bean.getResultData().getCheckResult().getStudentName() +
                                            bean.getResultData().getCheckResult().getCheckTypeDesc() + "成功";
                                    speak(msg);
                                    TempStuBean faceMatchBean = new TempStuBean();
                                    faceMatchBean.setStuId(bean.getResultData().getCheckResult().getStudentId());
                                    faceMatchBean.setStuName(bean.getResultData().getCheckResult().getStudentName());
                                    faceMatchBean.setCheckTime(bean.getResultData().getCheckResult().getCheckTime());
                                    faceMatchBean.setStuFacrBm(bm);
                                    // Maps the server result to a row type: checkType 0 with a
                                    // non-empty deduction description becomes 2, checkType 0
                                    // without one becomes 0, and any other checkType becomes 1.
                                    if (bean.getResultData().getCheckResult().getCheckType() == 0) {
                                        if (!TextUtils.isEmpty(bean.getResultData().getCheckResult().getDeClassTimesDesc())) {
                                            faceMatchBean.setCheckType(2);
                                        } else {
                                            faceMatchBean.setCheckType(0);
                                        }
                                    } else {
                                        faceMatchBean.setCheckType(1);
                                    }

                                    // Every successful match adds a new row, even for a student
                                    // already in the list.
                                    stuData.add(0, faceMatchBean);
                                    updateView();

                                    // The check-on log id, which both submit calls send as
                                    // studentCheckOnLogId.
                                    String studentCheckOnLogId = bean.getResultData().getCheckResult().getStudentCheckOnLogId();
                                    // Captured here so the dialog callbacks below can use it; they
                                    // run later, after this response object is out of scope.
                                    if (null != bean.getResultData().getNeedDeClassTimes() &&
                                            bean.getResultData().getNeedDeClassTimes().size() > 0) {
                                        // Set before the dialog opens so the delayed reset at the
                                        // end of onSuccess is skipped and detection stays paused.
                                        isChooseClass = true;
                                        // An older class-time dialog still showing is closed
                                        // first; its dismiss listener clears both flags before
                                        // they are set again below.
                                        if (null != needDeClassTimesDialog && needDeClassTimesDialog.isShowing()) {
                                            needDeClassTimesDialog.dismiss();
                                        }
                                        needDeClassTimesDialog = new NeedDeClassTimesDialog(CheckingInAndroidXActivity.this, bean.getResultData().getCheckResult().getStudentName(),
                                                bean.getResultData().getCheckResult().getStudentCheckOnLogId(),
                                                bean.getResultData().getNeedDeClassTimes(),
                                                new InterfaceBack() {
                                                    @Override
                                                    public void onResponse(Object response) {
                                                        // A null response means nothing was picked, so the
                                                        // user is prompted and the dialog stays open.
                                                        if (null != response) {
                                                            StuCheckIngBean.ResultDataBean.NeedDeClassTimesBean needDeClassTimes = (StuCheckIngBean.ResultDataBean.NeedDeClassTimesBean) response;
                                                            submitChoiceClass(studentCheckOnLogId, needDeClassTimes.getClassTimesId());
                                                        } else {
                                                            ToastUtil.showToast("请选择记上课的课次！");
                                                        }
                                                    }

                                                    @Override
                                                    public void onErrorResponse(Object error) {
                                                        super.onErrorResponse(error);
                                                        // A dialog-side error ends the choice and reopens
                                                        // detection without submitting anything.
                                                        isChooseClass = false;
                                                        isGettingFace = false;
                                                    }
                                                });


                                        needDeClassTimesDialog.show();
                                        // Every way the dialog closes, including a successful
                                        // submit, clears both flags and resumes detection.
                                        needDeClassTimesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                isChooseClass = false;
                                                isGettingFace = false;
                                            }
                                        });
                                    }

                                    // Checked on its own rather than as an else, so a response
                                    // carrying both lists opens both dialogs and both set the same
                                    // flags.
                                    if (null != bean.getResultData().getPopupsChooseStudentCoueses()) {
                                        isChooseClass = true;


                                        if (null != popupsChooseStudentCouesesDialog && popupsChooseStudentCouesesDialog.isShowing()) {
                                            popupsChooseStudentCouesesDialog.dismiss();
                                        }
                                        popupsChooseStudentCouesesDialog = new PopupsChooseStudentCouesesDialog(CheckingInAndroidXActivity.this,
                                                bean.getResultData().getCheckResult().getStudentName(),
                                                bean.getResultData().getCheckResult().getStudentCheckOnLogId(),
                                                bean.getResultData().getPopupsChooseStudentCoueses(),
                                                new InterfaceBack() {
                                                    @Override
                                                    public void onResponse(Object response) {
                                                        if (null != response) {
                                                            StuCheckIngBean.ResultDataBean.PopupsChooseStudentCouesesBean popupsChooseStudentCoueses = (StuCheckIngBean.ResultDataBean.PopupsChooseStudentCouesesBean) response;
                                                            submitStudentCourse(studentCheckOnLogId, popupsChooseStudentCoueses.getCourseId());
                                                        } else {
                                                            ToastUtil.showToast("请选择记上课的课程！");
                                                        }
                                                    }

                                                    @Override
                                                    public void onErrorResponse(Object error) {
                                                        super.onErrorResponse(error);
                                                        isChooseClass = false;
                                                        isGettingFace = false;
                                                    }
                                                });

                                        popupsChooseStudentCouesesDialog.show();
                                        popupsChooseStudentCouesesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                isChooseClass = false;
                                                isGettingFace = false;
                                            }
                                        });
                                    }
                                }
                            } else if (!TextUtils.isEmpty(bean.getResultData().getErrMsg())) {
                                if (bean.getResultData().isSpeakErrMsg()) {
                                    // These two messages are shown but never spoken, even when the
                                    // server asks for speech.
                                    if (!"请将脸部置于采集框内".equals(bean.getResultData().getErrMsg()) &&
                                            !"人脸图像过于模糊".equals(bean.getResultData().getErrMsg())) {
                                        speak(bean.getResultData().getErrMsg());
                                    }
                                }
                                ToastUtil.showToast(bean.getResultData().getErrMsg());
                            }
                        } else if ("10010".equals(bean.getCode())) {
                            // For this code the server's top-level message is shown, not the one
                            // inside resultData.
                            ToastUtil.showToast(bean.getMessage());
                        }
                    }
                    // When no dialog is open, detection stays paused for two more seconds after
                    // the answer, so the face still in front of the camera is not matched again
                    // right away.
                    if (!isChooseClass) {
                        //设置延迟时间，此处是2秒
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("zxxx", "postDelayed isGettingFace = false");
                                isGettingFace = false;
                            }
                        }, 2 * 1000);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    // On a network failure or an error code the gate reopens at once, without the
                    // two-second pause.
                    isGettingFace = false;
                }

                @Override
                public void onError(int code) {
                    super.onError(code);
                    isGettingFace = false;
                }
            });
        } else {
            // Reached only when bm is null; see the check above.
            isGettingFace = false;
        }
    }

    // 检测器+自定义观察者线程使用此方式
    private class FaceDetectTask extends ThreadUtils.SimpleTask<Void> {
        /**
         * Owned by this task: it is closed here and in no other place.
         */
        private final ImageProxy imageProxy;

        public FaceDetectTask(ImageProxy imageProxy) {
            this.imageProxy = imageProxy;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public Void doInBackground() throws Throwable {
            // Detection runs synchronously in doInBackground, so any thread hop for the upload is
            // done inside detectFace by posting.
            try {
                detectFace(imageProxy);
            } finally {
                // The proxy is closed once detection returns or throws. With
                // STRATEGY_KEEP_ONLY_LATEST the analyzer gets no new frame until this one is
                // closed, so frames are analysed one at a time and the ones in between are dropped.
                imageProxy.close();
            }
            // The result type is Void, so there is nothing to pass to onSuccess.
            return null;
        }

        /**
         * Runs on ThreadUtils' CPU-bound pool, not on the analyzer's executor.
         */
        public void execute() {
            ThreadUtils.executeByCpu(this);
        }

        /**
         * Empty on purpose: all the work and the closing of the frame happen in doInBackground.
         */
        @Override
        public void onSuccess(@Nullable Void result) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears any box left from before the pause, since the frames behind it are no longer
        // shown.
        facesView.removeRect();
    }

    @Override
    protected void onPause() {
        facesView.removeRect();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the speech engine bound in initView; speak must not be called after this.
        tts.shutdown();
        System.gc();// 请求系统进行内存回收
        // Closes the last loading dialog if a submit is still pending when the activity goes away.
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //不保持屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Created in initView and made ready asynchronously by onInit.
     */
    private TextToSpeech tts;

    @OnClick({R.id.back_btn, R.id.switch_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.switch_camera:
                // Toggles between 0 and 1; only the in-memory value changes, so the stored default
                // camera is kept.
                mCameraSwitchCount = mCameraSwitchCount == 0 ? 1 : 0;
                // Tells the overlay whether the front camera is active, so boxes can be drawn for
                // a front-camera preview.
                facesView.setCameraDex(mCameraSwitchCount == 1);
                // Rebinds with the new selector; setUpCamera's unbindAll releases the old camera
                // first.
                setUpCamera();
                break;
        }
    }

    /**
     * Empty or null text is ignored, so a missing name or message produces no speech.
     */
    private void speak(String text) {
        if (!TextUtils.isEmpty(text)) {
            tts.setPitch(1.0f);
            tts.setSpeechRate(1.0f);
            // QUEUE_FLUSH drops any speech still playing, so only the newest result is heard.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * If the engine fails to start, no language is set and later speak calls may stay silent; no
     * message is shown for that case.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // A missing or unsupported Chinese voice only shows a toast; results are still shown
            // as toasts.
            int result = tts.setLanguage(Locale.CHINA);
            if (result == TextToSpeech.LANG_MISSING_DATA
                    || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Toast.makeText(this, "数据丢失或不支持", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 提交记上课的课次
     *
     * @param studentCheckOnLogId 签到记录ID
     * @param classTimesId        课次ID
     */
    private void submitChoiceClass(String studentCheckOnLogId, String classTimesId) {
        // With an empty id, nothing is sent and no flag changes; the dialog stays open for another
        // choice.
        if (!TextUtils.isEmpty(studentCheckOnLogId) && !TextUtils.isEmpty(classTimesId)) {
            // Overwrites mDialog, so only the most recent loading dialog can be closed by
            // onDestroy.
            mDialog = LoadingDialogUtil.createLoadingDialog(this, "提交中", true);
            OKHttpUtils.newBuilder().url(Constant.CHECK_CHOICE_CLASS).postJson()
                    .addParam("studentCheckOnLogId", studentCheckOnLogId)
                    .addParam("classTimesId", classTimesId)
                    .build().enqueue(new OKHttpCallBack<NeedCheckOutBean>() {
                @Override
                public void onSuccess(NeedCheckOutBean response) {
                    super.onSuccess(response);
                    // Clearing the flags here and dismissing the dialog, whose listener clears
                    // them again, gives the same state either way.
                    isChooseClass = false;
                    isGettingFace = false;
                    needDeClassTimesDialog.dismiss();
                    if (null != mDialog) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记课次成功！");
                }

                @Override
                public void onError(int code) {
                    // On failure the dialog is left open and isChooseClass stays true, but
                    // isGettingFace is cleared, so detection restarts while the user can still
                    // retry the choice.
                    super.onError(code);
                    isGettingFace = false;
                    isChooseClass = true;
                    if (null != mDialog) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记课次失败！");
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    isGettingFace = false;
                    isChooseClass = true;
                    if (null != mDialog) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记课次失败！");
                }
            });
        }
    }

    /**
     * 提交记上课的课程
     *
     * @param studentCheckOnLogId 签到记录ID
     * @param courseId            课程ID
     */
    private void submitStudentCourse(String studentCheckOnLogId, String courseId) {
        // Same flow as submitChoiceClass, but the chosen course id goes to the course endpoint and
        // the course dialog is closed on success.
        if (!TextUtils.isEmpty(studentCheckOnLogId) && !TextUtils.isEmpty(courseId)) {
            mDialog = LoadingDialogUtil.createLoadingDialog(this, "提交中", true);
            OKHttpUtils.newBuilder().url(Constant.CHECK_CHOICE_STU_COURSE).postJson()
                    .addParam("studentCheckOnLogId", studentCheckOnLogId)
                    .addParam("courseId", courseId)
                    .build().enqueue(new OKHttpCallBack<NeedCheckOutBean>() {
                @Override
                public void onSuccess(NeedCheckOutBean response) {
                    super.onSuccess(response);
                    // Dismissing triggers the course dialog's dismiss listener, which also clears
                    // both flags.
                    popupsChooseStudentCouesesDialog.dismiss();
                    isGettingFace = false;
                    isChooseClass = false;
                    if (null != mDialog) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记上课课程成功！");
                }

                @Override
                public void onError(int code) {
                    super.onError(code);
                    // As with class times, a failed submit keeps the dialog and isChooseClass but
                    // lets detection run again.
                    isGettingFace = false;
                    isChooseClass = true;
                    if (null != mDialog) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记上课课程失败！");
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    isGettingFace = false;
                    isChooseClass = true;
                    if (null != mDialog) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记上课课程失败！");
                }
            });
        }
    }
}
