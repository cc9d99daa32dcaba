/*
 * Runs a camera attendance screen: the face detector delivers frames, OpenCV finds the largest
 * face in each, and a local histogram matcher compares it with a whitelist held in a SQLite
 * helper. On a local match, the student id and a 320x320 face crop go to one check endpoint;
 * otherwise the whole detector bitmap goes to a server recognition endpoint. A successful check
 * speaks a message, adds a card to a horizontal list, saves the returned whitelist face, and may
 * open a dialog for picking a class time or a course. The volatile isGettingFace gates frames, and
 * isChooseClass holds recognition while a dialog is open. onResume starts detection and onStop
 * releases the camera.
 */
package com.mivano.xiaohebang.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Matrix;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mivano.xiaohebang.adapter.StuTempCheckAdapter;
import com.mivano.xiaohebang.bean.NeedCheckOutBean;
import com.mivano.xiaohebang.bean.StuCheckIngBean;
import com.mivano.xiaohebang.bean.TempStuBean;
import com.mivano.xiaohebang.custom.LoadingDialogUtil;
import com.mivano.xiaohebang.db.DatabaseHelper;
import com.mivano.xiaohebang.db.UserInfo;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.dialog.NeedDeClassTimesDialog;
import com.mivano.xiaohebang.ui.dialog.PopupsChooseStudentCouesesDialog;
import com.mivano.xiaohebang.utils.BitmapUtils;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.FaceMatcher;
import com.mivano.xiaohebang.utils.HorizontalItemDecoration;
import com.mivano.xiaohebang.utils.InterfaceBack;
import com.mivano.xiaohebang.utils.PreferenceHelper;
import com.mivano.xiaohebang.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.OpenCVLoader;
import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.opencv.objdetect.Objdetect;

/**
 * Screen state is split across threads: frames arrive on the detector thread, while network
 * results, dialogs and the student list are handled through the UI thread.
 */
