// A stand-in for the school's management server, for tests and tries (not the real back end):
// the in-memory store, loaded from seed.json. Fields are public so tests can read the effects of
// requests (feedback, check logs, faces, ...); the server changes it only while holding its lock
// (synchronized on the store).
package server;

import com.google.gson.Gson;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;

public class Store {
    public static final DateTimeFormatter OT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static class Institution { public String code, name; public boolean showCheckOut = true, showAttendClass = true; }

    /** Staff. A blank pwd cannot log in; a resigned account neither. */
    public static class User { public String id, name, phone, pwd, roleName, remark; public boolean isTeacher, resigned; }

    /** type 0 potential, 1 current, 2 past; gender 1 boy, 2 girl. The seed may write dates as "today-3 10:00". */
    public static class Student {
        public String id, name, phone, phoneRelationship, cardNo, birthday, schoolName, grade, homeAddress, source, tags,
                remark, trackUser, learningManager, ot, lastTrack, nextTrack, endClassOt, faceId;
        public int type, gender, trackStatus, intentionLevel;
        public double points;
    }

    /** type 1 = one-to-one (no timetable: recorded at check-in), 2 = class course. */
    public static class Course { public String id, name; public int type; }

    public static class ClassGroup { public String id, name, courseId; public int limit; public List<String> teachers = new ArrayList<>(), members = new ArrayList<>(); }

    /** A class session (课次) on a date. */
    public static class Session { public String id, classId, date, start, end; }

    /** A course a student bought. status 0 active, 1 paused, 2 finished. Lessons left = buy + give - used. */
    public static class StudentCourse { public String studentId, courseId, orderNo, pauseFrom, pauseTo, pauseRemark; public int buy, give, used, status; }

    /** checkType 0 in, 1 out; checkForm 0 card, 1 face, 2 by hand. In the seed, courseId (+ sessionId) adds a recorded class. */
    public static class CheckLog { public String id, studentId, ot, explain = "", courseId, sessionId; public int checkType, checkForm; }

    /** A class recorded (记上课) on a check log: lessons taken off the student's course. */
    public static class Attendance { public String id, studentId, courseId, sessionId, checkLogId, ot; public int lessons = 1; }

    public static class Growth { public String id, studentId, userId, tagId, content, ot; }

    public static class Face { public String id, studentId, ot; public byte[] data; public float[] grid; }

    public static class Feedback { public String userId, linkPhone, problemType, problemLevel, problemTheme, problemContent, ot; }

    public static class Trial { public String name, phone, ot; }

    public static class Sms { public String phone, code; public long sentAt; }

    public static class Version { public int versionCode; public String versionName, content, fileName, ot; public boolean force; }

    public Institution institution;
    public List<User> users = new ArrayList<>();
    public List<Student> students = new ArrayList<>();
    public List<Course> courses = new ArrayList<>();
    public List<ClassGroup> classes = new ArrayList<>();
    public List<Session> sessions = new ArrayList<>();
    public List<StudentCourse> studentCourses = new ArrayList<>();
    public List<CheckLog> checkLogs = new ArrayList<>();
    public List<Attendance> attendances = new ArrayList<>();
    public List<Growth> growthRecords = new ArrayList<>();
    public Map<String, String> growingTags = new LinkedHashMap<>();
    public Version version;
    public List<Face> faces = new ArrayList<>();
    public List<Feedback> feedbacks = new ArrayList<>();
    public List<Trial> trials = new ArrayList<>();
    /** The last SMS code sent, per phone. */
    public Map<String, Sms> smsCodes = new LinkedHashMap<>();
    /** Login token to user id. */
    public Map<String, String> tokens = new LinkedHashMap<>();
    /** Least likeness (Faces.similarity) for two photos to count as the same face. */
    public double faceThreshold = 0.83;
    /** Least grid contrast for a photo to be taken as a face at all. */
    public double minContrast = 8;
    /** A face check this soon after the student's last check is refused as a repeat (0 = never). */
    public int repeatCheckSeconds = 30;
    private int seq = 1000;

    public static Store load(Path seed) throws IOException {
        Store s;
        try (Reader r = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            s = new Gson().fromJson(r, Store.class);
        }
        for (Student st : s.students) {
            st.ot = date(st.ot);
            st.lastTrack = date(st.lastTrack);
            st.nextTrack = date(st.nextTrack);
            st.endClassOt = date(st.endClassOt);
        }
        for (Session se : s.sessions) se.date = date(se.date);
        for (Growth g : s.growthRecords) g.ot = date(g.ot);
        if (s.version != null) s.version.ot = date(s.version.ot);
        for (CheckLog l : s.checkLogs) {
            l.ot = date(l.ot);
            if (l.explain == null) l.explain = "";
            if (l.courseId != null) s.attend(l, l.courseId, l.sessionId == null ? null : s.session(l.sessionId), l.ot, false);
        }
        return s;
    }

