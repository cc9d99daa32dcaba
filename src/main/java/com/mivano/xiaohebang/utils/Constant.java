/*
 * Holds a TAG string, a date pattern and the server endpoint URLs as static constants. Each URL is
 * MyApplication.BASE_URL followed by a relative path with no leading slash, so a well-formed
 * result depends on BASE_URL ending in "/". The URLs are computed once, when Constant is first
 * initialized; if BASE_URL is not a compile-time constant, a later change to it is not seen here.
 * Callers read the fields directly, and the class has no methods.
 */
package com.mivano.xiaohebang.utils;

import com.mivano.xiaohebang.MyApplication;

/**
 * Every field is public static final, so the class is only read and never instantiated for state.
 * New endpoints follow the same BASE_URL-plus-relative-path form. In TFORMATE_YMD, the pattern
 * letters are case-sensitive: MM is month and mm is minutes, so changing case changes its meaning.
 */
public class Constant {
	public static final String TAG = "XHB";

	/*
	 * 日期格式
	 */
	public static final String TFORMATE_YMD = "yyyy-MM-dd";

	/*
	 * 登陆接口
	 */
	public static final String LOGIN_IN = MyApplication.BASE_URL + "user/login";
	/*
	 * 学生成长记录互动
	 */
	public static final String STU_GROWING = MyApplication.BASE_URL + "interaction/activeGrowthRecordStudentGetPaging";
	/**
	 * 学生信息
	 */
	public static final String STU_PAGING = MyApplication.BASE_URL + "student/studentGetPaging";
	/**
	 * 打卡信息
	 */
	public static final String STU_CHECK = MyApplication.BASE_URL + "student/studentCheckOnLogGetPaging";
	/**
	 * 学生绑定人脸
	 */
	public static final String STU_BIND_FACE = MyApplication.BASE_URL + "student/studentBindingFace";
	/**
	 * 人脸签到接口
	 */
	public static final String STU_CHECK_FACE = MyApplication.BASE_URL + "student/studentCheckByFace";
	/**
	 * 人脸签到接口2
	 */
	public static final String STU_CHECK_FACE_2 = MyApplication.BASE_URL + "student/studentCheckByFace2";
	/**
	 * 默认获取最近需要取出，上课 人数信息
	 */
	public static final String STU_NEED_CHECK_STATE = MyApplication.BASE_URL + "student/studentNeedCheckStatistics";
	/**
	 * 教师列表
	 */
	public static final String USER_GET_PAGING = MyApplication.BASE_URL + "user/userGetPaging";
	/**
	 * 版本更新
	 */
	public static final String CLIENT_UPGRADE = MyApplication.BASE_URL + "sysCom/ClientUpgradeGet";
	/**
	 * 学生人脸列表
	 */
	public static final String STUDENT_FACE_LIST = MyApplication.BASE_URL + "student/studentFaceListGet";
	/**
	 * 解绑人脸
	 */
	public static final String DEL_STU_FACE = MyApplication.BASE_URL + "student/studentRelieveFace";
	/**
	 * 幼儿园需要签到的学生列表
	 */
	public static final String NEED_CHECK_IN = MyApplication.BASE_URL + "student/studentNeedCheckInGetPaging";
	/**
	 * 学生签到
	 */
	public static final String NEED_LOG_CHECK_IN = MyApplication.BASE_URL + "student/studentNeedLogCheckIn";
	/**
	 * 幼儿园需要签退的学生列表
	 */
	public static final String NEED_CHECK_OUT = MyApplication.BASE_URL + "student/studentNeedCheckOutGetPaging";
	/**
	 * 学生签退
	 */
	public static final String NEED_LOG_CHECK_OUT = MyApplication.BASE_URL + "student/studentNeedLogCheckOut";
	/**
	 * 幼儿园需要上课的学生列表
	 */
	public static final String NEED_ATTEND_CLASS = MyApplication.BASE_URL + "student/studentNeedAttendClassGetPaging";
	/**
	 * 学生上课
	 */
	public static final String NEED_LOG_ATTEND_CLASS = MyApplication.BASE_URL + "student/studentNeedLogAttendClass";
	/**
	 * 忽视打卡信息
	 */
	public static final String DEL_CHECK_ON = MyApplication.BASE_URL + "student/StudentCheckOnLogDel";
	/**
	 * 撤销打卡信息
	 */
	public static final String CHECK_ON_REVOKE = MyApplication.BASE_URL + "student/studentCheckOnLogRevoke";
	/**
	 * 用户反馈
	 */
	public static final String USER_FEED_BACK = MyApplication.BASE_URL + "user/userFeedback";
	/**
	 * 课程考勤选择课程
	 */
	public static final String CHECK_CHOICE_CLASS = MyApplication.BASE_URL + "student/studentCheckChoiceClass";
	/**
	 * 课程考勤选择学生课程
	 */
	public static final String CHECK_CHOICE_STU_COURSE = MyApplication.BASE_URL + "student/studentCheckChoiceStudentCourse";
	/**
	 * 发送短信验证码
	 */
	public static final String CHECKPHONESMSSEND = MyApplication.BASE_URL + "sysCom/checkPhoneSmsSend";
	/**
	 * 申请免费试用
	 */
	public static final String TRYAPPLYLOGADD = MyApplication.BASE_URL + "sysCom/tryApplyLogAdd";
	/**
	 * 注销账号
	 */
	public static final String USERACCOUNTRESIGN = MyApplication.BASE_URL + "user/userAccountResign";
	/**
	 * 学生报读课程
	 */
	public static final String STUDENTCOURSEDETAILGET2 = MyApplication.BASE_URL + "student/studentCourseDetailGet2";
	/**
	 * 复课
	 */
	public static final String STUDENTCOURSERESTORE = MyApplication.BASE_URL + "student/studentCourseRestore";
	/**
	 * 停课
	 */
	public static final String STUDENTCOURSESUSPEND = MyApplication.BASE_URL + "student/studentCourseSuspend";
	/**
	 * 课程的班级
	 */
	public static final String STUDENTCOURSERELATIONCLASS = MyApplication.BASE_URL + "student/studentCourseRelationClass";
	/**
	 * 选班
	 */
	public static final String CLASS_PLACEMENT = MyApplication.BASE_URL + "student/studentClassPlacement";
}