public class CheckingInNewActivity extends BaseActivity {
    //设备切换相机按钮
    @BindView(R.id.switch_camera)
    ImageView switchCamera;
    //相机预览控件
    @BindView(R.id.face_detector_preview)
    CameraPreview faceDetectorPreview;
    //采集人脸框
    @BindView(R.id.face_detector_face)
    FaceRectView faceDetectorFace;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.test_img)
    ImageView testImg;
    @BindView(R.id.recycler)
    RecyclerView recycler;


    /**
     * Player for spoken check results; speak replaces it, and onStop and onDestroy release it.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Dialog for choosing which class time to record; speak-independent, it is recreated for each
     * check that returns choices, and any earlier one still showing is dismissed first.
     */
    private NeedDeClassTimesDialog needDeClassTimesDialog;
    private PopupsChooseStudentCouesesDialog popupsChooseStudentCouesesDialog;
    /**
     * 检测器
     */
    private DetectorProxy mDetectorProxy;
    /**
     * 相机切换计数
     */
    private int mCameraSwitchCount = 0;
    /**
     * 检测数据
     */
    private DetectorData mDetectorData;
    /**
     * 最小人脸尺寸
     */
    private int mAbsoluteFaceSize = 0;

    /**
     * Gate for the whole recognition loop: a detector frame is processed only while this is true.
     * It is cleared as soon as a frame is taken and set again on every exit path: at once on
     * failure or when no face is found, 2 s after a finished check, or when a choice dialog is
     * dismissed. Any new path that leaves it false stops recognition until the screen is reopened.
     * Volatile, as the detector thread reads what the UI thread writes.
     */
    private volatile boolean isGettingFace;
    /**
     * Loading dialog shown while a class-time or course choice is submitted; onDestroy dismisses
     * it if the screen closes mid-request.
     */
    private Dialog mDialog;
    private LinearLayoutManager manager;
    /**
     * Checked-in students for the list, newest first, because each success inserts at index 0.
     */
    private List<TempStuBean> stuData = new ArrayList<>();
    /**
     * Created on the first updateView call and reused after that.
     */
    private StuTempCheckAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checking_new);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Sets up the overlay and the detector; it must run before onResume, which calls detector() on
     * the proxy built here.
     */
    protected void init() {
        // The face rectangle view sits above the camera preview and has a translucent surface, so
        // the preview shows through around the drawn boxes.
        faceDetectorFace.setZOrderOnTop(true);
        faceDetectorFace.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        // Stored camera choice, 1 when unset; the builder below maps 0 to camera 0 and any other
        // value to camera 1, e.g. a stored 5 opens camera 1.
        mCameraSwitchCount = PreferenceHelper.readInt(this, "xhb", "defCamera", 1);
        // A camera below 3,000,000 pixels or a denied permission reports failure through
        // mCameraCheckListener, which closes the screen.
        mDetectorProxy = new DetectorProxy.Builder<>(faceDetectorPreview)
                .setMinCameraPixels(3000000L)//设备像素限制
                .setCheckListener(mCameraCheckListener)
                .setDataListener(mDataListener)//数据回调
                .setFaceRectView(faceDetectorFace)
                .setDrawFaceRect(true)//是否绘制人脸框
                .setCameraId(mCameraSwitchCount == 0 ? 0 : 1)
                .setMaxFacesCount(2)
                .build();
    }

    private void initView() {
        // loadOpenCV makes the classifier once the native library is loaded, because
        // CascadeClassifier needs it. The helper and whiteMatcher used by the frame callback are
        // also created here, before onResume starts detection.
        init();
        loadOpenCV(this);
        isGettingFace = true;
        helper = new DatabaseHelper(this);
        whiteMatcher = new FaceMatcher();
        // The checked-in list scrolls sideways, with a 10-unit gap added between cards by the item
        // decoration.
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new HorizontalItemDecoration(10,this));
    }

    /**
     * Shows stuData: the first call attaches a new adapter, and later calls hand it the same list
     * and redraw all items.
     */
    private void updateView(){
        if (adapter == null){
            adapter = new StuTempCheckAdapter(this,stuData);
            recycler.setAdapter(adapter);
        }else {
            adapter.setParams(stuData);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * 相机检测监听
     */
    private ICameraCheckListener mCameraCheckListener = new ICameraCheckListener() {
        // Any failed permission check ends the activity after a toast, because detection cannot
        // start without the camera.
        @Override
        public void checkPermission(boolean success) {
            Log.i(Constant.TAG, "checkPermission" + success);
            if (!success) {
                ToastUtil.showToast("权限申请被拒绝，请进入设置打开权限再试！");
                finish();
            }
        }

        // Called with the measured pixel count; a failure here means the 3,000,000-pixel minimum
        // set in init was not met.
        @Override
        public void checkPixels(long pixels, boolean success) {
            Log.i(Constant.TAG, "checkPixels" + pixels);
            if (!success) {
                ToastUtil.showToast("手机相机像素达不到要求！");
                finish();
            }
        }
    };


    /**
     * Uses the OpenCV library bundled in the APK when initDebug succeeds. Otherwise it asks the
     * OpenCV Manager to load version 3.4.0 asynchronously. Either way the classifier is made once
     * the library is loaded; any other status goes to the default handling in BaseLoaderCallback.
     */
    public void loadOpenCV(Context context) {
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("3.4.0", this, new BaseLoaderCallback(this) {
                @Override
                public void onManagerConnected(int status) {
                    if (status == SUCCESS) {
                        Log.w(TAG, "OpenCV loaded successfully");
                        initClassifier();
                    } else {
                        super.onManagerConnected(status);
                        Log.w(TAG, "OpenCV loaded exception: " + status);
                    }
                }
            });
        } else {
            Log.w(TAG, "OpenCV library found inside package. Using it!");
            initClassifier();
        }
    }

    /**
     * Stays null until initClassifier succeeds; while it is null, no face is ever found and each
     * frame just re-arms isGettingFace.
     */
    private CascadeClassifier mClassifier;
    private FaceMatcher blackMatcher, whiteMatcher;

    /**
     * Copies the bundled LBP frontal-face cascade from raw resources into a private app directory,
     * because CascadeClassifier loads from a file path, and then builds the classifier from that
     * copy.
     */
    private void initClassifier() {
        try {
            InputStream is = getResources().openRawResource(R.raw.lbpcascade_frontalface);
            File cascadeDir = getDir("cascade", Context.MODE_PRIVATE);
            File cascadeFile = new File(cascadeDir, "lbpcascade_frontalface.xml");
            FileOutputStream os = new FileOutputStream(cascadeFile);

            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[4096];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead);
            }
            is.close();
            os.close();
            // Runs again on each call, overwriting the earlier copy of the cascade file.
            mClassifier = new CascadeClassifier(cascadeFile.getAbsolutePath());
        } catch (Exception e) {
            // On any failure mClassifier keeps its old value, which is null on first use.
            e.printStackTrace();
        }
    }

    /**
     * Reloaded from the database on every frame taken; insterDb reads its size and may clear it
     * from its own thread.
     */
    private List<UserInfo> mWhiteUserList;
    /**
     * Opened in initView and closed in onDestroy; insterDb uses a separate helper instance.
     */
    private DatabaseHelper helper;
    /**
     * 数据回调
     */
    private IDataListener mDataListener = new IDataListener() {

        // Runs for every detector frame, but only does work while isGettingFace is true, so at
        // most one face is in recognition at a time.
        @Override
        public void onDetectorData(DetectorData detectorData) {
            // The latest frame is kept even when it is skipped, so postFaceMatch can clear its
            // bitmap later.
            mDetectorData = detectorData;
            if (isGettingFace) {
                if (mDetectorData != null && mDetectorData.getFaceBitmap() != null) {
                    // The whitelist is reloaded before each match, so faces saved by insterDb take
                    // part from the next frame on.
                    mWhiteUserList = helper.queryWhiteFaceDB();
                    whiteMatcher.setUsers(mWhiteUserList);
                    Bitmap raw = mDetectorData.getFaceBitmap();
                    // Closes the gate before the slow OpenCV and network work; every branch below,
                    // or a later callback, has to reopen it.
                    isGettingFace = false;
                    try {
                        // Converts the face bitmap to a Mat and then to grayscale, since the
                        // cascade classifier works on single-channel images.
                        Mat mat = new Mat();
                        Utils.bitmapToMat(raw, mat);
                        Mat gray = new Mat();
                        Imgproc.cvtColor(mat, gray, Imgproc.COLOR_RGBA2GRAY);
                        // Minimum face size is 20% of the first usable frame height and then stays
                        // fixed: a 480-row frame gives round(96.0) = 96 px; a 2-row frame gives
                        // round(0.4) = 0, so the size stays 0 and is tried again on the next
                        // frame.
                        if (mAbsoluteFaceSize == 0) {
                            int height = gray.rows();
                            if (Math.round(height * 0.2f) > 0) {
                                mAbsoluteFaceSize = Math.round(height * 0.2f);
                            }
                        }
                        int faceCount = 0; //人脸数量
                        int area, max = 0;
                        MatOfRect faces = new MatOfRect();
                        // Scale step 1.1 and at least 2 neighbours per detection; the empty
                        // maximum Size means no upper limit on face size.
                        if (mClassifier != null) {
                            mClassifier.detectMultiScale(gray, faces, 1.1, 2, Objdetect.CASCADE_SCALE_IMAGE,
                                    new Size(mAbsoluteFaceSize, mAbsoluteFaceSize),
                                    new Size());
                        }
                        // Picks the largest detected rectangle by area; because of >=, a tie goes
                        // to the later one. For example, 100x100 (10000) beats 80x120 (9600).
                        Rect maxRect = null;
                        Rect[] faceArray = faces.toArray();
                        for (Rect rect : faceArray) {
                            faceCount++;
                            area = rect.width * rect.height;
                            if (area >= max) {
                                max = area;
                                maxRect = rect;
                            }
                        }
                        // maxRect is non-null here, because any detection at all sets it when the
                        // first area 0 or more is compared with max = 0.
                        if (faceCount != 0) {
                            // Crops the largest face from the colour Mat and scales it to 320x320,
                            // so the matcher and the local-match upload always get the same size.
                            Mat image = new Mat(mat, maxRect);
                            Imgproc.resize(image, image, new Size(320d, 320d));
                            Bitmap bitmap = Bitmap.createBitmap(image.width(), image.height(), Bitmap.Config.ARGB_8888);
                            Utils.matToBitmap(image, bitmap);
                            // Any result other than "-1" or "-2" is taken as the student id of a
                            // whitelist match.
                            final String whiteResult = whiteMatcher.histogramMatch(mClassifier, bitmap);
                            // Both branches hop to the UI thread, because the check methods update
                            // views, play sound and show dialogs.
                            if (!"-1".equals(whiteResult) && !"-2".equals(whiteResult)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e(Constant.TAG, "使用本地白名单库识别");
                                        postMatchStuData(whiteResult, bitmap);
                                    }
                                });

                            } else {
                                //使用后台识别
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The server path uploads the full detector bitmap, not
                                        // the 320x320 crop used for a local match.
                                        postFaceMatch(raw);
                                    }
                                });
                            }
                        } else {
                            // No face in this frame, so the gate reopens and the next frame is
                            // tried at once.
                            isGettingFace = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An OpenCV or matcher exception counts as a miss, so recognition goes on
                        // with the next frame.
                        isGettingFace = true;
                    }
                } else {
                    // A frame without a face bitmap is skipped, but the gate is reopened for the
                    // next one.
                    isGettingFace = true;
                }
            }
        }
    };

    /**
     * 本地白名单识别到的学生，提交考勤
     *
     * @param stuId
     * @param stuBitmap
     */
    private void postMatchStuData(String stuId, final Bitmap stuBitmap) {
        // Sends a locally matched student id and face crop to the check endpoint; with an empty id
        // or no bitmap it only reopens the gate.
        if (!TextUtils.isEmpty(stuId) && stuBitmap != null) {
            isGettingFace = false;
            // The face crop travels as Base64 in the JSON body next to the student id.
            OKHttpUtils.newBuilder().url(Constant.STU_CHECK_FACE).postJson()
                    .addParam("studentId", stuId)
                    .addParam("faceImageBase64", BitmapUtils.bitmapToBase64(stuBitmap))
                    .build().enqueue(new OKHttpCallBack<StuCheckIngBean>() {
                @Override
                public void onSuccess(final StuCheckIngBean bean) {
                    // A check counts as done only when checkState is 1 and a check result is
                    // present; any other reply just goes on to the 2 s re-arm below.
                    super.onSuccess(bean);
                    if (bean != null && bean.getResultData() != null &&
                            bean.getResultData().getCheckState() == 1 && bean.getResultData().getCheckResult() != null) {
                        //考勤成功，播放考勤成功声音
                        String msg = bean.getResultData().getCheckResult().getStudentName() +
                                bean.getResultData().getCheckResult().getCheckTypeDesc() + "成功";
                        // Spoken text is the student name plus the check-type description plus the
                        // success word, e.g. a name followed by a sign-in label.
                        speak(msg);
                        //显示到界面
                        TempStuBean stuBean = new TempStuBean();
                        // Card type: checkType 0 with a non-empty deduction description becomes 2,
                        // checkType 0 with an empty one becomes 0, and any other checkType becomes
                        // 1.
                        stuBean.setStuId(bean.getResultData().getCheckResult().getStudentId());
                        stuBean.setStuName(bean.getResultData().getCheckResult().getStudentName());
                        stuBean.setCheckTime(bean.getResultData().getCheckResult().getCheckTime());
                        if (bean.getResultData().getCheckResult().getCheckType() == 0) {//签到
                            if (!TextUtils.isEmpty(bean.getResultData().getCheckResult().getDeClassTimesDesc())) {
                                stuBean.setCheckType(2);//扣课时
                            } else {
                                stuBean.setCheckType(0);//签到
                            }
                        } else {//签退
                            stuBean.setCheckType(1);
                        }
                        stuBean.setStuFacrBm(stuBitmap);
                        // Inserted at the front, so the newest check shows first in the horizontal
                        // list.
                        stuData.add(0,stuBean);
                        updateView();
                        //保存白名单
                        insterDb(bean);
                        // The check-on log id, which both choice submissions send as
                        // studentCheckOnLogId.
                        final String checkLogId = bean.getResultData().getCheckResult().getStudentCheckOnLogId();
                        // A non-empty class-time list means the server wants a choice;
                        // isChooseClass stops the 2 s re-arm below, so recognition waits until the
                        // dialog is dismissed.
                        if (bean.getResultData().getNeedDeClassTimes() != null &&
                                bean.getResultData().getNeedDeClassTimes().size() > 0) {
                            isChooseClass = true;
                            isGettingFace = false;
                            // Only one class-time dialog is kept: any earlier one still showing is
                            // dismissed before it is replaced.
                            if (needDeClassTimesDialog != null && needDeClassTimesDialog.isShowing()) {
                                needDeClassTimesDialog.dismiss();
                            }
                            needDeClassTimesDialog = new NeedDeClassTimesDialog(CheckingInNewActivity.this,bean.getResultData().getCheckResult().getStudentName(),bean.getResultData().getCheckResult().getStudentCheckOnLogId(),bean.getResultData().getNeedDeClassTimes(), new InterfaceBack() {
                                @Override
                                public void onResponse(Object response) {
                                    // A null choice means nothing was picked, so the dialog gets a
                                    // toast and recognition stays paused.
                                    if (response != null) {
                                        StuCheckIngBean.ResultDataBean.NeedDeClassTimesBean  needDeClassTimes = (StuCheckIngBean.ResultDataBean.NeedDeClassTimesBean) response;
                                       submitChoiceClass(checkLogId,needDeClassTimes.getClassTimesId());
                                    } else {
                                        ToastUtil.showToast("请选择记上课的课次！");
                                    }
                                }

                                // The dialog's error path reopens recognition and clears the
                                // choice hold.
                                @Override
                                public void onErrorResponse(Object error) {
                                    super.onErrorResponse(error);
                                    isGettingFace = true;
                                    isChooseClass = false;
                                }
                            });
                            needDeClassTimesDialog.show();
                            // Dismissal, whether from a successful submit or from the user, is
                            // what restarts recognition after a choice.
                            needDeClassTimesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isGettingFace = true;
                                    isChooseClass = false;
                                }
                            });

                        }
                        // Checked separately from the class-time list, so one reply can open both
                        // dialogs; dismissing either one restarts recognition.
                        if (bean.getResultData().getPopupsChooseStudentCoueses() != null) {
                            isGettingFace = false;
                            isChooseClass = true;
                            if (popupsChooseStudentCouesesDialog != null && popupsChooseStudentCouesesDialog.isShowing()) {
                                popupsChooseStudentCouesesDialog.dismiss();
                            }
                            // Same flow as the class-time dialog, but the chosen course id goes to
                            // submitStudentCourse.
                            popupsChooseStudentCouesesDialog = new PopupsChooseStudentCouesesDialog(CheckingInNewActivity.this,bean.getResultData().getCheckResult().getStudentName(),bean.getResultData().getCheckResult().getStudentCheckOnLogId(),bean.getResultData().getPopupsChooseStudentCoueses(), new InterfaceBack() {
                                @Override
                                public void onResponse(Object response) {
                                    if (response != null) {
                                        StuCheckIngBean.ResultDataBean.PopupsChooseStudentCouesesBean  popupsChooseStudentCoueses = (StuCheckIngBean.ResultDataBean.PopupsChooseStudentCouesesBean) response;
                                        submitStudentCourse(checkLogId,popupsChooseStudentCoueses.getCourseId());
                                    } else {
                                        ToastUtil.showToast("请选择记上课的课程！");
                                    }
                                }

                                @Override
                                public void onErrorResponse(Object error) {
                                    super.onErrorResponse(error);
                                    isGettingFace = true;
                                    isChooseClass = false;
                                }
                            });
                            popupsChooseStudentCouesesDialog.show();
                            popupsChooseStudentCouesesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    isGettingFace = true;
                                    isChooseClass = false;
                                }
                            });
                        }

                    }
                    // Without a pending choice, recognition restarts 2 s after the reply, so the
                    // same face is not checked again at once; the delay goes through a Handler on
                    // the thread that runs onSuccess.
                    if (!isChooseClass) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isGettingFace = true;
                            }
                        }, 2000);
                    }
                }

                // A network failure or an error code reopens recognition right away, without the 2
                // s pause.
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    isGettingFace = true;
                }

                @Override
                public void onError(int code) {
                    super.onError(code);
                    isGettingFace = true;
                }
            });

        } else {
            // Nothing was sent, so the gate reopens at once.
            isGettingFace = true;
        }
    }
    /**
     * True while a class-time or course dialog waits for a choice; it stops the 2 s re-arm after a
     * check and is cleared on dismiss or dialog error.
     */
    private boolean isChooseClass;
    /**
     * 匹配到的人脸，请求后台识别
     *
     * @param stuBitmap
     */
    private void postFaceMatch(final Bitmap stuBitmap) {
        // Sends the whole face bitmap for server-side recognition; a null bitmap only reopens the
        // gate.
        if (stuBitmap != null) {
            isGettingFace = false;
            // Unlike postMatchStuData, no student id is sent, so the server identifies the student
            // from the image alone.
            OKHttpUtils.newBuilder().url(Constant.STU_CHECK_FACE_2).postJson()
                    .addParam("faceImageBase64", BitmapUtils.bitmapToBase64(stuBitmap))
                    .build().enqueue(new OKHttpCallBack<StuCheckIngBean>() {
                @Override
                public void onSuccess(final StuCheckIngBean bean) {
                    super.onSuccess(bean);
                    Log.e(Constant.TAG, "使用后台识别");
                    if (bean != null) {
                        // Only code "10000" is handled as a check reply; "10010" shows the server
                        // message, and any other code falls through to the re-arm without
                        // feedback.
                        if ("10000".equals(bean.getCode())) {
                            // checkState 1 follows the same success flow as the local-match path:
                            // speech, list card, whitelist save and the optional choice dialogs.
                            if (bean.getResultData().getCheckState() == 1) {
                                //考勤成功，播放考勤成功声音
                                String msg = bean.getResultData().getCheckResult().getStudentName() +
                                        bean.getResultData().getCheckResult().getCheckTypeDesc() + "成功";
                                speak(msg);
                                //显示到界面
                                TempStuBean stuBean = new TempStuBean();
                                stuBean.setStuId(bean.getResultData().getCheckResult().getStudentId());
                                stuBean.setStuName(bean.getResultData().getCheckResult().getStudentName());
                                stuBean.setCheckTime(bean.getResultData().getCheckResult().getCheckTime());
                                stuBean.setStuFacrBm(stuBitmap);
                                if (bean.getResultData().getCheckResult().getCheckType() == 0) {//签到
                                    if (!TextUtils.isEmpty(bean.getResultData().getCheckResult().getDeClassTimesDesc())) {
                                        stuBean.setCheckType(2);//扣课时
                                    } else {
                                        stuBean.setCheckType(0);//签到
                                    }
                                } else {//签退
                                    stuBean.setCheckType(1);
                                }
                                stuData.add(0,stuBean);
                                updateView();
                                //保存白名单
                                insterDb(bean);
                                final String checkLogId = bean.getResultData().getCheckResult().getStudentCheckOnLogId();
                                // Class-time and course choices work as in postMatchStuData,
                                // reusing the same dialog fields, so a dialog from either path
                                // replaces the other's.
                                if (bean.getResultData().getNeedDeClassTimes() != null &&
                                        bean.getResultData().getNeedDeClassTimes().size() > 0) {
                                    isChooseClass = true;
                                    isGettingFace = false;
                                    if (needDeClassTimesDialog != null && needDeClassTimesDialog.isShowing()) {
                                        needDeClassTimesDialog.dismiss();
                                    }
                                    needDeClassTimesDialog = new NeedDeClassTimesDialog(CheckingInNewActivity.this,bean.getResultData().getCheckResult().getStudentName(),bean.getResultData().getCheckResult().getStudentCheckOnLogId(),bean.getResultData().getNeedDeClassTimes(), new InterfaceBack() {
                                        @Override
                                        public void onResponse(Object response) {
                                            if (response != null) {
                                                StuCheckIngBean.ResultDataBean.NeedDeClassTimesBean  needDeClassTimes = (StuCheckIngBean.ResultDataBean.NeedDeClassTimesBean) response;
                                                submitChoiceClass(checkLogId,needDeClassTimes.getClassTimesId());
                                            } else {
                                                ToastUtil.showToast("请选择记上课的课次！");
                                            }
                                        }

                                        @Override
                                        public void onErrorResponse(Object error) {
                                            super.onErrorResponse(error);
                                            isGettingFace = true;
                                            isChooseClass = false;
                                        }
                                    });
                                    needDeClassTimesDialog.show();
                                    needDeClassTimesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            isGettingFace = true;
                                            isChooseClass = false;
                                        }
                                    });

                                }
                                if (bean.getResultData().getPopupsChooseStudentCoueses() != null) {
                                    isGettingFace = false;
                                    isChooseClass = true;
                                    if (popupsChooseStudentCouesesDialog != null && popupsChooseStudentCouesesDialog.isShowing()) {
                                        popupsChooseStudentCouesesDialog.dismiss();
                                    }
                                    popupsChooseStudentCouesesDialog = new PopupsChooseStudentCouesesDialog(CheckingInNewActivity.this,bean.getResultData().getCheckResult().getStudentName(),bean.getResultData().getCheckResult().getStudentCheckOnLogId(),bean.getResultData().getPopupsChooseStudentCoueses(), new InterfaceBack() {
                                        @Override
                                        public void onResponse(Object response) {
                                            if (response != null) {
                                                StuCheckIngBean.ResultDataBean.PopupsChooseStudentCouesesBean  popupsChooseStudentCoueses = (StuCheckIngBean.ResultDataBean.PopupsChooseStudentCouesesBean) response;
                                                submitStudentCourse(checkLogId,popupsChooseStudentCoueses.getCourseId());
                                            } else {
                                                ToastUtil.showToast("请选择记上课的课程！");
                                            }
                                        }

                                        @Override
                                        public void onErrorResponse(Object error) {
                                            super.onErrorResponse(error);
                                            isGettingFace = true;
                                            isChooseClass = false;
                                        }
                                    });
                                    popupsChooseStudentCouesesDialog.show();
                                    popupsChooseStudentCouesesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            isGettingFace = true;
                                            isChooseClass = false;
                                        }
                                    });
                                }

                            } else {
                                // A failed check shows its error message; it is also spoken when
                                // the reply asks for speech, except for two frequent
                                // capture-quality messages that are shown only.
                                if (!TextUtils.isEmpty(bean.getResultData().getErrMsg())) {
                                    //考勤失败
                                    if (bean.getResultData().isSpeakErrMsg() && !"请将脸部置于采集框内".equals(bean.getResultData().getErrMsg())
                                            && !"人脸图像过于模糊".equals(bean.getResultData().getErrMsg())) {
                                        speak(bean.getResultData().getErrMsg());
                                    }
                                    ToastUtil.showToast(bean.getResultData().getErrMsg());
                                }
                            }

                        } else if ("10010".equals(bean.getCode())) {
                            ToastUtil.showToast(bean.getMessage());
                        }
                    }
                    // Clears the face bitmap of the latest frame, so that frame is not handled
                    // again as a face.
                    if (mDetectorData != null) {
                        mDetectorData.setFaceBitmap(null);
                    }
                    // Same re-arm rule as the local-match path: a 2 s pause unless a choice dialog
                    // is holding recognition.
                    if (!isChooseClass) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("zxxx", "postDelayed isGettingFace = true");
                                isGettingFace = true;
                            }
                        }, 2000);
                    }
                }

                // Transport failures and error codes reopen recognition at once.
                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    isGettingFace = true;
                }

                @Override
                public void onError(int code) {
                    super.onError(code);
                    isGettingFace = true;
                }
            });
        } else {
            // No image, so nothing is sent and the gate reopens.
            isGettingFace = true;
        }
    }


    /**
     * Saves the whitelist face from a check reply on a background thread, because getBitMBitmap
     * fetches the image from its URL.
     */
    private void insterDb(final StuCheckIngBean bean) {
        if (bean != null) {
            // A separate helper is opened for this thread and closed at its end, apart from the
            // activity's own helper.
            final DatabaseHelper helper = new DatabaseHelper(CheckingInNewActivity.this);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // Only replies carrying a whitelist entry with a non-empty face URL are
                    // stored.
                    if (bean.getResultData().getFaceWhite() != null && !TextUtils.isEmpty(bean.getResultData().getFaceWhite().getFaceUrl())) {
                        // The whitelist is capped by a reset: with 11 or more cached entries, both
                        // the list and the table are cleared, so after this insert the table holds
                        // one face.
                        if (mWhiteUserList.size() > 10) {
                            mWhiteUserList.clear();
                            helper.clearWhiteInfo();
                        }
                        UserInfo userInfo = new UserInfo();
                        userInfo.setcId(bean.getResultData().getFaceWhite().getStudentId());
                        userInfo.setFaceKeyUrl(bean.getResultData().getFaceWhite().getFaceUrl());
                        userInfo.setBitmap(DatabaseHelper.getBitMBitmap(bean.getResultData().getFaceWhite().getFaceUrl()));
                        // New faces join matching from the next frame, when onDetectorData reloads
                        // the whitelist.
                        helper.insertWhiteFaceDB(userInfo);
                        Log.e(Constant.TAG, "insertWhiteFaceDB");
                    }
                    helper.close();
                }
            }.start();
        }
    }

    /**
     * Detection starts on each resume, because onStop releases the detector.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDetectorProxy != null) {
            mDetectorProxy.detector();
        }
    }


    /**
     * Stops any speech, closes the activity's database helper and dismisses a loading dialog that
     * is still open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseMediaPlayer();
        helper.close();
        System.gc();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Keeps the screen on while the screen is visible; onStop clears the flag.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Frees the camera and stops speech whenever the screen is hidden; onResume restarts
     * detection.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mDetectorProxy != null) {
            mDetectorProxy.release();
        }
        releaseMediaPlayer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Stops playback first if it is running, then releases and clears the field, so later calls do
     * nothing.
     */
    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * The switch button toggles the camera, and the back button closes the screen.
     */
    @OnClick({R.id.switch_camera, R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.switch_camera:
                //相机切换
                switchCamera();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * 切换摄像头
     *
     * @return
     */
    public boolean switchCamera() {
        // Nothing to switch to with only one camera, or before init has built the detector.
        if (Camera.getNumberOfCameras() == 1) {
            return false;
        }
        if (mDetectorProxy == null) {
            return false;
        }
        //先释放摄像头，在new 转换索引
        mDetectorProxy.closeCamera();
        // Toggles camera 1 to 0, and any other id to 1; the camera is closed before the id changes
        // and reopened after it. The choice is not written back to the "defCamera" preference.
        if (mDetectorProxy.getCameraId() == 1) {
            mDetectorProxy.setCameraId(0);
        } else {
            mDetectorProxy.setCameraId(1);
        }
        mDetectorProxy.openCamera();
        return true;
    }

    /**
     * 文字转语音语音
     *
     * @param results
     */
    private void speak(final String results) {
        // Plays the text through a remote text-to-speech URL, with the text URL-encoded into the
        // query; empty text plays nothing.
        if (!TextUtils.isEmpty(results)) {
            String ttsGetUrl = "http://tts.baidu.com/text2audio?lan=zh&ie=UTF-8&spd=5&text=" + Uri.encode(results);
            if (ttsGetUrl != null) {
                Uri mediaUri = Uri.parse(ttsGetUrl);
                try {
                    // Any earlier player is released first, so a new message cuts off the one
                    // still playing.
                    releaseMediaPlayer();
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(CheckingInNewActivity.this, mediaUri);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // Prepared asynchronously so the UI thread does not wait for the download;
                    // playback starts in onPrepared.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setVolume(1, 1);
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            Log.e("MediaPlayer ", "开始播放");
                            player.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns a copy of the bitmap rotated by angle degrees (a 640x480 bitmap rotated 90 becomes
     * 480x640) and recycles the source when a new bitmap was made, so the caller must not use the
     * input afterwards.
     */
    private Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        // createBitmap can return the same object for a no-op transform; in that case it must not
        // be recycled.
        if (resizedBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return resizedBitmap;
    }



    /**
     * 提交记上课内容
     *
     * @param checkLogId
     */
    private void submitChoiceClass(String checkLogId,String classTimesId) {
        // Submits the chosen class time for the check log; empty ids send nothing and leave the
        // dialog open.
        if (!TextUtils.isEmpty(checkLogId) && !TextUtils.isEmpty(classTimesId)) {
            // The loading dialog is created here; each callback closes it.
            mDialog = LoadingDialogUtil.createLoadingDialog(CheckingInNewActivity.this, "提交中", true);
            OKHttpUtils.newBuilder().url(Constant.CHECK_CHOICE_CLASS).postJson()
                    .addParam("studentCheckOnLogId",checkLogId)
                    .addParam("classTimesId",classTimesId)//选择的课次id
                    .build().enqueue(new OKHttpCallBack<NeedCheckOutBean>() {
                @Override
                public void onSuccess(NeedCheckOutBean bean) {
                    super.onSuccess(bean);
                    // Success reopens recognition and dismisses the class-time dialog, whose
                    // dismiss listener also sets these flags.
                    isGettingFace = true;
                    isChooseClass = false;
                    needDeClassTimesDialog.dismiss();
                    if (mDialog != null) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记课次成功！");
                }

                @Override
                public void onError(int code) {
                    super.onError(code);
                    // On failure recognition stays paused and the dialog stays open, so the user
                    // can pick again or dismiss it.
                    isGettingFace = false;
                    isChooseClass = true;
                    if (mDialog != null) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记课次失败！");
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    isGettingFace = false;
                    isChooseClass = true;
                    if (mDialog != null) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记课次失败！");
                }
            });
        }
    }
    /**
     * 提交记上课记录
     *
     * @param checkLogId
     */
    private void submitStudentCourse(String checkLogId,String couresId) {
        // Submits the chosen course for the check log, in the same way as submitChoiceClass.
        if (!TextUtils.isEmpty(checkLogId) && !TextUtils.isEmpty(couresId)) {
            mDialog = LoadingDialogUtil.createLoadingDialog(CheckingInNewActivity.this, "提交中", true);
            OKHttpUtils.newBuilder().url(Constant.CHECK_CHOICE_STU_COURSE).postJson()
                    .addParam("studentCheckOnLogId",checkLogId)
                    .addParam("courseId",couresId)//选择的课程id
                    .build().enqueue(new OKHttpCallBack<NeedCheckOutBean>() {
                @Override
                public void onSuccess(NeedCheckOutBean bean) {
                    super.onSuccess(bean);
                    // Dismissing the course dialog also reopens recognition through its dismiss
                    // listener.
                    popupsChooseStudentCouesesDialog.dismiss();
                    isGettingFace = true;
                    isChooseClass = false;
                    if (mDialog != null) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记上课课程成功！");
                }

                @Override
                public void onError(int code) {
                    super.onError(code);
                    // Failure keeps recognition paused with the course dialog still showing, so a
                    // retry or a dismissal decides what happens next.
                    isGettingFace = false;
                    isChooseClass = true;
                    if (mDialog != null) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记上课课程失败！");
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    super.onFailure(call, e);
                    isGettingFace = false;
                    isChooseClass = true;
                    if (mDialog != null) {
                        LoadingDialogUtil.closeDialog(mDialog);
                    }
                    ToastUtil.showToast("记上课课程失败！");
                }
            });
        }
    }
}
