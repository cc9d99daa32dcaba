/*
 * Runs the face attendance flows end to end under Robolectric: the kiosk screens get NV21 frames
 * built from test photos through shadow cameras, recognise them with the in-process server, and
 * the checks are read back from the server's store, which the tests reshape under its lock. The
 * @Before sets up two shadow cameras before each test; the @After restores the server's face list
 * and repeat interval and clears face ids left pointing nowhere. Helpers move the main looper's
 * clock on between faces so the kiosks take the next one. Other server state carries over between
 * tests, since AppTest starts the server only once per sandbox.
 */
package com.mivano.xiaohebang.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mivano.xiaohebang.AppTest;
import com.mivano.xiaohebang.MainActivity;
import com.mivano.xiaohebang.R;
import com.mivano.xiaohebang.bean.StuCheckIngBean;
import com.mivano.xiaohebang.bean.StuNeedChcekState;
import com.mivano.xiaohebang.db.DatabaseHelper;
import com.mivano.xiaohebang.db.UserInfo;
import com.mivano.xiaohebang.http.OKHttpCallBack;
import com.mivano.xiaohebang.http.OKHttpUtils;
import com.mivano.xiaohebang.ui.activity.AddStuFaceActivity;
import com.mivano.xiaohebang.ui.activity.CheckingInActivity;
import com.mivano.xiaohebang.ui.activity.CheckingInNewActivity;
import com.mivano.xiaohebang.ui.dialog.NeedDeClassTimesDialog;
import com.mivano.xiaohebang.ui.dialog.PopupsChooseStudentCouesesDialog;
import com.mivano.xiaohebang.ui.fragment.FaceCheckingFragment;
import com.mivano.xiaohebang.utils.Constant;
import com.vise.face.CameraPreview;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.opencv.android.JavaCameraView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import pl.droidsonroids.gif.GifDrawable;
import server.Faces;
import server.Store;

public class FaceAttendanceTest extends AppTest {
    /**
     * The toast the kiosks show for a face they cannot match; tests await it as the sign of a
     * failed match.
     */
    private static final String UNKNOWN = "未识别到学员，请先采集人脸";
    /**
     * The server's face list before this test's first serverKnows call; restoreServer puts it
     * back.
     */
    private List<Store.Face> savedFaces;

