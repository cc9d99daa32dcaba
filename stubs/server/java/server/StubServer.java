// A stand-in for the school's management server, for tests and tries (not the real back end).
// It serves every endpoint the app calls, computed from an in-memory store loaded from
// stubs/server/seed.json, and listens on 127.0.0.1 only.
//
// By hand:  java -cp <test-classes>:<gson jar> server.StubServer [port, default 8080] [seed file]
// Tests:    StubServer s = new StubServer(0); s.start(); ... s.port(), s.store ...; s.stop();
//
// Conventions: POST with a JSON body (keys matched in any case); the login token comes in the
// header "token" (or "Authorization", or a "token" body field). Answers are HTTP 200 with
// {"code": "10000" or another code, "message": ..., "resultData": ...}; "10010" = face not known.
// GET /face/<id>.jpg serves a stored face, GET /download/<file> the upgrade file.
//
// Paths chosen for the constants Constant.java lacks:
//   CHECKPHONESMSSEND          sysCom/checkPhoneSmsSend            (phone)
//   TRYAPPLYLOGADD             sysCom/tryApplyLogAdd               (name, phone, smsCode)
//   USERACCOUNTRESIGN          user/userAccountResign              (token only)
//   STUDENTCOURSEDETAILGET2    student/studentCourseDetailGet2     (sId)
//   STUDENTCOURSERESTORE       student/studentCourseRestore        (CourseId, courseName, studentId)
//   STUDENTCOURSERELATIONCLASS student/studentCourseRelationClass  (className, courseId, studentId)
//   CLASS_PLACEMENT            student/studentClassPlacement       (courseId, studentId, classPlacementInfos)
// and for pausing a course (SuspensionActivity, whose call is not in the tree):
//   student/studentCourseSuspend (studentId, courseId; optional startDate, endDate, remark)
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.stream.Collectors;
import server.Store.*;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json;charset=utf-8";
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    /** The data; tests may read it (and change it while synchronized on it). */
    public final Store store;
    /** Print each request (and each SMS code) on stdout; main() turns it on. */
    public volatile boolean verbose;
    /** The port asked for; after start() the port taken, so that stop() and start() open the same one again. */
    private int requestedPort;
    private final Map<String, Function<Req, Object>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService pool;

    /** Seed from the system property "stub.seed", else stubs/server/seed.json (or seed.json) under the working directory. */
    public StubServer(int port) {
        this(port, System.getProperty("stub.seed") != null ? Paths.get(System.getProperty("stub.seed"))
                : Files.exists(Paths.get("stubs/server/seed.json")) ? Paths.get("stubs/server/seed.json") : Paths.get("seed.json"));
    }

    public StubServer(int port, Path seed) {
        requestedPort = port;
        try {
            store = Store.load(seed);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read seed " + seed.toAbsolutePath(), e);
        }
        routes();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = args.length > 1 ? new StubServer(port, Paths.get(args[1])) : new StubServer(port);
        s.verbose = true;
        s.start();
        System.out.println("Stand-in server at " + s.baseUrl() + "/ (institution code " + s.store.institution.code + "); Ctrl-C stops it");
    }

    public void start() {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        requestedPort = port();
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", what the app calls IMAGE_URL. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A request's parameters (keys lower-cased) and token. */
    record Req(JsonObject body, String token) {
        JsonElement e(String key) {
            return body.get(key.toLowerCase());
        }

        String s(String key) {
            JsonElement e = e(key);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        int i(String key, int def) {
            try {
                return s(key).isEmpty() ? def : (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean b(String key) {
            return s(key).equalsIgnoreCase("true") || s(key).equals("1");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", ""), method = ex.getRequestMethod();
            if (verbose) System.out.println(Store.now() + " " + method + " /" + path);
            Function<Req, Object> h = routes.get(path.toLowerCase());
            if (method.equals("GET") && (path.startsWith("face/") || path.startsWith("download/"))) {
                serveFile(ex, path);
            } else if (h == null) {
                send(ex, 404, JSON, json(env("404", "接口不存在：/" + path, null)));
            } else { // the app POSTs; other methods are answered the same way
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = new JsonObject();
                if (!text.isBlank())
                    JsonParser.parseString(text).getAsJsonObject().entrySet().forEach(e -> body.add(e.getKey().toLowerCase(), e.getValue()));
                String token = Optional.ofNullable(ex.getRequestHeaders().getFirst("token"))
                        .or(() -> Optional.ofNullable(ex.getRequestHeaders().getFirst("Authorization"))).orElse("");
                Object reply;
                synchronized (store) {
                    reply = h.apply(new Req(body, token.replaceFirst("(?i)^bearer\\s+", "").trim()));
                }
                send(ex, 200, JSON, json(reply));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, JSON, json(env("500", "服务器内部错误：" + e, null)));
        } finally {
            ex.close();
        }
    }

    private static byte[] json(Object o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = null;
        String type = "application/vnd.android.package-archive";
        synchronized (store) {
            if (path.startsWith("face/")) {
                Face f = store.face(path.substring(5).replaceFirst("\\.[A-Za-z]+$", ""));
                data = f == null ? null : f.data;
                type = data != null && data.length > 1 && (data[0] & 255) == 0x89 && data[1] == 'P' ? "image/png" : "image/jpeg";
            } else if (store.version != null && path.substring(9).equals(store.version.fileName)) { // a file that says what it is
                // The body is this one line of text, not an installable package, even though it
                // goes out with the Android package content type set above, so the app can
                // download it but would fail to install it as an upgrade.
                data = ("Stand-in upgrade file served by the test server (server.StubServer), version " + store.version.versionName
                        + " (" + store.version.versionCode + ").\n").getBytes(StandardCharsets.UTF_8);
            }
        }
        if (data == null) send(ex, 404, "text/plain;charset=utf-8", "没有这个文件".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, type, data);
    }

    // ---------------------------------------------------------------- answers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> env(String code, String message, Object data) {
        return m("code", code, "extCode", "", "message", message, "resultData", data);
    }

    static Map<String, Object> ok(String message, Object data) {
        return env("10000", message, data);
    }

    static Map<String, Object> fail(String message) {
        return env("10001", message, null);
    }

    /** {recordCount, dataItems} of page pageCurrent (from 1) of pageSize rows (no pageSize: all rows). */
    static Map<String, Object> page(Req r, List<?> all) {
        int size = r.i("pageSize", 0), cur = Math.max(1, r.i("pageCurrent", 1)), n = all.size();
        int from = size <= 0 ? 0 : (int) Math.min((long) (cur - 1) * size, n), to = size <= 0 ? n : Math.min(from + size, n);
        return ok("查询成功", m("recordCount", n, "dataItems", new ArrayList<>(all.subList(from, to))));
    }

    private void on(String path, Function<Req, Object> handler) {
        routes.put(path.toLowerCase(), handler);
    }

    private void routes() {
        on("user/login", this::login);
        on("user/userFeedback", this::feedback);
        on("user/userGetPaging", this::users);
        on("user/userAccountResign", this::resign);
        on("sysCom/checkPhoneSmsSend", this::smsSend);
        on("sysCom/tryApplyLogAdd", this::trialApply);
        on("sysCom/ClientUpgradeGet", this::upgrade);
        on("interaction/activeGrowthRecordStudentGetPaging", this::growth);
        on("student/studentGetPaging", this::students);
        on("student/studentFaceListGet", r -> page(r, store.students.stream().filter(s -> s.faceId != null).map(s -> m("cId", s.id,
                "studentId", s.id, "name", s.name, "faceKeyUrl", faceKeyUrl(s), "faceUrl", baseUrl() + faceKeyUrl(s))).toList()));
        on("student/studentBindingFace", this::bindFace);
        on("student/studentRelieveFace", this::relieveFace);
        on("student/studentCheckByFace", this::checkByFace);
        on("student/studentCheckByFace2", this::checkByFace2);
        on("student/studentCheckChoiceClass", r -> choose(r, false));
        on("student/studentCheckChoiceStudentCourse", r -> choose(r, true));
        on("student/studentCheckOnLogGetPaging", this::checkLogs);
        on("student/StudentCheckOnLogDel", this::deleteLog);
        on("student/studentCheckOnLogRevoke", this::revokeLog);
        on("student/studentNeedCheckStatistics", this::statistics);
        on("student/studentNeedCheckInGetPaging", r -> page(r, needCheck(r.s("studentId"), true)));
        on("student/studentNeedCheckOutGetPaging", r -> page(r, needCheck(r.s("studentId"), false)));
        on("student/studentNeedAttendClassGetPaging", r -> page(r, needAttendClass(r.s("studentId"))));
        on("student/studentNeedLogCheckIn", r -> logCheck(r, true));
        on("student/studentNeedLogCheckOut", r -> logCheck(r, false));
        on("student/studentNeedLogAttendClass", this::logAttendClass);
        on("student/studentCourseDetailGet2", this::courseDetail);
        on("student/studentCourseRestore", r -> courseStatus(r, 1, 0));
        on("student/studentCourseSuspend", r -> courseStatus(r, 0, 1));
        on("student/studentCourseRelationClass", this::relationClass);
        on("student/studentClassPlacement", this::classPlacement);
    }

    // ---------------------------------------------------------------- account and system

    private User currentUser(Req r) {
        User u = store.user(store.tokens.getOrDefault(r.token().isEmpty() ? r.s("token") : r.token(), ""));
        return u == null || u.resigned ? null : u;
    }

    private Object login(Req r) {
        String code = r.s("code"), phone = r.s("phone"), pwd = r.s("pwd");
        if (code.isEmpty()) return fail("请输入机构代码");
        if (phone.isEmpty() || pwd.isEmpty()) return fail("请输入账号和密码");
        if (!code.equalsIgnoreCase(store.institution.code)) return fail("机构代码不存在，请核对后重新输入");
        User u = Store.find(store.users, x -> phone.equals(x.phone));
        if (u != null && u.resigned) return fail("该账号已注销，无法登录");
        if (u == null || u.pwd == null || u.pwd.isEmpty() || !u.pwd.equals(pwd)) return fail("账号或密码错误");
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u.id);
        return ok("登录成功", m("token", token, "userId", u.id, "userName", u.name, "phone", u.phone, "roleName", u.roleName,
                "institutionCode", store.institution.code, "institutionName", store.institution.name));
    }

    private Object feedback(Req r) {
        if (r.s("problemContent").isEmpty() && r.s("problemTheme").isEmpty()) return fail("请填写反馈内容");
        Feedback f = new Feedback();
        f.userId = currentUser(r) == null ? null : currentUser(r).id;
        f.linkPhone = r.s("linkPhone");
        f.problemType = r.s("problemType");
        f.problemLevel = r.s("problemLevel");
        f.problemTheme = r.s("problemTheme");
        f.problemContent = r.s("problemContent");
        f.ot = Store.now();
        store.feedbacks.add(f);
        return ok("感谢您的反馈", null);
    }

    private Object users(Req r) {
        String key = r.s("key");
        return page(r, store.users.stream().filter(u -> !u.resigned && (u.name.contains(key) || u.phone.contains(key)))
                .map(u -> m("userId", u.id, "name", u.name, "phone", u.phone, "roleName", u.roleName, "remark", u.remark,
                        "isTeacher", u.isTeacher, "isTeacherDesc", u.isTeacher ? "是" : "否")).toList());
    }

    private Object resign(Req r) {
        User u = currentUser(r);
        if (u == null) return env("10002", "登录已失效，请重新登录", null);
        u.resigned = true;
        store.tokens.values().removeIf(id -> id.equals(u.id));
        return ok("账号注销成功", null);
    }

    private Object smsSend(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("1[3-9]\\d{9}")) return fail("手机号不正确，请重新输入");
        Sms last = store.smsCodes.get(phone);
        if (last != null && System.currentTimeMillis() - last.sentAt < 60_000) return fail("验证码已发送，请60秒后再试");
        Sms s = new Sms();
        s.phone = phone;
        s.code = String.format("%06d", random.nextInt(1_000_000));
        s.sentAt = System.currentTimeMillis();
        store.smsCodes.put(phone, s);
        // No SMS is actually sent to the phone here: the code is only kept in the in-memory store
        // and printed when verbose is on, so a tester has to read it from stdout (or from
        // store.smsCodes), whereas a real SMS service would deliver it to the handset.
        if (verbose) System.out.println("[短信] " + phone + " 验证码 " + s.code);
        return ok("验证码已发送", null);
    }

    private Object trialApply(Req r) {
        String name = r.s("name"), phone = r.s("phone");
        Sms s = store.smsCodes.get(phone);
        if (name.isEmpty()) return fail("请输入机构名称");
        if (!phone.matches("1[3-9]\\d{9}")) return fail("手机号不正确，请重新输入");
        if (s == null || !s.code.equals(r.s("smsCode"))) return fail("验证码错误");
        if (System.currentTimeMillis() - s.sentAt > 10 * 60_000) return fail("验证码已过期，请重新获取");
        if (Store.find(store.trials, t -> t.phone.equals(phone)) != null) return fail("该手机号已提交过试用申请");
        Trial t = new Trial();
        t.name = name;
        t.phone = phone;
        t.ot = Store.now();
        store.trials.add(t);
        store.smsCodes.remove(phone);
        return ok("申请成功，我们会尽快与您联系", null);
    }

    private Object upgrade(Req r) {
        Version v = store.version;
        if (v == null) return ok("已是最新版本", null);
        int have = r.i("versionCode", 0);
        return ok("查询成功", m("versionCode", v.versionCode, "versionName", v.versionName, "updateContent", v.content,
                "downloadUrl", baseUrl() + "/download/" + v.fileName, "isForceUpdate", v.force, "releaseTime", v.ot,
                "isNeedUpdate", have <= 0 || v.versionCode > have));
    }

    private Object growth(Req r) {
        String sid = r.s("studentId"), tag = r.s("growingTagId");
        return page(r, store.growthRecords.stream()
                .filter(g -> (sid.isEmpty() || sid.equals(g.studentId)) && (tag.isEmpty() || tag.equals(g.tagId)))
                .sorted(Comparator.comparing((Growth g) -> g.ot).reversed())
                .map(g -> m("growthRecordId", g.id, "ot", g.ot, "growthContent", g.content, "createUserName", store.userName(g.userId),
                        "growingTagId", g.tagId, "growingTagDesc", store.growingTags.getOrDefault(g.tagId, ""),
                        "studentId", g.studentId, "relatedDesc", "关联学员：" + store.student(g.studentId).name)).toList());
    }

    // ---------------------------------------------------------------- students and faces

    private String faceKeyUrl(Student st) {
        return st.faceId == null ? "" : "/face/" + st.faceId + ".jpg";
    }

    private Map<String, Object> studentItem(Student st) {
        Period age = st.birthday == null ? null : Period.between(LocalDate.parse(st.birthday), LocalDate.now());
        String[] track = {"待跟进", "跟进中", "已邀约", "已试听", "已成交", "已流失"};
        return m("cId", st.id, "cardNo", st.cardNo, "name", st.name, "avatarUrl", faceKeyUrl(st), "avatarKey", st.faceId,
                "age", age == null ? null : age.getYears(), "ageMonth", age == null ? null : age.getMonths(), "birthdayDesc", st.birthday,
                "gender", st.gender, "genderDesc", st.gender == 1 ? "男" : st.gender == 2 ? "女" : "未知",
                "phoneRelationship", st.phoneRelationship, "phoneRelationshipDesc", st.phoneRelationship, "phone", st.phone,
                "gradeId", st.grade, "gradeIdDesc", st.grade, "schoolName", st.schoolName, "homeAddress", st.homeAddress,
                "trackUser", st.trackUser, "trackUserDesc", store.userName(st.trackUser),
                "trackStatus", st.trackStatus, "trackStatusDesc", track[Math.floorMod(st.trackStatus, 6)],
                "intentionLevel", st.intentionLevel, "intentionLevelDesc", new String[]{"低", "中", "高"}[Math.floorMod(st.intentionLevel, 3)],
                "sourceId", st.source, "sourceIdDesc", st.source, "tags", st.tags, "tagsDesc", st.tags, "points", st.points,
                "learningManager", st.learningManager, "learningManagerDesc", store.userName(st.learningManager),
                "lastTrackTimeDesc", st.lastTrack, "nextTrackTimeDesc", st.nextTrack, "endClassOtDesc", Objects.toString(st.endClassOt, ""),
                "studentType", st.type, "studentTypeDesc", new String[]{"潜在学员", "在读学员", "历史学员"}[Math.floorMod(st.type, 3)],
                "isBindingWechat", 0, "remark", st.remark, "otDesc", st.ot, "value", st.id, "label", st.name,
                "isBindingCard", st.cardNo != null, "isBindingFaceKey", st.faceId != null, "faceKeyUrl", faceKeyUrl(st));
    }

    /** Filters sent as "" mean "any". */
    private Object students(Req r) {
        String type = r.s("studentType"), key = r.s("studentKey"), today = Store.today();
        String[] otRange = range(r.e("ot")), endRange = range(r.e("endClassOt"));
        Map<String, Function<Student, Object>> equal = Map.of("trackUser", s -> s.trackUser, "trackStatus", s -> s.trackStatus,
                "intentionLevel", s -> s.intentionLevel, "sourceId", s -> s.source);
        List<Student> list = store.students.stream()
                .filter(s -> type.isEmpty() || type.equals(String.valueOf(s.type)))
                .filter(s -> s.name.contains(key) || s.phone.contains(key) || String.valueOf(s.cardNo).contains(key))
                .filter(s -> equal.entrySet().stream().allMatch(e -> r.s(e.getKey()).isEmpty() || r.s(e.getKey()).equals(String.valueOf(e.getValue().apply(s)))))
                .filter(s -> !r.b("serchTodayMustTrack") || String.valueOf(s.nextTrack).startsWith(today))
                .filter(s -> inRange(s.ot, otRange) && inRange(s.endClassOt, endRange))
                .collect(Collectors.toCollection(ArrayList::new));
        if (type.equals("0")) list.sort(Comparator.comparing((Student s) -> String.valueOf(s.ot)).reversed());
        if (type.equals("2")) list.sort(Comparator.comparing((Student s) -> String.valueOf(s.endClassOt)).reversed());
        return page(r, list.stream().map(this::studentItem).toList());
    }

    /** The stored face most like the grid, if like enough; faces of skipStudentId are left out. */
    private Face bestMatch(float[] grid, String skipStudentId) {
        Face best = null;
        double bestScore = store.faceThreshold;
        for (Face f : store.faces) {
            double s = f.studentId.equals(skipStudentId) ? -1 : Faces.similarity(grid, f.grid);
            if (s >= bestScore) {
                best = f;
                bestScore = s;
            }
        }
        return best;
    }

    /** Why the photo cannot be used, or null. */
    private String photoProblem(float[] grid) {
        return grid == null ? "人脸图像过于模糊" : Faces.contrast(grid) < store.minContrast ? "请将脸部置于采集框内" : null;
    }

    private Object bindFace(Req r) {
        Student st = store.student(r.s("cId"));
        if (st == null) return fail("学员不存在");
        byte[] data = Faces.decodeBase64(r.s("faceImageBase64"));
        float[] grid = Faces.grid(data);
        String problem = photoProblem(grid);
        if (problem != null) return ok(problem, m("bindingState", 0, "errMsg", problem, "isSameStudent", false));
        // A caller that sends no isIgnoreSameStudent asks no question about a like face: it is bound.
        Face same = r.s("isIgnoreSameStudent").isEmpty() || r.b("isIgnoreSameStudent") ? null : bestMatch(grid, st.id);
        if (same != null) {
            Student other = store.student(same.studentId);
            return ok("人脸信息重复", m("bindingState", 0, "errMsg", "人脸信息重复", "isSameStudent", true,
                    "sameStudentName", other.name, "sameStudentPhone", other.phone));
        }
        store.faces.removeIf(f -> f.studentId.equals(st.id));
        Face f = new Face();
        f.id = store.nextId("f");
        f.studentId = st.id;
        f.ot = Store.now();
        f.data = data;
        f.grid = grid;
        store.faces.add(f);
        st.faceId = f.id;
        return ok("人脸绑定成功", m("bindingState", 1, "errMsg", "", "isSameStudent", false, "faceKeyUrl", faceKeyUrl(st)));
    }

    private Object relieveFace(Req r) {
        Student st = store.student(r.s("cId"));
        if (st == null) return fail("学员不存在");
        if (st.faceId == null) return fail("该学员未绑定人脸");
        store.faces.removeIf(f -> f.studentId.equals(st.id));
        st.faceId = null;
        return ok("人脸已删除", null);
    }

    // ---------------------------------------------------------------- face check-in

    private static Map<String, Object> checkFail(String msg, boolean speak) {
        return ok("考勤失败", m("checkState", 0, "errMsg", msg, "isSpeakErrMsg", speak, "speakErrMsg", speak));
    }

    /** Server-side recognition: checks the student whose stored face is most like the photo. */
    private Object checkByFace2(Req r) {
        float[] grid = Faces.grid(Faces.decodeBase64(r.s("faceImageBase64")));
        if (photoProblem(grid) != null) return checkFail(photoProblem(grid), false);
        Face f = bestMatch(grid, null);
        return f == null ? env("10010", "未识别到学员，请先采集人脸", null) : check(store.student(f.studentId));
    }

    /** The app matched the face itself; the photo must agree with the student's stored face, if any. */
    private Object checkByFace(Req r) {
        Student st = store.student(r.s("studentId"));
        if (st == null) return env("10001", "学员不存在", checkFail("学员不存在", false).get("resultData"));
        float[] grid = Faces.grid(Faces.decodeBase64(r.s("faceImageBase64")));
        if (grid == null) return checkFail("人脸图像过于模糊", false);
        Face f = st.faceId == null ? null : store.face(st.faceId);
        if (f != null && Faces.similarity(grid, f.grid) < store.faceThreshold) return checkFail("人脸与学员" + st.name + "不符", true);
        return check(st);
    }

    /**
     * A check-in, or a check-out when the last check today was a check-in. A check-in also records
     * a class: today's one open session, or a choice when there are several; without sessions, the
     * one active one-to-one course, or a choice when there are several.
     */
    private Object check(Student st) {
        List<CheckLog> logs = store.logsOn(st.id, Store.today());
        CheckLog last = logs.isEmpty() ? null : logs.get(logs.size() - 1);
        if (last != null && store.repeatCheckSeconds > 0) {
            long secs = Duration.between(LocalDateTime.parse(last.ot, Store.OT), LocalDateTime.now()).getSeconds();
            if (secs >= 0 && secs < store.repeatCheckSeconds)
                return checkFail(st.name + "已" + (last.checkType == 0 ? "签到" : "签退") + "，请勿重复打卡", true);
        }
        CheckLog log = store.addLog(st.id, Store.now(), last != null && last.checkType == 0 ? 1 : 0, 1, "");
        Map<String, Object> res = m("checkState", 1, "errMsg", "", "isSpeakErrMsg", false, "speakErrMsg", false);
        Attendance a = null;
        if (log.checkType == 0) {
            List<Session> open = store.openSessionsToday(st.id);
            List<StudentCourse> oneToOne = store.coursesOf(st.id).stream()
                    .filter(sc -> sc.status == 0 && store.course(sc.courseId).type == 1).toList();
            if (open.size() == 1) {
                a = store.attend(log, store.group(open.get(0).classId).courseId, open.get(0), log.ot, true);
            } else if (open.size() > 1) {
                res.put("needDeClassTimes", open.stream().map(se -> {
                    ClassGroup g = store.group(se.classId);
                    return m("classTimesId", se.id, "classId", g.id, "className", g.name, "courseName", store.course(g.courseId).name,
                            "classOt", se.date, "timeDesc", se.start + "-" + se.end, "classTimesDesc", store.sessionDesc(se));
                }).toList());
            } else if (oneToOne.size() == 1) {
                a = store.attend(log, oneToOne.get(0).courseId, null, log.ot, true);
            } else if (oneToOne.size() > 1) {
                res.put("popupsChooseStudentCoueses", oneToOne.stream().map(sc -> m("courseId", sc.courseId,
                        "courseName", store.course(sc.courseId).name, "surplusQuantityDesc", store.lessonsLeft(sc) + "课时")).toList());
            }
        }
        StudentCourse sc = a == null ? null : store.studentCourse(st.id, a.courseId);
        res.put("checkResult", m("studentCheckOnLogId", log.id, "studentId", st.id, "studentName", st.name, "studentPhone", st.phone,
                "checkType", log.checkType, "checkTypeDesc", log.checkType == 0 ? "签到" : "签退", "checkForm", 1, "checkFormDesc", "人脸考勤",
                "checkOt", log.ot, "checkTime", log.ot.substring(11, 16), "isAttendClass", a != null,
                "deClassTimesDesc", a == null ? "" : store.attendanceDesc(a), "deClassTimesValueDesc", a == null ? "" : a.lessons + "课时",
                "courseName", a == null ? "" : store.course(a.courseId).name,
                "courseSurplusDesc", sc == null ? "" : "剩余" + store.lessonsLeft(sc) + "课时",
                "isCourseNotEnough", sc != null && store.lessonsLeft(sc) <= 0, "courseNotEnough", sc != null && store.lessonsLeft(sc) <= 0));
        if (st.faceId != null) res.put("faceWhite", m("studentId", st.id, "faceUrl", baseUrl() + faceKeyUrl(st)));
        return ok(log.checkType == 0 ? "签到成功" : "签退成功", res);
    }

    /** The choice after a check-in: a session (classTimesId) or a course (courseId) to record the class on. */
    private Object choose(Req r, boolean byCourse) {
        CheckLog log = store.checkLog(r.s("studentCheckOnLogId"));
        if (log == null) return fail("考勤记录不存在");
        if (!store.attendancesOf(log.id).isEmpty()) return fail("该考勤已记上课");
        Attendance a;
        if (byCourse) {
            StudentCourse sc = store.studentCourse(log.studentId, r.s("courseId"));
            if (sc == null || sc.status != 0) return fail("该课程不能记上课");
            a = store.attend(log, sc.courseId, null, Store.now(), true);
        } else {
            Session se = store.session(r.s("classTimesId"));
            if (se == null || !store.openSessionsToday(log.studentId).contains(se)) return fail("该课次无需记上课");
            a = store.attend(log, store.group(se.classId).courseId, se, Store.now(), true);
        }
        return ok("记上课成功", m("studentCheckOnLogId", log.id, "deClassTimesDesc", store.attendanceDesc(a)));
    }

    // ---------------------------------------------------------------- check records

    /** [from, to] dates from ["d1","d2"], {"values":[...]}, "[...]" or "d"; null = no range. */
    static String[] range(JsonElement e) {
        if (e != null && e.isJsonObject() && e.getAsJsonObject().has("values")) e = e.getAsJsonObject().get("values");
        if (e != null && e.isJsonPrimitive()) {
            String s = e.getAsString().trim();
            if (s.isEmpty()) return null;
            if (!s.startsWith("[")) return new String[]{s, s};
            e = JsonParser.parseString(s);
        }
        if (e == null || !e.isJsonArray() || e.getAsJsonArray().isEmpty()) return null;
        JsonArray a = e.getAsJsonArray();
        JsonElement from = a.get(0), to = a.get(a.size() - 1);
        return new String[]{from.isJsonNull() ? "" : from.getAsString().trim(), to.isJsonNull() ? "" : to.getAsString().trim()};
    }

    static boolean inRange(String ot, String[] r) {
        if (r == null) return true;
        if (ot == null || ot.length() < 10) return false;
        String d = ot.substring(0, 10), from = r[0].replace('/', '-'), to = r[1].replace('/', '-');
        return (from.length() < 10 || d.compareTo(from.substring(0, 10)) >= 0) && (to.length() < 10 || d.compareTo(to.substring(0, 10)) <= 0);
    }

    private Object checkLogs(Req r) {
        String sid = r.s("studentId");
        String[] range = range(r.e("ot"));
        return page(r, store.checkLogs.stream()
                .filter(l -> (sid.isEmpty() || sid.equals(l.studentId)) && inRange(l.ot, range))
                .sorted(Comparator.comparing((CheckLog l) -> l.ot).reversed())
                .map(l -> {
                    Student st = store.student(l.studentId);
                    List<Attendance> atts = store.attendancesOf(l.id);
                    String explain = l.explain;
                    for (Attendance a : atts) explain += (explain.isEmpty() ? "" : "；") + "记上课：" + store.attendanceDesc(a);
                    return m("studentCheckOnLogId", l.id, "studentId", l.studentId, "studentName", st.name, "studentPhone", st.phone,
                            "checkOt", l.ot, "checkType", l.checkType, "checkTypeDesc", l.checkType == 0 ? "签到" : "签退",
                            "checkForm", l.checkForm, "checkFormDesc", new String[]{"磁卡考勤", "人脸考勤", "老师补签"}[Math.min(l.checkForm, 2)],
                            "explain", explain, "status", atts.isEmpty() ? 0 : 1);
                }).toList());
    }

    private Object deleteLog(Req r) {
        CheckLog log = store.checkLog(r.s("studentCheckOnLogId"));
        if (log == null) return fail("考勤记录不存在");
        if (!store.attendancesOf(log.id).isEmpty()) return fail("该记录已记上课，请先撤销记上课");
        store.checkLogs.remove(log);
        return ok("删除成功", null);
    }

    /** Takes back the classes recorded on a check log (and gives their lessons back); the log stays. */
    private Object revokeLog(Req r) {
        CheckLog log = store.checkLog(r.s("studentCheckOnLogId"));
        if (log == null) return fail("考勤记录不存在");
        List<Attendance> atts = store.attendancesOf(log.id);
        if (atts.isEmpty()) return fail("该记录未记上课，无需撤销");
        for (Attendance a : atts) {
            StudentCourse sc = store.studentCourse(a.studentId, a.courseId);
            if (sc != null) sc.used -= a.lessons;
            store.attendances.remove(a);
        }
        return ok("撤销成功", null);
    }

    // ---------------------------------------------------------------- to-do lists and hand entries

    private static String dayKey() {
        return Store.today().replace("-", "");
    }

    /**
     * To check in: students with a class session today and no check-in yet. To check out: students
     * whose last check today is a check-in. Row id: yyyyMMdd_studentId.
     */
    private List<Map<String, Object>> needCheck(String sid, boolean in) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Student s : store.students) {
            List<CheckLog> logs = store.logsOn(s.id, Store.today());
            List<Session> today = store.sessionsOf(s.id, Store.today());
            boolean need = in ? !today.isEmpty() && logs.stream().noneMatch(l -> l.checkType == 0)
                    : !logs.isEmpty() && logs.get(logs.size() - 1).checkType == 0;
            if (need && (sid.isEmpty() || sid.equals(s.id)))
                out.add(m("needCheckLogId", dayKey() + "_" + s.id, "studentId", s.id, "studentName", s.name, "studentPhone", s.phone,
                        "classDesc", today.stream().map(store::sessionDesc).collect(Collectors.joining("、")),
                        "firstClass", today.isEmpty() ? "" : today.get(0).start));
        }
        out.sort(Comparator.comparing(x -> (String) x.get("firstClass")));
        return out;
    }

    /** Today's sessions not yet recorded for a member. Row id: sessionId_studentId. */
    private List<Map<String, Object>> needAttendClass(String sid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Student s : store.students) {
            if (!sid.isEmpty() && !sid.equals(s.id)) continue;
            for (Session se : store.openSessionsToday(s.id)) {
                ClassGroup g = store.group(se.classId);
                out.add(m("needCheckClassLogId", se.id + "_" + s.id, "studentId", s.id, "studentName", s.name, "studentPhone", s.phone,
                        "classTimesId", se.id, "className", g.name, "courseName", store.course(g.courseId).name, "classOt", se.date,
                        "weekDesc", WEEK[LocalDate.parse(se.date).getDayOfWeek().getValue() - 1], "timeDesc", se.start + "-" + se.end));
            }
        }
        out.sort(Comparator.comparing(x -> (String) x.get("timeDesc")));
        return out;
    }

    private Object statistics(Req r) {
        long need = store.students.stream().filter(s -> !store.sessionsOf(s.id, Store.today()).isEmpty()).count();
        int toCheckIn = needCheck("", true).size();
        return ok("查询成功", m("needCheckInCount", toCheckIn, "needCheckOutCount", needCheck("", false).size(),
                "needAttendClassCount", needAttendClass("").size(), "isShowCheckOut", store.institution.showCheckOut,
                "isShowAttendClass", store.institution.showAttendClass, "needCheckCount", need, "finishCheckInCount", need - toCheckIn));
    }

    /** "9:5" to today's "yyyy-MM-dd 09:05:00"; null when no time of day. */
    private static String todayAt(String hm) {
        if (!hm.matches("\\d{1,2}:\\d{1,2}")) return null;
        int h = Integer.parseInt(hm.split(":")[0]), min = Integer.parseInt(hm.split(":")[1]);
        return h > 23 || min > 59 ? null : String.format("%s %02d:%02d:00", Store.today(), h, min);
    }

    /** A check-in or check-out made by hand (checkForm 2) from a to-do row of today. */
    private Object logCheck(Req r, boolean in) {
        String id = r.s("needCheckLogId"), what = in ? "签到" : "签退";
        Student st = id.startsWith(dayKey() + "_") ? store.student(id.substring(9)) : null;
        if (st == null) return fail("待" + what + "记录不存在或已过期");
        if (needCheck(st.id, in).isEmpty()) return fail(st.name + "当前无需" + what);
        String ot = todayAt(r.s("checkTime"));
        if (ot == null) return fail("请选择正确的" + what + "时间");
        List<CheckLog> logs = store.logsOn(st.id, Store.today());
        if (!in && ot.compareTo(logs.get(logs.size() - 1).ot) < 0)
            return fail("签退时间不能早于签到时间" + logs.get(logs.size() - 1).ot.substring(11, 16));
        store.addLog(st.id, ot, in ? 0 : 1, 2, "老师补签");
        return ok("补签成功", null);
    }

    /** A class recorded by hand: on today's check-in without a class, else on a new hand check-in. */
    private Object logAttendClass(Req r) {
        String[] id = r.s("needCheckClassLogId").split("_", 2);
        Session se = store.session(id[0]);
        Student st = id.length < 2 ? null : store.student(id[1]);
        if (se == null || st == null) return fail("待上课记录不存在");
        if (!store.openSessionsToday(st.id).contains(se)) return fail(st.name + "该课次无需记上课或已记上课");
        String ot = todayAt(r.s("checkTime"));
        if (ot == null) return fail("请选择正确的上课时间");
        CheckLog log = store.logsOn(st.id, Store.today()).stream()
                .filter(l -> l.checkType == 0 && store.attendancesOf(l.id).isEmpty()).reduce((a, b) -> b)
                .orElseGet(() -> store.addLog(st.id, ot, 0, 2, "老师补记上课"));
        store.attend(log, store.group(se.classId).courseId, se, ot, true);
        return ok("记上课成功", null);
    }

    // ---------------------------------------------------------------- courses and classes

    private Map<String, Object> courseItems(Student st) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (StudentCourse sc : store.coursesOf(st.id)) {
            Course c = store.course(sc.courseId);
            String left = store.lessonsLeft(sc) + "课时";
            items.add(m("courseId", c.id, "courseName", c.name, "type", c.type,
                    "status", sc.status, "statusDesc", new String[]{"在读", "停课", "结课"}[Math.floorMod(sc.status, 3)],
                    "surplusQuantityDesc", left, "pauseFrom", sc.pauseFrom, "pauseTo", sc.pauseTo, "pauseRemark", sc.pauseRemark,
                    "studentCourseDetail", List.of(m("orderNo", sc.orderNo, "buyQuantityDesc", sc.buy + "课时",
                            "giveQuantityDesc", sc.give + "课时", "useQuantityDesc", sc.used + "课时", "surplusQuantityDesc", left)),
                    "studentClass", store.classes.stream().filter(g -> g.courseId.equals(c.id) && g.members.contains(st.id))
                            .map(g -> m("classId", g.id, "name", g.name)).toList()));
        }
        return m("studentId", st.id, "courseItems", items);
    }

    private Object courseDetail(Req r) {
        Student st = store.student(r.s("sId"));
        return st == null ? env("10001", "学员不存在", m("courseItems", List.of())) : ok("查询成功", courseItems(st));
    }

    /** Resume (status 1 to 0; "CourseId" matches courseId) or pause (0 to 1, with optional startDate, endDate, remark). */
    private Object courseStatus(Req r, int from, int to) {
        Student st = store.student(r.s("studentId"));
        StudentCourse sc = st == null ? null : store.studentCourse(st.id, r.s("courseId"));
        if (sc == null) return fail("学员未报读该课程");
        if (sc.status != from) return fail(to == 0 ? "该课程未停课，无需复课" : "只有在读课程可以停课");
        sc.status = to;
        sc.pauseFrom = to == 0 ? null : r.s("startDate").isEmpty() ? Store.today() : r.s("startDate");
        sc.pauseTo = to == 0 ? null : r.s("endDate");
        sc.pauseRemark = to == 0 ? null : r.s("remark");
        return ok(to == 0 ? "复课成功" : "停课成功", courseItems(st));
    }

    private Object relationClass(Req r) {
        String name = r.s("className"), sid = r.s("studentId");
        Course c = store.course(r.s("courseId"));
        if (c == null) return env("10001", "课程不存在", List.of());
        return ok("查询成功", store.classes.stream().filter(g -> g.courseId.equals(c.id) && g.name.contains(name))
                .map(g -> m("classId", g.id, "name", g.name, "studentNums", g.members.size(),
                        "limitStudentNums", g.limit > 0 ? String.valueOf(g.limit) : "",
                        "teachersDesc", g.teachers.stream().map(store::userName).collect(Collectors.joining("、")),
                        "courseListDesc", c.name, "isDefaultInClass", g.members.contains(sid))).toList());
    }

    /** opType 0 = the student is (put) in the class, 1 = not in it. All rows are checked before anything changes. */
    private Object classPlacement(Req r) {
        Student st = store.student(r.s("studentId"));
        String courseId = r.s("courseId");
        if (st == null || store.studentCourse(st.id, courseId) == null) return fail("学员未报读该课程");
        JsonElement infos = r.e("classPlacementInfos");
        if (infos != null && infos.isJsonPrimitive()) infos = JsonParser.parseString(infos.getAsString());
        if (infos == null || !infos.isJsonArray()) return fail("请选择班级");
        Map<ClassGroup, Boolean> wanted = new LinkedHashMap<>();
        for (JsonElement e : infos.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            ClassGroup g = store.group(o.has("classId") ? o.get("classId").getAsString() : "");
            if (g == null || !g.courseId.equals(courseId)) return fail("班级不存在");
            boolean in = o.has("opType") && o.get("opType").getAsInt() == 0;
            if (in && !g.members.contains(st.id) && g.limit > 0 && g.members.size() >= g.limit) return fail(g.name + "人数已满");
            wanted.put(g, in);
        }
        wanted.forEach((g, in) -> {
            g.members.remove(st.id);
            if (in) g.members.add(st.id);
        });
        return ok("选班成功", null);
    }
}
