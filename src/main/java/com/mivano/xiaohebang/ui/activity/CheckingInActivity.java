/*
 * Runs a face check-in screen from camera frames. OpenCV preview frames are rotated for portrait
 * use, faces are found with an LBP cascade, and each face taken is cropped to 320x320 and matched
 * against the local white list and then the black list. A white-list hit sends the student id and
 * image to one endpoint. A black-list hit only speaks a notice. No local hit sends the image alone
 * to a second endpoint for server-side recognition. Successful replies are spoken, put at the
 * front of a horizontal list, and their face records are saved on a background thread. The
 * volatile isGettingFace gate links the camera thread to the UI-thread requests, so a new face is
 * taken only once the previous attempt has finished.
 */
package com.mivano.xiaohebang.ui.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.adapter.StuTempCheckAdapter;
import com.mivano.xiaohebang.bean.StuCheckIngBean;
import com.mivano.xiaohebang.bean.TempStuBean;
import com.mivano.xiaohebang.db.DatabaseHelper;
import com.mivano.xiaohebang.db.UserInfo;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.utils.BitmapUtils;
import com.mivano.xiaohebang.utils.Constant;
import com.mivano.xiaohebang.utils.FaceMatcher;
import com.mivano.xiaohebang.utils.HorizontalItemDecoration;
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

/**
 * As the OpenCV camera listener, the activity gets each preview frame in onCameraFrame on the
 * camera view's frame thread, and the Mat it returns is what the view draws.
 */
