/*
 * Captures a student's face from a live OpenCV camera feed and uploads it to bind it to that
 * student. initView reads the student from the intent, loads OpenCV and the cascade classifier,
 * and picks the camera saved in preferences. onCameraFrame then turns each frame upright for
 * portrait, detects faces and draws boxes on them; while isGettingFace is set, it copies the first
 * detected face into mBitmapFace1 and shows it. Upload sends that bitmap as Base64 with the
 * student's cId and turns capture off. A reply about a duplicate student opens a confirm dialog
 * that resends with isIgnoreSameStudent set; every other outcome turns capture back on, and a
 * successful bind also posts the face as a sticky event and closes the screen.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.BindFaceBean;
import com.mivano.xiaohebang.bean.StudentsBean;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.opencv.objdetect.Objdetect;

public class AddFaceNewActivity extends BaseActivity implements CameraBridgeViewBase.CvCameraViewListener2 {

    /**
     * Set from the camera index: index 0 gives 99 and any other index gives 98. onCameraFrame uses
     * it to choose the portrait rotation.
     */
    private int cameraindex; //前置还是后置 98 mean front ;99 means behind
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
    @BindView(R.id.CameraView)
    CameraBridgeViewBase CameraView;

    /**
     * Stays null until OpenCV is loaded and the cascade file is copied. Until then onCameraFrame
     * shows frames but detects no faces.
     */
    private CascadeClassifier mClassifier;
    private Mat mRgba;
    /**
     * 灰度图
     */
    private Mat mGray;
    /**
     * Smallest face size, in pixels, that detection accepts. It is computed once from the first
     * frame's height and kept for later frames, including after a camera switch. If rounding gives
     * 0, it stays 0 and is computed again on the next frame.
     */
    private int mAbsoluteFaceSize = 0;
    /**
     * Starts from the saved "defCamera" preference and is increased on each switch. The active
     * camera index is this value modulo the camera count.
     */
    private int mCameraSwitchCount = 0;

    /**
     * Student passed in as the "stu" extra. A null value makes postStuFace stop with a prompt to
     * choose a student.
     */
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;

    private static final String FACE1 = "face1";
    /**
     * 用于保存经过转换的face图片
     */
    private Bitmap mBitmapFace1;
    /**
     * 是否获取人脸. Each screen starts armed; volatile, as the camera thread reads what the UI
     * thread writes.
     */
    private volatile boolean isGettingFace = true;
    /**
     * Kept in a field so the confirm callback can dismiss the dialog it belongs to.
     */
    private NoticeDialog noticeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_face_new);
        // Binding fills the view fields, so it must run before initView, which uses CameraView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        if (getIntent() != null){
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) getIntent().getSerializableExtra("stu");
        }else{
            finish();
        }
        loadOpenCV(this);
        CameraView.setVisibility(View.VISIBLE);

        CameraView.setCvCameraViewListener(this);
        // The same stored value (default 1) is used as the first camera index and as the start of
        // the switch counter.
        mCameraSwitchCount = PreferenceHelper.readInt(this, "xhb", "defCamera", 1);
        CameraView.setCameraIndex(mCameraSwitchCount);
        if(mCameraSwitchCount == 0){
            cameraindex = 99;
        }else{
            cameraindex = 98;
        }


    }

    /***
     * 功能描述: 加载OPENCV
     */
    public void loadOpenCV(Context context) {
        // Tries the libraries bundled in the package first. If they fail, it falls back to the
        // asynchronous loader with version "3.4.0". The classifier needs the native library, so
        // it is made once the library is loaded.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("3.4.0", this, new BaseLoaderCallback(this) {
                @Override
                public void onManagerConnected(int status) {
                    switch (status) {
                        case BaseLoaderCallback.SUCCESS: {
                            Log.w(TAG, "OpenCV loaded successfully");
                            initClassifier();
                            break;
                        }
                        default: {
                            // Any other status goes to the base callback's default handling, and
                            // mClassifier stays null.
                            super.onManagerConnected(status);
                            Log.w(TAG, "OpenCV loaded exception: " + status);
                            break;
                        }
                    }
                }
            });
        } else {
            Log.w(TAG, "OpenCV library found inside package. Using it!");
            initClassifier();
        }
    }

    /***
     * 功能描述: 初始化分类器
     */
    private void initClassifier() {

        // CascadeClassifier loads from a file path, so the raw resource is copied in 4 KB chunks
        // to a private file first. On any exception the stack trace is printed and mClassifier
        // stays null.
        try {
            InputStream is = this.getResources().openRawResource(R.raw.lbpcascade_frontalface);
            File cascadeDir = getDir("cascade", MODE_PRIVATE);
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

    /**
     * Shoot only turns capture back on, so the next detected face replaces the preview. Upload
     * sends with duplicates not ignored.
     */
    @OnClick({R.id.back_btn, R.id.btn_shoot, R.id.btn_upload,R.id.camera_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.btn_shoot:
                isGettingFace = true;
                break;
            case R.id.btn_upload:
                postStuFace(false);
                break;
            case R.id.camera_switch:
                boolean switchRet =  switchCamera();
                Toast.makeText(getApplicationContext(),switchRet ? "摄像头切换成功":"摄像头切换失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * These Mats exist so onCameraViewStopped has something to release. onCameraFrame replaces the
     * references with the frame's own Mats.
     */
    @Override
    public void onCameraViewStarted(int width, int height) {
        mGray = new Mat();
        mRgba = new Mat();
    }

    @Override
    public void onCameraViewStopped() {
        mGray.release();
        mRgba.release();
    }

    /**
     * Runs on the camera thread for every frame, which is why the preview ImageView is updated
     * through runOnUiThread.
     */
    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        mRgba = inputFrame.rgba();
        mGray = inputFrame.gray();
        if(this.getResources().getConfiguration().orientation   == Configuration.ORIENTATION_PORTRAIT) //统一在portral模式中显示<采集人脸>
        {
            // For 98 the frame is rotated counterclockwise and then mirrored left to right (flip
            // code 1). For 99 it is rotated clockwise only. Either rotation swaps rows and
            // columns: a 640x480 frame becomes 480 wide and 640 tall.
            switch (cameraindex)
            {
                case 98:
                    Core.rotate(mRgba,mRgba,Core.ROTATE_90_COUNTERCLOCKWISE);
                    Core.rotate(mGray,mGray,Core.ROTATE_90_COUNTERCLOCKWISE);
                    Core.flip(mRgba,mRgba,1);
                    Core.flip(mGray,mGray,1);
                    break;

                case 99:
                    Core.rotate(mRgba,mRgba,Core.ROTATE_90_CLOCKWISE);
                    Core.rotate(mGray,mGray,Core.ROTATE_90_CLOCKWISE);
                    break;

            }
        }

        // With a rotated 480x640 frame, height is 640, so the minimum face size is round(640 *
        // 0.2) = 128.
        if (mAbsoluteFaceSize == 0) {
            int height = mGray.rows();
            if (Math.round(height * 0.2f) > 0) {
                mAbsoluteFaceSize = Math.round(height * 0.2f);
            }
        }
        MatOfRect faces = new MatOfRect();
        //尺寸
        if (mClassifier != null) {
            // Scale step 1.1 and at least 2 neighbouring hits per face. The minimum size is a
            // mAbsoluteFaceSize square, and the empty Size sets no maximum.
            mClassifier.detectMultiScale(mGray, faces, 1.1, 2, Objdetect.CASCADE_SCALE_IMAGE, new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());
        }
        Rect[] facesArray = faces.toArray();

        // Opaque green, drawn 1 pixel thick around every detected face, whether or not a face is
        // being captured.
        Scalar faceRectColor = new Scalar(0, 255, 0, 255);
        for (Rect face : facesArray) {
            // Only the first face found while capture is on is kept. Clearing the flag stops later
            // faces and frames from overwriting it until something turns capture back on.
            if (isGettingFace) {
                Mat faceM = mRgba.submat(face);
                // The bitmap is sized to the face rectangle. matToBitmap converts the RGBA
                // submatrix into the RGB_565 bitmap.
                Bitmap faceBp = Bitmap.createBitmap(faceM.cols(), faceM.rows(), Bitmap.Config.RGB_565);
                Utils.matToBitmap(faceM, faceBp);
                mBitmapFace1 = faceBp;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mBitmapFace1 != null) {
                            stuImg.setImageBitmap(mBitmapFace1);
                        }else{
                            stuImg.setImageResource(R.mipmap.collect_def_pic);
                        }
                    }
                });
                isGettingFace = false;
            }
            Imgproc.rectangle(mRgba, face.tl(), face.br(), faceRectColor, 1);
        }
        // The returned Mat, with its boxes drawn on, is what the camera view displays.
        return mRgba;
    }

    /***
     * 功能描述: 切换摄像头
     */
    public boolean switchCamera(){
        // Stays 0 below Gingerbread, which makes the method return false.
        int cameraCount = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            cameraCount = Camera.getNumberOfCameras();// 获得摄像头个数
        }
        if (1 < cameraCount) {
            // Pre-increment, then modulo. With 2 cameras and a count of 1, the index becomes 2 % 2
            // = 0, so cameraindex becomes 99.
            int switchCamIndex = (++mCameraSwitchCount % cameraCount);
            if(switchCamIndex == 0){
                cameraindex = 99;
            }else{
                cameraindex = 98;
            }
            // The view is stopped and started again so the camera reopens with the new index.
            CameraView.disableView();
            CameraView.setCameraIndex(switchCamIndex);
            CameraView.enableView();
            return true;
        }else{
            return false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the camera preview; onStop and onDestroy stop it through disableCamera.
        if (CameraView != null)
            CameraView.enableView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //防止锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        disableCamera();
        //关闭屏幕常亮
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disableCamera();
        // Releases the last player created by speak.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void disableCamera() {
        if (CameraView != null)
            CameraView.disableView();
    }
    /**
     * Loading dialog of the current upload. Every branch of postStuFace, and every callback,
     * closes it.
     */
    private Dialog mDialog;
    /**
     * 上传绑定人脸
     */
    private void postStuFace(final boolean isIgnoreSameStudent) {
        // Created before the checks, so each early branch below has to close it itself.
        mDialog = LoadingDialogUtil.createLoadingDialog(AddFaceNewActivity.this, "加载中", true);
        // Capture is turned off so the camera thread does not replace mBitmapFace1 while it is
        // encoded and sent.
        isGettingFace = false;
        if (mStuBean != null) {
            if (mBitmapFace1 != null) {
                OKHttpUtils.newBuilder()
                        .url(Constant.STU_BIND_FACE)
                        .postJson()
                        .addParam("cId", mStuBean.getCId())
                        .addParam("faceImageBase64", BitmapUtils.bitmapToBase64(mBitmapFace1))
                        .addParam("isIgnoreSameStudent",isIgnoreSameStudent)
                        .build()
                        .enqueue(new OKHttpCallBack<BindFaceBean>() {
                            @Override
                            public void onSuccess(BindFaceBean bindFaceBean) {
                                super.onSuccess(bindFaceBean);
                                if (mDialog != null) {
                                    LoadingDialogUtil.closeDialog(mDialog);
                                }
                                if (bindFaceBean != null) {
                                    // Only code "10000" reaches the binding-state check. Any other
                                    // code shows the server's message.
                                    if ("10000".equals(bindFaceBean.getCode())) {
                                        // Binding state 1 means success. The face is posted as a
                                        // sticky event so a subscriber registered later still
                                        // receives it, then the screen closes.
                                        if(bindFaceBean.getResultData().getBindingState() == 1){
                                            ToastUtil.showToast("人脸绑定成功");
                                            EventBus.getDefault().postSticky(new BitMapEvent(mBitmapFace1));
                                            AddFaceNewActivity.this.finish();
                                        }else{
                                            // The face matches another student, so the user is
                                            // asked whether to upload anyway.
                                            if(bindFaceBean.getResultData().isIsSameStudent()){
                                                showNoticeDialog(bindFaceBean.getResultData().getSameStudentName(),bindFaceBean.getResultData().getSameStudentPhone());
                                                // Capture stays off while the question is open, so
                                                // a confirm resends the face it asks about.
                                                return;
                                            }else{
                                                // The server's error text is spoken aloud and also
                                                // shown in a toast.
                                                speak(bindFaceBean.getResultData().getErrMsg());
                                                ToastUtil.showToast("人脸绑定失败"+bindFaceBean.getResultData().getErrMsg());
                                            }
                                        }
                                    } else {
                                        ToastUtil.showToast(bindFaceBean.getMessage());
                                    }
                                }
                                // Re-armed after every other response, so the next detected
                                // face replaces mBitmapFace1.
                                isGettingFace = true;
                            }

                            // Closes the dialog and turns capture back on; no message is shown
                            // here.
                            @Override
                            public void onError(int error) {
                                super.onError(error);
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
                                Toast.makeText(AddFaceNewActivity.this, "人脸绑定失败，请重新上传", Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                // No face yet: capture is re-armed so the user can take one.
                if (mDialog != null) {
                    LoadingDialogUtil.closeDialog(mDialog);
                }
                Toast.makeText(AddFaceNewActivity.this, "请先采集拍摄人脸", Toast.LENGTH_LONG).show();
                isGettingFace = true;
            }
        } else {
            if (mDialog != null) {
                LoadingDialogUtil.closeDialog(mDialog);
            }
            isGettingFace = true;
            Toast.makeText(AddFaceNewActivity.this, "请选择一位学员", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The question names the other student and their phone. Confirming resends mBitmapFace1, which
     * is unchanged because capture is still off.
     */
    private void showNoticeDialog(String name,String phone) {
        String msg = "系统通过此人脸检测到其他学员"+name+"("+phone+"),请认真核对学员信息，是否继续上传？";
        noticeDialog = new NoticeDialog(this, "人脸信息重复", msg, "继续上传", new InterfaceBack() {
            @Override
            public void onResponse(Object response) {
                noticeDialog.dismiss();
                // Resends mBitmapFace1, the face asked about, as capture stays off while the
                // question is open; cancelling re-arms capture.
                postStuFace(true);
            }

            // Cancelling turns capture back on without uploading.
            @Override
            public void onErrorResponse(Object response) {
                super.onErrorResponse(response);
                isGettingFace = true;
            }
        });
        noticeDialog.show();
    }

    private MediaPlayer mediaPlayer;

    /**
     * Plays text through a network speech service. Empty text does nothing, and errors are only
     * printed. Each call releases the previous MediaPlayer and creates a new one; onDestroy
     * releases the last.
     */
    private void speak(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        String url = "http://tts.baidu.com/text2audio?lan=zh&ie=UTF-8&spd=5&text=" + text;
        if (url == null)
            return;
        Uri uri = Uri.parse(url);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // A new player is made for each call. prepareAsync returns at once, and the prepared
            // listener starts playback when the audio is ready.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(AddFaceNewActivity.this, uri);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setVolume(1.0f, 1.0f);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.e("MediaPlayer ", "开始播放");
                    mp.start();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