    /** Two cameras held upright (back 90°, front 270°) of 12 MP with 640x480 preview frames. */
    @Before
    public void cameras() {
        // Ids 0 and 1 double as the facing value, 0 back and 1 front, which the loop sets from the
        // id.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            // The sizes are written through the opened camera's Parameters so a screen opening it
            // later reads a 640x480 preview; releasing it leaves the camera free to open.
            Camera c = Camera.open(id);
            Camera.Parameters p = c.getParameters();
            p.set("picture-size-values", "4000x3000");
            p.set("preview-size-values", "640x480");
            c.setParameters(p);
            c.release();
        }
    }

    @After
    public void restoreServer() {
        // Under the store's lock, as the server reads and writes the store on its own threads.
        synchronized (server.store) {
            if (savedFaces != null) server.store.faces = savedFaces;
            // Students whose faceId names a face missing from the restored list, as set by
            // serverKnows or by face collection, have it cleared.
            server.store.students.stream().filter(s -> s.faceId != null && server.store.face(s.faceId) == null).forEach(s -> s.faceId = null);
            // Back to 30 seconds after serverKnows set 0.
            server.store.repeatCheckSeconds = 30;
        }
    }

    /**
     * The server knows only face1.jpg, as this student's face (or no face at all), allows quick
     * repeats, and the student has not been checked or attended a class today.
     */
    private void serverKnows(String studentId) throws Exception {
        byte[] data = getClass().getResourceAsStream("/face1.jpg").readAllBytes();
        unchecked(studentId);
        synchronized (server.store) {
            // Only the first call of a test saves the list, so after several calls restoreServer
            // still puts back the original and not one made here.
            if (savedFaces == null) savedFaces = server.store.faces;
            server.store.faces = new ArrayList<>();
            // 0 lets a check-out follow the check-in within one test.
            server.store.repeatCheckSeconds = 0;
            if (studentId != null) {
                Store.Face f = new Store.Face();
                // The face id is "t7" followed by the student id: s16 gives "t7s16".
                f.id = "t7" + studentId;
                f.studentId = studentId;
                f.data = data;
                f.grid = Faces.grid(data);
                server.store.faces.add(f);
                server.store.student(studentId).faceId = f.id;
            }
        }
    }

    /** The student has not been checked or attended a class today. */
    private static void unchecked(String studentId) {
        synchronized (server.store) {
            // Only today's entries go, checks by the date prefix of ot and attendances by their
            // session's date; older history stays.
            server.store.checkLogs.removeIf(l -> l.studentId.equals(studentId) && l.ot.startsWith(Store.today()));
            // Attendances without a session are kept, since the session lookup needs an id.
            server.store.attendances.removeIf(a -> a.studentId.equals(studentId) && a.sessionId != null
                    && server.store.session(a.sessionId).date.equals(Store.today()));
        }
    }

    /** An NV21 frame of the front camera (sensor turned 90° clockwise, mirrored) showing the photo upright. */
    private static byte[] frame(String photo) throws Exception {
        BufferedImage img = ImageIO.read(FaceAttendanceTest.class.getResourceAsStream("/" + photo));
        int w = 640, h = 480;
        BufferedImage f = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = f.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        // Translate then rotate: a point (x, y) drawn lands at (w - y, x), turning the upright
        // photo 90 degrees clockwise into the landscape frame.
        g.translate(w, 0);
        g.rotate(Math.PI / 2);
        // dx1 greater than dx2 mirrors the photo; before the transform it covers x 0..480 and y
        // 80..560, which lands as a 480x480 square at x 80..560 of the frame, so a non-square
        // photo is stretched to a square.
        g.drawImage(img, h, (w - h) / 2, 0, (w + h) / 2, 0, 0, img.getWidth(), img.getHeight(), null);
        // NV21 holds w*h luma bytes followed by w*h/2 bytes of interleaved V and U at half
        // resolution: 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] nv = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = f.getRGB(x, y), r = c >> 16 & 255, gr = c >> 8 & 255, b = c & 255;
                // BT.601 integer luma in 16..235: white (255, 255, 255) gives ((66 + 129 + 25) *
                // 255 + 128) >> 8 = 219, plus 16 = 235.
                nv[y * w + x] = (byte) (((66 * r + 129 * gr + 25 * b + 128) >> 8) + 16);
                // (x | y) is even only when both x and y are even, so one chroma pair is written
                // per 2x2 block, from its top-left pixel.
                if ((x | y) % 2 == 0) {
                    // Row y/2 of the chroma plane at column x: V (Cr) first, then U (Cb) at x + 1,
                    // the NV21 order.
                    nv[w * h + y / 2 * w + x] = (byte) (((112 * r - 94 * gr - 18 * b + 128) >> 8) + 128);
                    nv[w * h + y / 2 * w + x + 1] = (byte) (((-38 * r - 74 * gr + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void later(int seconds) {
        // Moves the main looper's clock on and runs whatever falls due, so the kiosks' timed waits
        // pass without real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** The home tab's start button, the camera allowed: the kiosk screen. */
    private static CheckingInNewActivity kiosk() {
        grantCamera();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.start_checking));
        // The kiosk is built from the intent MainActivity started, so it gets whatever extras the
        // home tab passes.
        return Robolectric.buildActivity(CheckingInNewActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void show(Activity screen, String photo) throws Exception {
        // Feeds the frame to the preview callback of the camera the CameraPreview holds at that
        // moment, so after a switch the frame reaches the newly opened camera.
        shadowOf(((CameraPreview) screen.findViewById(R.id.face_detector_preview)).getCamera()).invokePreviewCallback(frame(photo));
    }

    private static RecyclerView cards(Activity a) {
        return a.findViewById(R.id.recycler);
    }

    private static int count(Activity a) {
        // No adapter yet counts as zero cards, so waits on the count can begin before the first
        // check.
        return cards(a).getAdapter() == null ? 0 : cards(a).getAdapter().getItemCount();
    }

    /** Today's checks of the student: in (0) or out (1). */
    private static List<Store.CheckLog> logs(String studentId, int type) {
        synchronized (server.store) {
            // toList copies the matching logs while the lock is held.
            return server.store.logsOn(studentId, Store.today()).stream().filter(l -> l.checkType == type).toList();
        }
    }

    /** How often the kiosk has matched a face in its local white list. */
    private static long localMatches() {
        return ShadowLog.getLogsForTag("XHB").stream().filter(l -> l.msg.equals("使用本地白名单库识别")).count();
    }

    /**
     * Pairs of a student id and the photo collected as that student's face.
     */
    private static final String[][] COLLECTED = {{"s10", "face1.jpg"}, {"s11", "face3.png"}};

    /**
     * 吴可馨 (face1.jpg) and 徐俊杰 (face3.png) of COLLECTED, unchecked today, have their faces collected on their
     * own screen (AddStuFaceActivity), the only faces the server knows.
     */
    private void twoStudentsCollected() throws Exception {
        serverKnows(null);
        grantCamera();
        for (String[] s : COLLECTED) {
            // Robolectric's camera keeps the display orientation a screen sets as its sensor's: each screen starts afresh
            cameras();
            unchecked(s[0]);
            AddStuFaceActivity screen = FaceCollectTest.stuFaceScreen(s[0]);
            click(screen.findViewById(R.id.btn_shoot));
            show(screen, s[1]);
            click(screen.findViewById(R.id.btn_upload));
            // The upload answers on OkHttp's thread; the screen finishing marks it as done.
            await(screen::isFinishing);
            assertEquals("人脸绑定成功", ShadowToast.getTextOfLatestToast());
        }
        // Fresh cameras once more, so the kiosk opened next does not keep the last collection
        // screen's display orientation.
        cameras();
    }

    /** Runs the main looper until the latest toast reads text. */
    private static void toast(String text) {
        // Only the latest toast counts: if it already reads text, this returns at once.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** An unknown face, then a known one checks in, again out; then the other camera: the same for both kiosks. */
    private void unknownThenInThenOutThenSwitch(Activity kiosk, String id, String name, Runnable show, int pause,
                                                Consumer<Activity> switchCamera) throws Exception {
        // First the server knows no face, so the shown face is unknown; then the same photo is
        // made the student's face.
        serverKnows(null);
        show.run();
        toast(UNKNOWN);
        // pause, in looper seconds, lets the kiosk take the next face: the new kiosk's test passes
        // 2 and the legacy one's 3.
        later(pause);
        serverKnows(id);
        show.run();
        // One card per check: the check-in gives the first card, the check-out the second.
        await(() -> count(kiosk) == 1);
        assertEquals(1, logs(id, 0).size());
        // Plain ints as measure specs mean mode UNSPECIFIED; laying the list out gives it a first
        // card to read the name from.
        cards(kiosk).measure(2000, 300);
        cards(kiosk).layout(0, 0, 2000, 300);
        assertEquals(name, ((TextView) cards(kiosk).getChildAt(0).findViewById(R.id.stu_name)).getText().toString());
        DatabaseHelper local = new DatabaseHelper(kiosk);
        // The recognised face reaches the local white list on a thread of its own, so the test
        // waits for it before the check-out.
        await(() -> local.queryWhiteFaceDB().size() == 1);
        later(pause);
        show.run();
        await(() -> count(kiosk) == 2);
        assertEquals(1, logs(id, 1).size());
        switchCamera.accept(kiosk);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        later(pause);
    }

    @Test
    public void homeTabAnimatesAndStartsAttendanceOnlyWithTheCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((GifDrawable) ((ImageView) main.findViewById(R.id.gif_img)).getDrawable()).isRunning());
        click(main.findViewById(R.id.start_checking));
        // The first click only asks for the camera, not yet granted to the application; answering
        // it denied with request code 1 must bring the permission toast.
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        toast("权限拒绝，可能造成程序无法正常运行");

        // A fresh MainActivity, as the first one's request is already answered; this time the
        // grant leads to the kiosk.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(again.findViewById(R.id.start_checking));
        again.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(CheckingInNewActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kioskTellsUnknownFaceChecksInAndOutAndSwitchesCamera() throws Exception {
        CheckingInNewActivity kiosk = kiosk();
        unknownThenInThenOutThenSwitch(kiosk, "s16", "郑可欣", () -> {
            try {
                show(kiosk, "face1.jpg");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 2, a -> click(a.findViewById(R.id.switch_camera)));
    }

    @Test
    public void collectedStudentsCheckInThenOutThroughTheLocalWhiteList() throws Exception {
        twoStudentsCollected();
        CheckingInNewActivity kiosk = kiosk();
        for (int type = 0; type < 2; type++) {
            for (String[] s : COLLECTED) {
                // The card count expected once this face is checked: one more than now.
                int shown = count(kiosk) + 1;
                show(kiosk, s[1]);
                await(() -> count(kiosk) == shown);
                assertEquals(1, logs(s[0], type).size());
                later(2);
            }
            // the check-ins go to the server's recognition, which keeps each face in the local white
            // list (on a thread of its own); the check-outs are matched there
            assertEquals(type * 2, localMatches());
            DatabaseHelper local = new DatabaseHelper(kiosk);
            // At least 2: both collected faces must be in the local white list before the next
            // round's check-outs, which are matched there.
            await(() -> local.queryWhiteFaceDB().size() >= 2);
        }
    }

    @Test
    public void anotherPersonsFaceIsNotTakenForACollectedStudent() throws Exception {
        twoStudentsCollected();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The sync fills the local white list from the server; both collected faces must be there
        // with bitmaps, so the unknown result below comes from the comparison and not from an
        // empty list.
        click(main.findViewById(R.id.sync_data));
        toast("更新成功");
        assertTrue(new DatabaseHelper(main).queryWhiteFaceDB().stream().filter(u -> u.getBitmap() != null)
                .map(UserInfo::getcId).collect(Collectors.toSet()).containsAll(Set.of("s10", "s11")));
        CheckingInNewActivity kiosk = kiosk();
        show(kiosk, "face4.png");
        toast(UNKNOWN);
        // Neither a local match nor a server check-in for either collected student.
        assertEquals(0, localMatches());
        assertTrue(logs("s10", 0).isEmpty() && logs("s11", 0).isEmpty());
    }

    /** Hands the camera a frame of face1.jpg, and runs the main looper, until done holds. */
    /** Runs step while the server answers every check with an error (500: it holds no check log list). */
    private static void withServerErrors(Runnable step) {
        List<Store.CheckLog> logs;
        synchronized (server.store) {
            logs = server.store.checkLogs;
            // The finally puts the list back even when step throws, so a failed assertion does not
            // leave the server failing for later tests.
            server.store.checkLogs = null;
        }
        try {
            step.run();
        } finally {
            synchronized (server.store) {
                server.store.checkLogs = logs;
            }
        }
    }

    private static void showUntil(Camera camera, BooleanSupplier done) {
        await(() -> {
            try {
                // A new frame on each round of await, so the kiosk keeps getting faces until done
                // holds or the 15 seconds run out.
                shadowOf(camera).invokePreviewCallback(frame("face1.jpg"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return done.getAsBoolean();
        });
    }

    @Test
    public void kioskGoesOnAfterAServerErrorOnALocalMatch() throws Exception {
        serverKnows("s16");
        CheckingInNewActivity kiosk = kiosk();
        show(kiosk, "face1.jpg");
        await(() -> count(kiosk) == 1);
        DatabaseHelper local = new DatabaseHelper(kiosk);
        await(() -> local.queryWhiteFaceDB().size() == 1);
        later(2);
        // the local matches' check-outs fail on the server; each next face is matched again
        withServerErrors(() -> showUntil(((CameraPreview) kiosk.findViewById(R.id.face_detector_preview)).getCamera(), () -> localMatches() == 2));
    }

    @Test
    public void legacyKioskGoesOnAfterABlackListMatchAndAServerErrorOnALocalMatch() throws Exception {
        serverKnows("s17");
        grantCamera();
        CheckingInActivity kiosk = Robolectric.buildActivity(CheckingInActivity.class).setup().get();
        DatabaseHelper local = new DatabaseHelper(kiosk);
        UserInfo black = new UserInfo();
        black.setcId("b1");
        black.setBitmap(BitmapFactory.decodeStream(getClass().getResourceAsStream("/face1.jpg")));
        // A black-list face made from the same photo, so the first frame matches it and the kiosk
        // shows its black-list toast.
        local.insertBlackFaceDB(black);
        Camera camera = ((JavaCameraView) kiosk.findViewById(R.id.faceDetectView)).getCamera();
        shadowOf(camera).invokePreviewCallback(frame("face1.jpg"));
        toast("使用黑名单初始库识别");
        // With the black list emptied, the next frame goes on to the server and checks the student
        // in.
        local.clearBlackInfo();
        later(3);
        shadowOf(camera).invokePreviewCallback(frame("face1.jpg"));
        await(() -> count(kiosk) == 1);
        assertEquals(1, logs("s17", 0).size());

        await(() -> local.queryWhiteFaceDB().size() == 1);
        later(3);
        // Counted from here: two more toasts mean two faces handled under server errors, the kiosk
        // having gone on after the first.
        int toasts = ShadowToast.shownToastCount();
        // each local match's check-out fails on the server; the next face is matched again
        withServerErrors(() -> showUntil(camera, () -> ShadowToast.shownToastCount() == toasts + 2));
    }

    @Test
    public void twoSessionsTodayAskWhichOneIsRecorded() throws Exception {
        serverKnows("s1");
        CheckingInNewActivity kiosk = kiosk();
        show(kiosk, "face1.jpg");
        // Student s1 has two sessions today, so the kiosk shows the session dialog with two rows.
        await(() -> ShadowDialog.getLatestDialog() instanceof NeedDeClassTimesDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_dialog_list);
        assertEquals(2, list.getCount());
        // Confirming with nothing checked must first bring the choose-a-session toast.
        click(dialog.findViewById(R.id.btn_dialog_confirm));
        toast("请选择记上课的课次！");
        list.setItemChecked(1, true);
        click(dialog.findViewById(R.id.btn_dialog_confirm));
        toast("记课次成功！");
        assertFalse(dialog.isShowing());
        // The attendance of s1's check-in today must carry the session id of the checked second
        // row.
        String log = logs("s1", 0).get(0).id;
        synchronized (server.store) {
            assertEquals(((StuCheckIngBean.ResultDataBean.NeedDeClassTimesBean) list.getItemAtPosition(1)).getClassTimesId(),
                    server.store.attendancesOf(log).get(0).sessionId);
        }
    }

    @Test
    public void twoCoursesAskWhichOneIsRecorded() throws Exception {
        serverKnows("s14");
        CheckingInNewActivity kiosk = kiosk();
        show(kiosk, "face1.jpg");
        await(() -> ShadowDialog.getLatestDialog() instanceof PopupsChooseStudentCouesesDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_dialog_list);
        assertEquals(2, list.getCount());
        // s14 has two courses; the second row is checked and its course id must be the one the
        // server records.
        list.setItemChecked(1, true);
        click(dialog.findViewById(R.id.btn_dialog_confirm));
        toast("记上课课程成功！");
        String log = logs("s14", 0).get(0).id;
        synchronized (server.store) {
            assertEquals(((StuCheckIngBean.ResultDataBean.PopupsChooseStudentCouesesBean) list.getItemAtPosition(1)).getCourseId(),
                    server.store.attendancesOf(log).get(0).courseId);
        }
    }

    @Test
    public void syncReplacesTheLocalStudentDataWithTheServerList() throws Exception {
        serverKnows("s2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DatabaseHelper local = new DatabaseHelper(main);
        UserInfo info = new UserInfo();
        info.setcId("gone");
        // A local row the server does not have and a file in the files directory; the sync must
        // remove both.
        local.insertWhiteFaceDB(info);
        File file = new File(main.getFilesDir(), "face.jpg");
        assertTrue(file.createNewFile());
        click(main.findViewById(R.id.sync_data));
        toast("更新成功");
        Set<String> withFaces;
        synchronized (server.store) {
            // The expected set: students of type 1 that have a faceId on the server.
            withFaces = server.store.students.stream().filter(s -> s.type == 1 && s.faceId != null).map(s -> s.id).collect(Collectors.toSet());
        }
        List<UserInfo> white = local.queryWhiteFaceDB();
        assertEquals(withFaces, white.stream().map(UserInfo::getcId).collect(Collectors.toSet()));
        assertTrue(white.stream().anyMatch(u -> u.getcId().equals("s2") && u.getBitmap() != null));
        assertFalse(file.exists());
    }

    @Test
    public void faceCheckingScreenShowsTodaysCountsAndRunsTheLegacyKiosk() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FaceCheckingFragment()).commitNow();
        StuNeedChcekState[] counts = new StuNeedChcekState[1];
        // A request of the test's own to the same endpoint supplies the numbers the fragment must
        // show, instead of fixing them in the test.
        OKHttpUtils.newBuilder().url(Constant.STU_NEED_CHECK_STATE).postJson().build().enqueue(new OKHttpCallBack<StuNeedChcekState>() {
            @Override
            public void onSuccess(StuNeedChcekState bean) {
                counts[0] = bean;
            }
        });
        TextView in = host.findViewById(R.id.value_wait_sign_in_stu);
        // Waits for both the test's answer and the fragment's text, which arrive through separate
        // calls in either order.
        await(() -> counts[0] != null && in.getText().toString().equals(String.valueOf(counts[0].getResultData().getNeedCheckInCount())));
        assertEquals(String.valueOf(counts[0].getResultData().getNeedCheckOutCount()), ((TextView) host.findViewById(R.id.value_wait_sign_out_stu)).getText().toString());
        assertEquals(String.valueOf(counts[0].getResultData().getNeedAttendClassCount()), ((TextView) host.findViewById(R.id.value_wait_record)).getText().toString());

        grantCamera();
        click(host.findViewById(R.id.face_sign_in));
        CheckingInActivity kiosk = Robolectric.buildActivity(CheckingInActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The legacy kiosk goes through the same scenario with student s17, a pause of 3 and a
        // switch that must also toast.
        unknownThenInThenOutThenSwitch(kiosk, "s17", "何宇航", () -> {
            try {
                shadowOf(((JavaCameraView) kiosk.findViewById(R.id.faceDetectView)).getCamera()).invokePreviewCallback(frame("face1.jpg"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }, 3, a -> {
            click(a.findViewById(R.id.switch_camera));
            assertEquals("摄像头切换成功", ShadowToast.getTextOfLatestToast());
        });
    }
}