    /** "today", "today+N ..." or "today-N ..." to a date; anything else unchanged. */
    static String date(String s) {
        if (s == null || !s.startsWith("today")) return s;
        String[] p = s.split(" ", 2);
        String off = p[0].substring(5).replace("+", "");
        String d = LocalDate.now().plusDays(off.isEmpty() ? 0 : Integer.parseInt(off)).toString();
        return p.length > 1 ? d + " " + p[1] : d;
    }

    public synchronized String nextId(String prefix) {
        return prefix + (++seq);
    }

    public static String today() {
        return LocalDate.now().toString();
    }

    public static String now() {
        return LocalDateTime.now().format(OT);
    }

    static <T> T find(Collection<T> list, Predicate<T> p) {
        for (T t : list) if (p.test(t)) return t;
        return null;
    }

    public Student student(String id) { return find(students, x -> x.id.equals(id)); }
    public User user(String id) { return find(users, x -> x.id.equals(id)); }
    public Course course(String id) { return find(courses, x -> x.id.equals(id)); }
    public ClassGroup group(String id) { return find(classes, x -> x.id.equals(id)); }
    public Session session(String id) { return find(sessions, x -> x.id.equals(id)); }
    public CheckLog checkLog(String id) { return find(checkLogs, x -> x.id.equals(id)); }
    public Face face(String id) { return find(faces, x -> x.id.equals(id)); }

    public StudentCourse studentCourse(String studentId, String courseId) {
        return find(studentCourses, c -> c.studentId.equals(studentId) && c.courseId.equals(courseId));
    }

    public List<StudentCourse> coursesOf(String studentId) {
        return studentCourses.stream().filter(c -> c.studentId.equals(studentId)).toList();
    }

    public String userName(String id) {
        User u = id == null ? null : user(id);
        return u == null ? "" : u.name;
    }

    /** The student's check logs on a date, oldest first. */
    public List<CheckLog> logsOn(String studentId, String date) {
        return checkLogs.stream().filter(l -> l.studentId.equals(studentId) && l.ot.startsWith(date))
                .sorted(Comparator.comparing((CheckLog l) -> l.ot)).toList();
    }

    public CheckLog addLog(String studentId, String ot, int type, int form, String explain) {
        CheckLog l = new CheckLog();
        l.id = nextId("k");
        l.studentId = studentId;
        l.ot = ot;
        l.checkType = type;
        l.checkForm = form;
        l.explain = explain;
        checkLogs.add(l);
        return l;
    }

    public List<Attendance> attendancesOf(String checkLogId) {
        return attendances.stream().filter(a -> checkLogId.equals(a.checkLogId)).toList();
    }

    /** Sessions on a date the student belongs to through an active course, earliest first. */
    public List<Session> sessionsOf(String studentId, String date) {
        return sessions.stream().filter(se -> {
            ClassGroup g = group(se.classId);
            StudentCourse sc = g == null ? null : studentCourse(studentId, g.courseId);
            return sc != null && sc.status == 0 && se.date.equals(date) && g.members.contains(studentId);
        }).sorted(Comparator.comparing((Session se) -> se.start)).toList();
    }

    /** Today's sessions of the student still without a recorded class. */
    public List<Session> openSessionsToday(String studentId) {
        return sessionsOf(studentId, today()).stream().filter(se -> find(attendances,
                a -> se.id.equals(a.sessionId) && a.studentId.equals(studentId)) == null).toList();
    }

    /** "钢琴启蒙A班 09:00-10:00" */
    public String sessionDesc(Session se) {
        return group(se.classId).name + " " + se.start + "-" + se.end;
    }

    /** Records a class on a check log (a session's, or a course's without session); takes the lesson off when asked. */
    public Attendance attend(CheckLog log, String courseId, Session se, String ot, boolean takeLesson) {
        Attendance a = new Attendance();
        a.id = nextId("a");
        a.studentId = log.studentId;
        a.courseId = courseId;
        a.sessionId = se == null ? null : se.id;
        a.checkLogId = log.id;
        a.ot = ot;
        attendances.add(a);
        StudentCourse sc = studentCourse(log.studentId, courseId);
        if (sc != null && takeLesson) sc.used += a.lessons;
        return a;
    }

    /** "钢琴启蒙A班 09:00-10:00 扣1课时" */
    public String attendanceDesc(Attendance a) {
        Session se = a.sessionId == null ? null : session(a.sessionId);
        return (se != null ? sessionDesc(se) : course(a.courseId).name) + " 扣" + a.lessons + "课时";
    }

    public int lessonsLeft(StudentCourse sc) {
        return sc.buy + sc.give - sc.used;
    }
}
