/*
 * Robolectric tests for the app's face-collection screens, run end to end against the test server
 * held in the server field from AppTest. Each test opens a screen, with a student extra or through
 * the student picker, and feeds a synthetic NV21 preview frame through the camera the screen
 * opened. It then reads back the bitmap shown in stu_img, presses upload and checks the toasts,
 * dialogs, the sticky BitMapEvent and what the server serves. Setup builds the two shadow cameras
 * and clears every bound face, and teardown drops the sticky event. Helpers idle the main looper
 * after each step so posted UI work has run before the assertions.
 */
package com.mivano.xiaohebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StudentsBean;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.activity.AddFaceActivity;
import com.mivano.xiaohebang.ui.activity.AddFaceNewActivity;
import com.mivano.xiaohebang.ui.activity.AddStuFaceActivity;
import com.mivano.xiaohebang.ui.activity.ChooseStuActivity;
import com.mivano.xiaohebang.ui.dialog.NoticeDialog;
import com.mivano.xiaohebang.utils.BitMapEvent;
import com.mivano.xiaohebang.utils.Constant;
import com.vise.face.CameraPreview;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.opencv.android.JavaCameraView;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import server.Store;

public class FaceCollectTest extends AppTest {

    /** A device with a back (0) and a front (1) camera of 12 MP; no face bound on the server. */
    @Before
    public void camerasAndNoFaces() {
        // This must come before any screen is built, because each test's setup() opens a camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // facing equals the id: 0 is Camera.CameraInfo.CAMERA_FACING_BACK and 1 is
            // CAMERA_FACING_FRONT, so camera 1 is the front one.
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            Camera c = Camera.open(id);
            Camera.Parameters p = c.getParameters();
            // This sets a single 4000x3000 picture size, the 12 MP the class comment speaks of;
            // the camera is then released so the id is free for the screens to open.
            p.set("picture-size-values", "4000x3000");
            c.setParameters(p);
            c.release();
        }
        // The store is reset under its own lock, as the last test reads it. Clearing faceId on
        // every student keeps an earlier test's binding out of a like-face check.
        synchronized (server.store) {
            server.store.faces.clear();
            for (Store.Student s : server.store.students) {
                s.faceId = null;
            }
        }
    }

    /** The bound face stays posted (sticky) in the app; later tests start without it. */
    @After
    public void dropPostedFace() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * The bean carries only the cId, which is all the screens get as the "stu" extra; its other
     * fields keep their defaults.
     */
    private static StudentsBean.ResultDataBean.DataItemsBean stu(String id) {
        StudentsBean.ResultDataBean.DataItemsBean stu = new StudentsBean.ResultDataBean.DataItemsBean();
        stu.setCId(id);
        return stu;
    }

    /**
     * An NV21 frame of the camera's preview size showing the photo (a test resource; null: an empty
     * grey picture), as a sensor turned a quarter clockwise (turn 1), anticlockwise (-1) or not (0) sees it.
     */
    private static byte[] frame(Camera camera, String photo, int turn) throws Exception {
        // The frame uses the preview size the camera reports, so its length fits the preview
        // callback: w*h luma bytes plus w*h/2 interleaved chroma bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // With a turn, the upright picture is portrait, h wide and w high, because the sensor sees
        // it on its side.
        BufferedImage up = new BufferedImage(turn == 0 ? w : h, turn == 0 ? h : w, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = up.createGraphics();
        g.setColor(java.awt.Color.GRAY);
        g.fillRect(0, 0, up.getWidth(), up.getHeight());
        // The photo is scaled to a square of the shorter side and centred on the grey; for
        // example, a 640 by 480 picture gets a 480 square drawn at (80, 0).
        int s = Math.min(up.getWidth(), up.getHeight());
        if (photo != null) {
            g.drawImage(ImageIO.read(FaceCollectTest.class.getResource("/" + photo)), (up.getWidth() - s) / 2, (up.getHeight() - s) / 2, s, s, null);
        }
        byte[] nv21 = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Each sensor pixel is mapped back to the upright picture. With turn 1, sensor (x,
                // y) reads up(y, w-1-x), so sensor column 0 comes from the upright bottom row;
                // with -1 it reads up(h-1-y, x).
                int rgb = turn == 0 ? up.getRGB(x, y) : turn == 1 ? up.getRGB(y, w - 1 - x) : up.getRGB(h - 1 - y, x);
                int r = rgb >> 16 & 255, gr = rgb >> 8 & 255, b = rgb & 255;
                // This is luma with BT.601 weights; the cast stores the 0 to 255 value in a signed
                // byte, so 200 becomes -56 with the same bits.
                nv21[y * w + x] = (byte) (0.299 * r + 0.587 * gr + 0.114 * b);
                // Chroma is sampled once per 2x2 block, from its top-left pixel. NV21 keeps one
                // row of w bytes for every two image rows, V (Cr) first and then U (Cb), so an
                // even (x, y) writes offsets w*h + (y/2)*w + x and x+1. A grey pixel with r = g =
                // b = 128 gives 128 for both.
                if (y % 2 == 0 && x % 2 == 0) {
                    nv21[w * h + y / 2 * w + x] = (byte) (128 + 0.5 * r - 0.419 * gr - 0.081 * b);
                    nv21[w * h + y / 2 * w + x + 1] = (byte) (128 - 0.169 * r - 0.331 * gr + 0.5 * b);
                }
            }
        }
        return nv21;
    }

    /**
     * The click runs, then everything posted to the main looper, so handlers and UI updates set
     * off by the click are done on return.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The student's faceKeyUrl in the student list, as the app reads it. */
    private static String faceKeyUrl(String id) {
        // A one-element array lets the anonymous callback set a result that the method can read
        // afterwards.
        String[] url = new String[1];
        // This asks for the first 100 students of any type and keeps the faceKeyUrl of the row
        // whose cId matches.
        OKHttpUtils.newBuilder().url(Constant.STU_PAGING).postJson().addParam("pageCurrent", 1).addParam("pageSize", 100)
                .addParam("studentType", "").build().enqueue(new OKHttpCallBack<StudentsBean>() {
                    @Override
                    public void onSuccess(StudentsBean bean) {
                        for (StudentsBean.ResultDataBean.DataItemsBean s : bean.getResultData().getDataItems()) {
                            if (id.equals(s.getCId())) {
                                url[0] = s.getFaceKeyUrl();
                            }
                        }
                    }
                });
        // The wait lasts until the callback stores a non-null value; a student with no bound face
        // reads as an empty string, as noFaceInSightAsksToTakeOneAndSendsNothing expects.
        await(() -> url[0] != null);
        return url[0];
    }

    /** The face the server serves at the student's faceKeyUrl is the one the screen captured. */
    private static void assertServerHolds(String id, Bitmap captured) throws Exception {
        String url = faceKeyUrl(id);
        // A bound face is served under /face/, and the url is the failure message, so a wrong
        // value shows in the report.
        assertTrue(url, url.startsWith("/face/"));
        BufferedImage served;
        // faceKeyUrl is a path, so it is resolved against the local test server's port; the bytes
        // are read whole and decoded with ImageIO.
        try (InputStream in = new URL("http://127.0.0.1:" + server.port() + url).openStream()) {
            served = ImageIO.read(new ByteArrayInputStream(in.readAllBytes()));
        }
        // Only the dimensions are compared, so this checks that the stored image has the captured
        // bitmap's size, not its pixels.
        assertEquals(captured.getWidth(), served.getWidth());
        assertEquals(captured.getHeight(), served.getHeight());
    }

    private static Bitmap shown(Activity activity) {
        // This assumes stu_img holds a BitmapDrawable; the tests compare these bitmaps to tell a
        // new capture from the one shown before.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.stu_img)).getDrawable()).getBitmap();
    }

    static AddStuFaceActivity stuFaceScreen(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddStuFaceActivity.class).putExtra("stu", stu(id));
        // setup() takes the activity through create, start, resume and visible, so the screen is
        // showing when this returns.
        return Robolectric.buildActivity(AddStuFaceActivity.class, intent).setup().get();
    }

    /** Binds the photo's face to the student through the student's own face screen. */
    private static void bindFace(String id, String photo) throws Exception {
        AddStuFaceActivity screen = stuFaceScreen(id);
        capture(screen, photo, 0);
        click(screen, R.id.btn_upload);
        // The bind counts as done only once the screen finishes, so a later screen's upload meets
        // this face on the server.
        await(screen::isFinishing);
    }

    /** Presses retake and hands the screen's open camera a frame of the photo. */
    static void capture(Activity activity, String photo, int turn) throws Exception {
        // Retake comes first, so the frame that follows is taken even when the screen still shows
        // an earlier face.
        click(activity, R.id.btn_shoot);
        show(activity, photo, turn);
    }

    /** Hands the screen's open camera a frame of the photo. */
    private static void show(Activity activity, String photo, int turn) throws Exception {
        View view = activity.findViewById(R.id.CameraView);
        // There are two kinds of screen: some hold an OpenCV JavaCameraView as CameraView, the
        // others a CameraPreview as face_detector_preview, and each gives access to its Camera.
        Camera camera = view != null ? ((JavaCameraView) view).getCamera()
                : ((CameraPreview) activity.findViewById(R.id.face_detector_preview)).getCamera();
        // The shadow camera passes the frame to the preview callback the screen registered; idling
        // then runs the UI work that the frame posts.
        shadowOf(camera).invokePreviewCallback(frame(camera, photo, turn));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stuFaceScreenCollectsAndBindsTheFace() throws Exception {
        AddStuFaceActivity activity = stuFaceScreen("s2");
        capture(activity, "face1.jpg", 0);
        Bitmap face = shown(activity);
        click(activity, R.id.btn_upload);
        await(activity::isFinishing);
        // A successful upload ends with the bind-success toast and the screen finishing.
        assertEquals("人脸绑定成功", ShadowToast.getTextOfLatestToast());
        // The screen posts the captured bitmap as a sticky BitMapEvent, which dropPostedFace
        // clears after each test.
        assertEquals(face, EventBus.getDefault().getStickyEvent(BitMapEvent.class).getBmp());
        assertServerHolds("s2", face);
    }

    @Test
    public void newFaceScreenCollectsAndBindsTheFace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFaceNewActivity.class).putExtra("stu", stu("s3"));
        AddFaceNewActivity activity = Robolectric.buildActivity(AddFaceNewActivity.class, intent).setup().get();
        // the default camera is the front one, whose frames the screen turns back anticlockwise
        capture(activity, "face1.jpg", 1);
        Bitmap face = shown(activity);
        click(activity, R.id.btn_upload);
        await(activity::isFinishing);
        assertEquals(face, EventBus.getDefault().getStickyEvent(BitMapEvent.class).getBmp());
        assertServerHolds("s3", face);
    }

    @Test
    public void faceScreenBindsThePickedStudentsFaceThoughLikeAnothers() throws Exception {
        AddFaceActivity activity = Robolectric.buildActivity(AddFaceActivity.class).setup().get();
        TextView collected = activity.findViewById(R.id.tv_is_collect);
        // the second student picked gets the first one's face: this screen asks no question
        for (int row = 0; row < 2; row++) {
            click(activity, R.id.r_choise_vip);
            // The pick button starts ChooseStuActivity; its intent is taken from the shadow and
            // used to build the picker by hand.
            Intent pick = shadowOf(activity).getNextStartedActivity();
            ChooseStuActivity picker = Robolectric.buildActivity(ChooseStuActivity.class, pick).setup().get();
            RecyclerView list = picker.findViewById(R.id.recycler);
            // The wait is for at least two rows, because the second pass picks row 1.
            await(() -> RecordsTest.count(list) > 1);
            RecordsTest.click(RecordsTest.row(list, row));
            // The picker's result code and intent are handed back to the face screen as a result
            // of that request.
            shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            String id = ((StudentsBean.ResultDataBean.DataItemsBean) shadowOf(picker).getResultIntent().getSerializableExtra("stu")).getCId();
            // A newly picked student shows the not-collected label, even on the second pass, when
            // face1 is already bound to the first student.
            assertEquals("未采集", collected.getText().toString());
            capture(activity, "face1.jpg", 0);
            Bitmap face = shown(activity);
            click(activity, R.id.btn_upload);
            // The label turns to collected only once the bind is done, and no like-face dialog
            // opens in between.
            await(() -> "已采集".equals(collected.getText().toString()));
            assertEquals("人脸绑定成功", ShadowToast.getTextOfLatestToast());
            assertServerHolds(id, face);
        }
    }

    @Test
    public void likeFaceOfAnotherStudentAsksAndIsBoundOnContinue() throws Exception {
        // s4 holds face1 first, so s7's upload of face2 is met by the server as like another
        // student's face and brings up the question.
        bindFace("s4", "face1.jpg");

        AddStuFaceActivity second = stuFaceScreen("s7");
        capture(second, "face2.jpg", 0);
        Bitmap face = shown(second);
        click(second, R.id.btn_upload);
        await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message names the student who already holds the like face.
        assertEquals("系统通过此人脸检测到其他学员刘雨桐(13911110004),请认真核对学员信息，是否继续上传？",
                shadowOf(question).getMessage().toString());
        // The positive button continues, and the face is bound to s7 anyway.
        RecordsTest.click(question.getButton(AlertDialog.BUTTON_POSITIVE));
        await(second::isFinishing);
        assertServerHolds("s7", face);
        // Continuing leaves s4's own face bound.
        assertTrue(faceKeyUrl("s4").startsWith("/face/"));
    }

    @Test
    public void newFaceScreenAsksAndBindsTheFaceItAskedAbout() throws Exception {
        bindFace("s4", "face1.jpg");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFaceNewActivity.class).putExtra("stu", stu("s7"));
        AddFaceNewActivity second = Robolectric.buildActivity(AddFaceNewActivity.class, intent).setup().get();
        capture(second, "face2.jpg", 1);
        Bitmap face = shown(second);
        click(second, R.id.btn_upload);
        await(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        // a face in sight while the question is open does not replace the one asked about
        show(second, "face1.jpg", 1);
        assertEquals(face, shown(second));
        RecordsTest.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        await(second::isFinishing);
        // The sticky event carries the face that was asked about, not the later frame.
        assertEquals(face, EventBus.getDefault().getStickyEvent(BitMapEvent.class).getBmp());
    }

    private static boolean dialogOpen() {
        // The latest dialog may already have been dismissed, so it must also be showing.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void faceScreensTakeAFaceAfterUploadWithoutOneAndANewScreenTakesOneWithoutRetake() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFaceNewActivity.class).putExtra("stu", stu("s5"));
        for (int i = 0; i < 2; i++) {
            AddFaceActivity face = Robolectric.buildActivity(AddFaceActivity.class).setup().get();
            click(face, R.id.r_choise_vip);
            // This skips the picker and delivers result code 2222, with student s5, straight to
            // the pick request.
            shadowOf(face).receiveResult(shadowOf(face).getNextStartedActivity(), 2222, new Intent().putExtra("stu", stu("s5")));
            AddFaceNewActivity newFace = Robolectric.buildActivity(AddFaceNewActivity.class, intent).setup().get();
            for (Activity screen : new Activity[]{face, newFace}) {
                // Only the first pass uploads with no face taken: that must show the take-a-face
                // toast and open no dialog.
                if (i == 0) {
                    click(screen, R.id.btn_upload);
                    assertEquals("请先采集拍摄人脸", ShadowToast.getTextOfLatestToast());
                    assertFalse(dialogOpen());
                }
                // no retake: after that upload, or on a new screen after one that kept a face
                Bitmap none = shown(screen);
                // AddFaceActivity gets turn 0 and the new screen turn 1, since the new screen's
                // default front camera frames are turned.
                show(screen, "face1.jpg", screen == face ? 0 : 1);
                // A different bitmap object shows that the frame was taken without pressing
                // retake.
                assertNotSame(none, shown(screen));
            }
        }
    }

    @Test
    public void switchOpensTheOtherCamera() throws Exception {
        AddStuFaceActivity stuFace = stuFaceScreen("s8");
        // AddStuFaceActivity opens camera 1, the front one, on start.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(stuFace, R.id.camera_switch);
        // After the switch, the back camera is the one opened and the preview holds it.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(((CameraPreview) stuFace.findViewById(R.id.face_detector_preview)).getCamera());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFaceNewActivity.class).putExtra("stu", stu("s8"));
        AddFaceNewActivity newFace = Robolectric.buildActivity(AddFaceNewActivity.class, intent).setup().get();
        click(newFace, R.id.camera_switch);
        assertEquals("摄像头切换成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // the back camera's frames are turned back clockwise
        Bitmap none = shown(newFace);
        capture(newFace, "face1.jpg", -1);
        // A new bitmap shows that a frame from the switched camera was taken.
        assertNotSame(none, shown(newFace));
    }

    @Test
    public void noFaceInSightAsksToTakeOneAndSendsNothing() throws Exception {
        AddStuFaceActivity activity = stuFaceScreen("s9");
        // A null photo gives a plain grey frame with no face in it.
        capture(activity, null, 0);
        click(activity, R.id.btn_upload);
        assertEquals("请先采集拍摄人脸", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // s9 still has no face on the server, which shows as an empty faceKeyUrl.
        assertEquals("", faceKeyUrl("s9"));
    }

    @Test
    public void noStudentPickedAsksToPickOneAndSendsNothing() throws Exception {
        AddFaceActivity activity = Robolectric.buildActivity(AddFaceActivity.class).setup().get();
        capture(activity, "face1.jpg", 0);
        click(activity, R.id.btn_upload);
        assertEquals("请选择一位学员", ShadowToast.getTextOfLatestToast());
        assertFalse(dialogOpen());
        // faces is read under the store's lock, as setup does when clearing it.
        synchronized (server.store) {
            assertTrue(server.store.faces.isEmpty());
        }
    }
}