public class CheckingInActivity extends BaseActivity implements CameraBridgeViewBase.CvCameraViewListener2 {
    /**
     * These view fields are filled by the generated binding class when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.faceDetectView)
    CameraBridgeViewBase CameraView;

    @BindView(R.id.stu_face)
    ImageView stuFace;
    @BindView(R.id.stu_name)
    TextView stuName;
    @BindView(R.id.stu_phone)
    TextView stuPhone;
    @BindView(R.id.stu_sign_success)
    TextView stuSignSuccess;
    @BindView(R.id.stu_info)
    RelativeLayout stuInfo;
    @BindView(R.id.switch_camera)
    ImageView switchCamera;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    /**
     * Minimum face side in pixels passed to the detector. Zero means not yet computed;
     * onCameraFrame sets it once to 20% of the frame height, for example 96 for a 480-row frame.
     */
    private int mAbsoluteFaceSize = 0;
    private Mat mGray;
    private Mat mRgba;
    private CascadeClassifier mClassifier;     //级联分类器，用来检测特定目标
    /**
     * Holds the camera index loaded from preferences. switchCamera pre-increments it and applies
     * it modulo the camera count, so the stored value keeps growing while the applied index
     * cycles.
     */
    private int mCameraSwitchCount = 0;
    /**
     * Gate for submitting a face. It is cleared when a face is taken and set again at once after a
     * failed request, or 3000 ms after a reply or a black-list match. Each screen starts with it
     * open; volatile, as the camera thread reads what the UI thread writes.
     */
    private volatile boolean isGettingFace = true;
    /**
     * Code 99 means camera index 0 and 98 means any other index; onCameraFrame chooses its
     * portrait rotation and mirroring from this code.
     */
    private int cameraindex; //前后摄像头
    private android.media.MediaPlayer mediaPlayer;
    /**
     * Both matchers get fresh user lists from the database just before each match.
     */
    private FaceMatcher whiteMatcher;
    private FaceMatcher blackMatcher;
    private DatabaseHelper helper;
    /**
     * Replaced on every match on the camera thread. insterDb's worker thread reads their sizes to
     * decide when to clear the stored tables.
     */
    private List<UserInfo> mWhiteUserList;
    private List<UserInfo> mBlickUserList;
    private LinearLayoutManager manager;
    private StuTempCheckAdapter adapter;
    /**
     * Newest entry first; the same list object is handed to the adapter on every refresh.
     */
    private List<TempStuBean> stuData = new ArrayList<>();   //暂存被抓取的学员

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checking);
        // Binding must run before initView, because initView uses the bound views right away.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        stuInfo.setVisibility(View.GONE);
        // Loading may finish asynchronously, so mClassifier can still be null for the first
        // frames; onCameraFrame skips detection until it is set.
        loadOpenCV(this); //加载opencv，并初始化分类的
        CameraView.setVisibility(View.VISIBLE);
        CameraView.setCvCameraViewListener(this);
        // The saved index both selects the first camera and seeds the switch counter, so the first
        // switch moves to the next index from this one.
        mCameraSwitchCount = PreferenceHelper.readInt(this, "xhb", "defCamera", 1);
        CameraView.setCameraIndex(mCameraSwitchCount);
        // Same mapping as in switchCamera: index 0 gives 99 and every other index gives 98.
        cameraindex = mCameraSwitchCount == 0 ? 99 : 98;
        // Kept open for the activity's whole life and closed in onDestroy; onCameraFrame queries
        // it from the camera thread.
        helper = new DatabaseHelper(this);

        whiteMatcher = new FaceMatcher();
        blackMatcher = new FaceMatcher();
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(manager);
        recycler.addItemDecoration(new HorizontalItemDecoration(10, this));
    }

    /**
     * 更新adapter
     */
    private void updateView(){
        // The first call creates the adapter over stuData. Later calls pass the same list again
        // and redraw every row.
        if(adapter == null){
            adapter = new StuTempCheckAdapter(this,stuData);
            recycler.setAdapter(adapter);
        }else{
            adapter.setParams(stuData);
            adapter.notifyDataSetChanged();
        }
    }

    public void loadOpenCV(Context context) {

        // initDebug tries the native libraries packed with the app; the asynchronous load is used
        // only when that fails. The classifier needs the native library, so it is made once the
        // library is loaded.
        if (!OpenCVLoader.initDebug()) {
            // Handle initialization error
            OpenCVLoader.initAsync("3.4.0", this, new BaseLoaderCallback(this) {
                @Override
                public void onManagerConnected(int status) {

                    // The default branch catches every status other than SUCCESS and hands it to
                    // the base callback. Java still matches the SUCCESS case even though default
                    // is written first.
                    switch (status) {
                        // OpenCV初始化失败
                        default: {
                            super.onManagerConnected(status);
                            Log.w(TAG, "OpenCV loaded exception: " + status);
                            break;
                        }
                        // OpenCV初始化成功
                        case BaseLoaderCallback.SUCCESS: {
                            Log.w(TAG, "OpenCV loaded successfully");
                            initClassifier();
                            break;
                        }
                    }
                }
            });
        } else {
            // OpenCV在已经初始化完成。就可以直接使用了
            Log.w(TAG, "OpenCV library found inside package. Using it!");
            initClassifier();
        }
    }

    /**
     * 初始化分类器
     */
    private void initClassifier() {
        // CascadeClassifier loads from a file path, so the raw resource is copied into the app's
        // private cascade directory, overwriting any earlier copy. If any exception occurs, it is
        // printed and mClassifier stays as it was, null on first load, so no faces are detected.
        try {
            // load cascade file from application resources
            InputStream is = this.getResources().openRawResource(R.raw.lbpcascade_frontalface);
            File cascadeDir = this.getDir("cascade", Context.MODE_PRIVATE);// 在应用程序文件目录中创建名为cascade的目录
            File cascadeFile = new File(cascadeDir, "lbpcascade_frontalface.xml");
            FileOutputStream os = new FileOutputStream(cascadeFile); //在cascade目录中创建xml文件

            byte[] buffer = new byte[4096];
            int bytesRead;
            // Copies the resource in chunks of up to 4096 bytes until read returns -1 at end of
            // stream.
            while ((bytesRead = is.read(buffer)) != -1) {
                os.write(buffer, 0, bytesRead); // 通过os输出流将OpenCV自带的人脸识别模型文件复制进去
            }
            is.close();
            os.close();

            // Built only after both streams are closed, so the file is complete when the
            // classifier reads it.
            mClassifier = new CascadeClassifier(cascadeFile.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCameraViewStarted(int width, int height) {
        mGray = new Mat();
        mRgba = new Mat();
    }

    @Override
    public void onCameraViewStopped() {
        // Frees the native memory of the current frame Mats when the camera view stops.
        mGray.release();
        mRgba.release();
    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        mRgba = inputFrame.rgba();
        mGray = inputFrame.gray();

        // 竖屏时按摄像头方向旋转画面
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait handling: code 99 rotates clockwise, and code 98 rotates counter-clockwise
            // and then mirrors horizontally. Colour and gray frames get the same transforms so
            // that face rectangles found in gray fit the colour frame.
            if (cameraindex != 98) {
                if (cameraindex == 99) {
                    Core.rotate(mRgba, mRgba, Core.ROTATE_90_CLOCKWISE);
                    Core.rotate(mGray, mGray, Core.ROTATE_90_CLOCKWISE);
                }
            } else {
                Core.rotate(mRgba, mRgba, Core.ROTATE_90_COUNTERCLOCKWISE);
                Core.rotate(mGray, mGray, Core.ROTATE_90_COUNTERCLOCKWISE);
                Core.flip(mRgba, mRgba, 1);  //1表示水平镜像  0表示垂直镜像  -1表示水平垂直镜像
                Core.flip(mGray, mGray, 1);
            }
        }

        //设置检测窗体大小
        if (mAbsoluteFaceSize == 0) {
            // Uses the height after rotation. The positive check leaves the size at zero for very
            // short frames: 2 rows gives round(0.4) = 0, so the value is computed again on a later
            // frame, while 3 rows gives round(0.6) = 1.
            int height = mGray.rows();
            if (Math.round(height * 0.2f) > 0) {
                mAbsoluteFaceSize = Math.round(height * 0.2f);
            }
        }
        MatOfRect faces = new MatOfRect();
        // Scale step 1.1 between pyramid levels and at least 2 neighbouring hits per face. The
        // minimum size is the square computed above, and the empty maximum size sets no upper
        // bound.
        if (mClassifier != null) {
            //检测人脸并保存在faces中
            mClassifier.detectMultiScale(mGray, faces, 1.1, 2, Objdetect.CASCADE_SCALE_IMAGE,
                    new Size(mAbsoluteFaceSize, mAbsoluteFaceSize), new Size());
        }

        //获取人脸Rect数组
        Rect[] faceArray = faces.toArray();
        //画框
        Scalar rectColor = new Scalar(0, 255, 0, 255);
        // Every detected face gets an outline, but a face is submitted only while the gate is
        // open, and taking it closes the gate.
        for (Rect faceRect : faceArray) {
            final Bitmap bitmap;
            // The white and black lists are re-read from the database on the camera thread for
            // each submitted face, so recently stored records take part in the match.
            if (isGettingFace) {
                //每次识别前重新读取白名单和黑名单
                mWhiteUserList = helper.queryWhiteFaceDB();
                mBlickUserList = helper.queryBlackFaceDB();
                //将user设置进去
                whiteMatcher.setUsers(mWhiteUserList);
                blackMatcher.setUsers(mBlickUserList);
                // Closed before matching starts, so any later faces in this frame, and the frames
                // that follow, are only outlined until a callback reopens the gate.
                isGettingFace = false;

                // The crop is taken before this face's rectangle is drawn, so its outline does not
                // appear in the matched and uploaded image.
                Mat faceMat = new Mat(mRgba, faceRect);
                Imgproc.resize(faceMat, faceMat, new Size(320, 320));   //缩放为统一大小
                bitmap = Bitmap.createBitmap(faceMat.width(), faceMat.height(), Bitmap.Config.ARGB_8888);
                Utils.matToBitmap(faceMat, bitmap);
                //在白名单库中查找最符合的学员id
                final String userId = whiteMatcher.histogramMatch(mClassifier, bitmap);
                if (!"-1".equals(userId) && !"-2".equals(userId)) {
                    // The request and later view updates are posted to the UI thread, because this
                    // code runs on the frame thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast("使用本地白名单库识别");
                            postMatchStuData(userId, bitmap);
                        }
                    });
                } else {
                    //白名单未匹配时在黑名单库中查找
                    final String blackUserId = blackMatcher.histogramMatch(mClassifier, bitmap);
                    if (!"-1".equals(blackUserId) && !"-2".equals(blackUserId)) {
                        ToastUtil.showToast("使用黑名单初始库识别");
                        speak("未识别学员信息");
                        // Reopened after the same pause as a reply, on the UI thread's looper, as
                        // this runs on the camera's frame thread.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isGettingFace = true;
                            }
                        },3000);
                    } else {
                        // With no local match, the image goes to the server for recognition.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                postFaceMatch(bitmap);
                            }
                        });
                    }
                }
            }

            //在原图上开始绘制一个矩形
            Imgproc.rectangle(mRgba, faceRect.tl(), faceRect.br(), rectColor, 1);
        }
        //返回绘制了人脸框的彩色画面
        return mRgba;
    }

    /**
     * 白名单本地库匹配成功后，将学员id和人脸图片提交到后台签到
     */
    private void postMatchStuData(String studentId, final Bitmap bitmap){
        // With an empty id or no bitmap, the gate reopens at once and nothing is sent.
        if(TextUtils.isEmpty(studentId) || bitmap == null){
            isGettingFace = true;
            return;
        }
        isGettingFace = false;
        OKHttpUtils.newBuilder()
                .url(Constant.STU_CHECK_FACE)
                .postJson()
                .addParam("studentId",studentId)
                .addParam("faceImageBase64", BitmapUtils.bitmapToBase64(bitmap))
                .build()
                .enqueue(new OKHttpCallBack<StuCheckIngBean>() {
                    @Override
                    public void onSuccess(StuCheckIngBean t) {
                        super.onSuccess(t);
                        // A check-in is recorded only when all four conditions hold. Any other
                        // reply shows nothing, but the gate still reopens after the delay below.
                        if(t != null && t.getResultData() != null && t.getResultData().getCheckState() == 1 && t.getResultData().getCheckResult() != null){
                            StringBuilder sb = new StringBuilder();
                            sb.append(t.getResultData().getCheckResult().getStudentName());
                            sb.append(t.getResultData().getCheckResult().getCheckTypeDesc());
                            sb.append("成功");
                            speak(sb.toString());
                            TempStuBean checkIngBean = new TempStuBean();
                            checkIngBean.setStuId(t.getResultData().getCheckResult().getStudentId());
                            checkIngBean.setStuName(t.getResultData().getCheckResult().getStudentName());
                            checkIngBean.setCheckTime(t.getResultData().getCheckResult().getCheckTime());
                            // Maps the server's check type to a list type: type 0 with a non-empty
                            // deduction text gives 2, type 0 with an empty one gives 0, and any
                            // other type gives 1.
                            if (t.getResultData().getCheckResult().getCheckType() == 0) {
                                if(!TextUtils.isEmpty(t.getResultData().getCheckResult().getDeClassTimesDesc())){
                                    checkIngBean.setCheckType(2);
                                }else{
                                    checkIngBean.setCheckType(0);
                                }
                            } else {
                                checkIngBean.setCheckType(1);
                            }
                            checkIngBean.setStuFacrBm(bitmap);

                            // Insertion at index 0 keeps the newest check-in first in the
                            // horizontal list.
                            stuData.add(0,checkIngBean);
                            updateView();

                            // Saves any white or black face record carried in the reply into the
                            // local database.
                            insterDb(t);
                        }
                        // Capture resumes 3000 ms after any successful reply, whether or not it
                        // recorded a check-in. During the pause, frames only outline faces.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isGettingFace = true;
                            }
                        },3000);
                    }

                    @Override
                    public void onError(int code) {
                        super.onError(code);
                        // A server error reopens the gate at once, so the next frame with a face
                        // tries again.
                        isGettingFace = true;
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        // A network failure also reopens the gate at once, without the 3000 ms
                        // pause.
                        isGettingFace = true;
                    }
                });
    }

    /**
     * 调用后台进行人脸识别签到
     */
    private void postFaceMatch(final Bitmap bitmap){
        // Only the image is uploaded here, because the server both identifies the student and
        // records the check-in.
        if(bitmap == null){
            isGettingFace = true;
            return;
        }
        isGettingFace = false;
        OKHttpUtils.newBuilder()
                .url(Constant.STU_CHECK_FACE_2)
                .postJson()
                .addParam("faceImageBase64", BitmapUtils.bitmapToBase64(bitmap))
                .build()
                .enqueue(new OKHttpCallBack<StuCheckIngBean>() {

                    @Override
                    public void onSuccess(StuCheckIngBean t) {
                        super.onSuccess(t);
                        ToastUtil.showToast("使用后台识别");
                        if(t != null){
                            if("10000".equals(t.getCode())){  //10000成功, 10010失败
                                // State 1 takes the same recording path as the white-list flow.
                                // Otherwise the error text is spoken and shown only when it is
                                // non-empty and the reply flags it for speaking.
                                if(t.getResultData().getCheckState() == 1){
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(t.getResultData().getCheckResult().getStudentName());
                                    sb.append(t.getResultData().getCheckResult().getCheckTypeDesc());
                                    sb.append("成功");
                                    speak(sb.toString());
                                    TempStuBean checkIngBean = new TempStuBean();
                                    checkIngBean.setStuId(t.getResultData().getCheckResult().getStudentId());
                                    checkIngBean.setStuName(t.getResultData().getCheckResult().getStudentName());
                                    checkIngBean.setCheckTime(t.getResultData().getCheckResult().getCheckTime());
                                    checkIngBean.setStuFacrBm(bitmap);
                                    if (t.getResultData().getCheckResult().getCheckType() == 0) {
                                        if(!TextUtils.isEmpty(t.getResultData().getCheckResult().getDeClassTimesDesc())){
                                            checkIngBean.setCheckType(2);
                                        }else{
                                            checkIngBean.setCheckType(0);
                                        }
                                    } else {
                                        checkIngBean.setCheckType(1);
                                    }

                                    stuData.add(0,checkIngBean);
                                    updateView();

                                    insterDb(t);
                                }else{
                                    if (!TextUtils.isEmpty(t.getResultData().getErrMsg()) && t.getResultData().isSpeakErrMsg()) {
                                        speak(t.getResultData().getErrMsg());
                                        ToastUtil.showToast(t.getResultData().getErrMsg());
                                    }
                                }
                            }else if("10010".equals(t.getCode())){
                                ToastUtil.showToast(t.getMessage());
                            }
                        }
                        // Same 3000 ms pause as the white-list flow, run after every successful
                        // reply.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isGettingFace = true;
                            }
                        },3000);
                    }

                    @Override
                    public void onError(int code) {
                        super.onError(code);
                        isGettingFace = true;
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        super.onFailure(call, e);
                        isGettingFace = true;
                    }
                });
    }

    /**
     * 将后台获取到的学员信息添加到数据库
     */
    private void insterDb(final StuCheckIngBean t){
        // Database writes and the image fetch run on a new worker thread. The white and black
        // records are handled independently, and either may be absent.
        if(t == null){
            return;
        }
        // Opens a separate helper for the worker thread, and it is closed when the thread ends.
        final DatabaseHelper dba = new DatabaseHelper(this);
        new Thread(){
            @Override
            public void run() {
                super.run();
                if (t.getResultData().getFaceWhite() != null) {
                    if (!TextUtils.isEmpty(t.getResultData().getFaceWhite().getFaceUrl())) {
                        // Checks the list loaded at the last match, not the table itself. At 11 or
                        // more entries, both the list and the table are cleared before the insert,
                        // leaving just the new record.
                        if (mWhiteUserList.size() > 10) {
                            mWhiteUserList.clear();
                            dba.clearWhiteInfo();
                        }
                        UserInfo userInfo = new UserInfo();
                        userInfo.setcId(t.getResultData().getFaceWhite().getStudentId());
                        userInfo.setFaceKeyUrl(t.getResultData().getFaceWhite().getFaceUrl());
                        // The stored bitmap is obtained from the face URL by
                        // DatabaseHelper.getBitMBitmap on this worker thread.
                        userInfo.setBitmap(DatabaseHelper.getBitMBitmap(t.getResultData().getFaceWhite().getFaceUrl()));
                        dba.insertWhiteFaceDB(userInfo);
                        Log.e(Constant.TAG, "insertWhiteFaceDB");
                    }
                }

                if (t.getResultData().getFaceBlack() != null) {
                    if (!TextUtils.isEmpty(t.getResultData().getFaceBlack().getFaceUrl())) {
                        // Same rule as the white list: 11 or more loaded entries clear the black
                        // list and its table first.
                        if (mBlickUserList.size() > 10) {
                            mBlickUserList.clear();
                            dba.clearBlackInfo();
                        }
                        UserInfo userInfo = new UserInfo();
                        userInfo.setcId(t.getResultData().getFaceBlack().getStudentId());
                        userInfo.setFaceKeyUrl(t.getResultData().getFaceBlack().getFaceUrl());
                        userInfo.setBitmap(DatabaseHelper.getBitMBitmap(t.getResultData().getFaceBlack().getFaceUrl()));
                        dba.insertBlackFaceDB(userInfo);
                        Log.e(Constant.TAG, "insertBlackFaceDB");
                    }
                }
                dba.close();
            }
        }.start();
    }

    //启动相机
    @Override
    protected void onResume() {
        // The preview starts on every resume, because onStop disables it each time the screen is
        // hidden.
        super.onResume();
        if (CameraView != null) {
            //启动相机
            CameraView.enableView();
        }
    }

    //关闭相机
    @Override
    protected void onDestroy() {
        // Stops the camera, frees the player and closes the database helper opened in initView.
        super.onDestroy();
        disableCamera();
        releaseMediaPlayer();
        helper.close();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the display awake while the screen is visible; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the preview and any speech here means nothing keeps running while the screen is
        // hidden.
        disableCamera();
        releaseMediaPlayer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void disableCamera() {
        if (CameraView != null)
            CameraView.disableView();
    }

    /**
     * A playing player is stopped first, then released, and the field is set back to null.
     */
    private void releaseMediaPlayer() {
        // A playing player is stopped; any player is released and the field goes back to null.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @OnClick({R.id.switch_camera, R.id.back_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.switch_camera:
                boolean ret = switchCamera();
                // Shows a toast telling whether the camera switch succeeded or failed.
                Toast.makeText(getApplicationContext(), ret ? "摄像头切换成功" : "摄像头切换失败", Toast.LENGTH_SHORT).show();
                break;
            case R.id.back_btn:
                finish();
                break;
        }
    }

    /**
     * 切换相机
     */
    public boolean switchCamera() {
        // The camera count stays 0 below Gingerbread, so on those versions, and on devices with a
        // single camera, switching returns false and the view is left as it is.
        int cameraCount = 0;   //摄像头数量
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            cameraCount = Camera.getNumberOfCameras();
        }

        if (1 < cameraCount) {
            // Pre-increment, then modulo the count: for example, a saved index of 1 with two
            // cameras gives 2 % 2 = 0, which maps to code 99. The new index is not written back to
            // preferences.
            int index = ++mCameraSwitchCount % cameraCount;
            cameraindex = index == 0 ? 99 : 98;
            // The view is disabled and enabled again so that the new camera index takes effect.
            CameraView.disableView();
            CameraView.setCameraIndex(index);
            CameraView.enableView();
            return true;
        } else
            return false;
    }

    private void speak(String speakText) {
        // With empty text nothing is played; otherwise the text is URL-encoded into the query of a
        // remote text-to-speech GET request.
        String ttsGetUrl = null;
        if (!TextUtils.isEmpty(speakText)) {
            ttsGetUrl = "https://tts.baidu.com/text2audio?lan=zh&ie=UTF-8&spd=5&text=" + Uri.encode(speakText);
        }

        if (null == ttsGetUrl) {
            return;
        } else {
            // The URL is parsed into a Uri because MediaPlayer.setDataSource takes a Uri when
            // given a context.
            Uri uri = Uri.parse(ttsGetUrl);
            try {
                // Each call releases the previous player and makes a new one. Playback starts in
                // onPrepared once the async preparation ends.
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
                        mp.start();
                    }
                });
            } catch (Exception e) {
                // If any exception is thrown while setting up the player, it is printed and
                // nothing is spoken.
                e.printStackTrace();
            }
        }
    }
}
