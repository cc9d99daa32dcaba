/*
 * Lets the user capture a student's face from a live camera preview and bind it to that student on
 * a server. The face detector delivers frames to mDataListener. While isGettingFace is set, one
 * face bitmap is kept in mBitmapFace1 and shown in stuImg. The upload button sends that bitmap,
 * Base64-encoded, with the student's cId. A duplicate-face reply opens a confirmation dialog that
 * resends with the duplicate check off, and success posts the bitmap on the event bus and closes
 * the screen. The detector starts in onResume and is released in onStop, and spoken prompts go
 * through a MediaPlayer that streams a text-to-speech URL.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

import com.vise.face.CameraPreview;
import com.vise.face.DetectorData;
import com.vise.face.DetectorProxy;
import com.vise.face.FaceRectView;
import com.vise.face.ICameraCheckListener;
import com.vise.face.IDataListener;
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

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.opencv.core.Mat;
import org.opencv.objdetect.CascadeClassifier;

public class AddStuFaceActivity extends BaseActivity {

    @BindView(R.id.face_detector_preview)
    CameraPreview faceDetectorPreview;
    @BindView(R.id.face_detector_face)
    FaceRectView faceDetectorFace;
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

    private MediaPlayer mediaPlayer;

    private DetectorProxy mDetectorProxy; //检测帮助类
    private DetectorData mDetectorData;//检测数据实体类
    private Mat mRgba;//OpenCV的RGBA图片显示矩阵
    private Mat mGray;//OpenCV的灰色图片显示矩阵
    private CascadeClassifier mClassifier;//OpenCV的级联分类器
    private int mAbsoluteFaceSize = 0;//绝对人脸尺寸
    /**
     * Camera id chosen at startup from the stored preference; switchCamera toggles the proxy's id
     * without changing this field.
     */
    private int mCameraSwitchCount = 0;//前置和后置切换记录

    /**
     * While true, the next detector frame carrying a face bitmap is captured into mBitmapFace1 and
     * the flag drops to false. The shoot button, failed uploads and a missing student set it back
     * to true. Volatile, as the detector thread reads what the UI thread writes.
     */
    private volatile boolean isGettingFace;

    /**
     * Face taken from the last accepted detector frame. It is null until one arrives, and it is
     * what postStuFace uploads and what the success event carries.
     */
    private Bitmap mBitmapFace1;

    private Dialog mDialog;


    /**
     * Student passed in the intent extra "stu". It is null when the extra is missing, which
     * postStuFace reports instead of uploading.
     */
    private StudentsBean.ResultDataBean.DataItemsBean mStuBean;
    private NoticeDialog noticeDialog;
    /**
     * Created on the main thread, so the delayed prompt runs there and onDestroy can cancel it.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_stu_face_new);
        ButterKnife.bind(this);
        // Capture is armed from the start, so the first detected face fills the preview image
        // without pressing shoot.
        isGettingFace = true;
        initView();
    }


    private void initView() {
        // init runs before the intent is checked, so the detector is built even when the screen
        // then finishes.
        init();
        if (getIntent() != null) {
            mStuBean = (StudentsBean.ResultDataBean.DataItemsBean) getIntent().getSerializableExtra("stu");
        } else {
            finish();
        }
    }

    protected void init() {
        // Puts the face-rectangle surface above the camera preview with a see-through background,
        // so only the drawn rectangles cover the image.
        faceDetectorFace.setZOrderOnTop(true);
        faceDetectorFace.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // Stored camera preference, default 1. A stored 0 selects camera 0, and any other value,
        // such as 2, selects camera 1.
        mCameraSwitchCount = PreferenceHelper.readInt(this, "xhb", "defCamera", 1);


        /**
         * API配置参数
         */
        mDetectorProxy = new DetectorProxy.Builder<CameraPreview>(faceDetectorPreview)
                .setMinCameraPixels(3000000L)
                .setCheckListener(mCameraCheckListener)
                .setDataListener(mDataListener)
                .setFaceRectView(faceDetectorFace)
                .setDrawFaceRect(true)
                .setCameraId(mCameraSwitchCount == 0 ? 0 : 1)
                .setMaxFacesCount(2)
                .build();

        // The spoken prompt plays 3 s after setup, on the thread that created the Handler, unless
        // the screen is destroyed first.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                speak("请调整头像与手机的距离，将头像对准取景框拍摄");
            }
        }, 3000);

    }

    @OnClick({R.id.back_btn, R.id.camera_switch, R.id.btn_shoot, R.id.btn_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.camera_switch:
                switchCamera();
                break;
            case R.id.btn_shoot:
                // Re-arms capture only; the next frame with a face replaces the current bitmap.
                isGettingFace = true;
                break;
            case R.id.btn_upload:
                // A normal upload keeps the server's duplicate-face check on; only the notice
                // dialog resends with it off.
                postStuFace(false);
                break;
        }
    }

    /**
     * 切换相机
     */
    public boolean switchCamera() {
        // With one camera there is nothing to switch to. The camera is closed before the id
        // changes and reopened after, so the new id takes effect; id 1 becomes 0 and any other id
        // becomes 1.
        if (Camera.getNumberOfCameras() == 1) {
            return false;
        }
        if (mDetectorProxy == null) {
            return false;
        }
        mDetectorProxy.closeCamera();
        if (1 == mDetectorProxy.getCameraId()) {
            mDetectorProxy.setCameraId(0);
        } else {
            mDetectorProxy.setCameraId(1);
        }
        mDetectorProxy.openCamera();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mDetectorProxy != null) {
            // Starts detection each time the screen returns to the foreground, pairing with the
            // release in onStop.
            mDetectorProxy.detector();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending 3 s prompt so speak never runs on a destroyed screen.
        mHandler.removeCallbacksAndMessages(null);
        releaseMediaPlayer();
        System.gc();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The screen stays on only between onStart and onStop, while the preview is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDetectorProxy != null) {
            // Releasing here frees the camera while the screen is hidden; onResume starts
            // detection again.
            mDetectorProxy.release();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        releaseMediaPlayer();
    }

    /**
     * 摄像头检测类
     */
    private ICameraCheckListener mCameraCheckListener = new ICameraCheckListener() {
        @Override
        public void checkPermission(boolean isOpenCamera) {
            Log.i(Constant.TAG, "checkPermission" + isOpenCamera);
            if (!isOpenCamera) {
                ToastUtil.showToast("权限申请被拒绝，请进入设置打开权限再试！");
                finish();
            }
        }

        @Override
        public void checkPixels(long pixels, boolean isMatch) {
            Log.i(Constant.TAG, "checkPixels" + pixels);
            if (!isMatch) {
                ToastUtil.showToast("手机相机像素达不到要求！");
                finish();
            }
        }
    };

    private void releaseMediaPlayer() {
        // Released whether it is playing, preparing or done.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 数据反馈
     */
    private IDataListener mDataListener = new IDataListener() {
        @Override
        public void onDetectorData(DetectorData data) {
            // Every frame is stored, even when no capture is armed.
            mDetectorData = data;
            // When capture is armed, a frame with a face bitmap is kept and the flag drops, so
            // later frames cannot overwrite it until shoot is pressed. Frames without a face leave
            // capture armed.
            if (isGettingFace) {
                if (mDetectorData != null && mDetectorData.getFaceBitmap() != null) {
                    mBitmapFace1 = mDetectorData.getFaceBitmap();
                    if (mBitmapFace1 != null) {
                        // This callback runs off the UI thread, so the ImageView update is posted
                        // to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stuImg.setImageBitmap(mBitmapFace1);
                            }
                        });

                        isGettingFace = false;
                    } else {
                        isGettingFace = true;
                    }

                } else {
                    isGettingFace = true;
                }
            }
        }
    };

    /**
     * Shows a loading dialog and disarms capture, so the bitmap cannot change while it is sent.
     * Without a student or a captured face it closes the dialog, shows a toast and re-arms capture
     * instead of sending. isIgnoreSameStudent is false from the upload button and true when resent
     * from the duplicate notice.
     */
    private void postStuFace(boolean isIgnoreSameStudent) {
        mDialog = LoadingDialogUtil.createLoadingDialog(this, "加载中", true);
        isGettingFace = false;
        if (mStuBean != null) {
            if (mBitmapFace1!=null){
                OKHttpUtils.newBuilder().url(Constant.STU_BIND_FACE)
                        .postJson()
                        .addParam("cId", mStuBean.getCId())
                        .addParam("faceImageBase64", BitmapUtils.bitmapToBase64(mBitmapFace1))
                        .addParam("isIgnoreSameStudent", isIgnoreSameStudent)
                        .build().enqueue(new OKHttpCallBack<BindFaceBean>() {
                    @Override
                    public void onSuccess(BindFaceBean bindFaceBean) {
                        super.onSuccess(bindFaceBean);
                        if (mDialog != null) {
                            LoadingDialogUtil.closeDialog(mDialog);
                        }
                        if (bindFaceBean != null) {
                            // Code "10000" is taken as a handled request, and bindingState 1 as
                            // bound. Any other code only shows the server message and leaves
                            // capture disarmed, so shoot must be pressed before a new capture.
                            if ("10000".equals(bindFaceBean.getCode())) {
                                if (bindFaceBean.getResultData().getBindingState()==1) {
                                    ToastUtil.showToast("人脸绑定成功");
                                    // Posted sticky, so a subscriber that registers after this
                                    // screen closes still receives the bound face.
                                    EventBus.getDefault().postSticky(new BitMapEvent(mBitmapFace1));
                                    finish();
                                } else {
                                    // A face already bound to another student asks for
                                    // confirmation and keeps capture disarmed. Other refusals are
                                    // spoken, shown as a toast and re-arm capture.
                                    if (bindFaceBean.getResultData().isIsSameStudent()) {
                                        showNoticeDialog(bindFaceBean.getResultData().getSameStudentName(), bindFaceBean.getResultData().getSameStudentPhone());
                                    } else {
                                        speak(bindFaceBean.getResultData().getErrMsg());
                                        ToastUtil.showToast("人脸绑定失败" + bindFaceBean.getResultData().getErrMsg());
                                        isGettingFace = true;
                                    }
                                }
                            } else {
                                ToastUtil.showToast(bindFaceBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        super.onError(errorCode);
                        // Server-side errors and network failures both re-arm capture; only a
                        // network failure shows a toast.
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
                        Toast.makeText(AddStuFaceActivity.this, "人脸绑定失败，请重新上传", Toast.LENGTH_LONG).show();
                    }
                });

            }else {
                if (mDialog != null) {
                    LoadingDialogUtil.closeDialog(mDialog);
                }
                Toast.makeText(this, "请先采集拍摄人脸", Toast.LENGTH_LONG).show();
                isGettingFace = true;
            }

        } else {
            if (mDialog != null) {
                LoadingDialogUtil.closeDialog(mDialog);
            }
            isGettingFace = true;
            Toast.makeText(this, "请选择一位学员", Toast.LENGTH_LONG).show();
        }
    }


    private void showNoticeDialog(String name, String phone) {
        // Builds the duplicate warning from the other student's name and phone.
        String text = "系统通过此人脸检测到其他学员" + name + "(" + phone + "),请认真核对学员信息，是否继续上传？";
        noticeDialog = new NoticeDialog(this, "人脸信息重复", text, "继续上传", new InterfaceBack() {
            @Override
            public void onResponse(Object response) {
                noticeDialog.dismiss();
                postStuFace(true);
            }

            @Override
            public void onErrorResponse(Object response) {
                super.onErrorResponse(response);
                isGettingFace = true;

            }
        });
        noticeDialog.show();
    }


    /**
     * 语音播报
     */
    private void speak(String text) {
        // Null or empty text plays nothing. The text is appended to the request unchanged, and
        // playback starts only once asynchronous preparation completes. Exceptions from setting up
        // the player are printed and swallowed. The previous player is released first.
        if (!TextUtils.isEmpty(text)) {
            String url = "http://tts.baidu.com/text2audio?lan=zh&ie=UTF-8&spd=5&text=" + text;//text为所需要合成的文字

            if (url != null) {
                Uri uri = Uri.parse(url);
                try {
                    // Only one player exists at a time, so a prompt still playing is cut off by
                    // the new one.
                    releaseMediaPlayer();
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(this, uri);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setVolume(1, 1);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            Log.e("MediaPlayer ", "开始播放");
                            // Playback begins from the prepared callback, because prepareAsync
                            // returns before the stream is ready.
                            mp.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
