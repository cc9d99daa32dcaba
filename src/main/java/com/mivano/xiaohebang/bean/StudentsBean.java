/*
 * Holds the parsed reply for a page of students: a top-level code and message, and a
 * ResultDataBean with a record count and a list of DataItemsBean entries, one per student. Each
 * objectFromData parses JSON with Gson, which fills fields from matching JSON keys and bypasses
 * the setters, so a field with no setter, such as ageMonth, is still filled. StudentsAdapter reads
 * dataItems by position and shows name, phone, points and faceKeyUrl from each entry. Coded int
 * fields sit beside a separate Desc string read from its own key.
 */
package com.mivano.xiaohebang.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class StudentsBean {

    /**
     * code is held as a String, so any check on it must compare text.
     */
    private String code;
    private String message;
    /**
     * resultData stays null when the key is missing or sent as null, so readers must check it
     * before use.
     */
    private ResultDataBean resultData;

    /**
     * A new Gson is built on every call; malformed input throws JsonSyntaxException.
     */
    public static StudentsBean objectFromData(String str) {

        return new Gson().fromJson(str, StudentsBean.class);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ResultDataBean getResultData() {
        return resultData;
    }

    public void setResultData(ResultDataBean resultData) {
        this.resultData = resultData;
    }

    /**
     * One page of results. recordCount and dataItems come from separate keys, and nothing here
     * checks that recordCount equals dataItems.size().
     */
    public static class ResultDataBean {

        private int recordCount;
        /**
         * dataItems stays null if the key is missing. StudentsAdapter calls size() on it directly,
         * so replies shown there must include the list.
         */
        private List<DataItemsBean> dataItems;

        /**
         * Parses a bare result object, not the whole reply with code and message.
         */
        public static ResultDataBean objectFromData(String str) {

            return new Gson().fromJson(str, ResultDataBean.class);
        }

        public int getRecordCount() {
            return recordCount;
        }

        public void setRecordCount(int recordCount) {
            this.recordCount = recordCount;
        }

        public List<DataItemsBean> getDataItems() {
            return dataItems;
        }

        public void setDataItems(List<DataItemsBean> dataItems) {
            this.dataItems = dataItems;
        }

        /**
         * Being a static nested class marked Serializable, one entry can be written out with Java
         * object serialization on its own, without its enclosing beans.
         */
        public static class DataItemsBean implements Serializable {

            /**
             * Gson looks for the JSON key isVisiable spelled exactly this way; the accessors are
             * isVisiable and setVisiable.
             */
            private boolean isVisiable;
            /**
             * Filled from the JSON key cId; its accessors are getCId and setCId.
             */
            private String cId;
            private String cardNo;
            private String name;
            private String avatarUrl;
            private String avatarKey;
            /**
             * Int fields (gender, trackStatus, intentionLevel, studentType) read 0 when the key is
             * missing, the same as a real 0. age and ageMonth stay null when missing.
             */
            private Integer age;
            private Integer ageMonth;
            private String birthdayDesc;
            /**
             * gender and genderDesc come from separate keys, and nothing here derives one from the
             * other.
             */
            private int gender;
            private String genderDesc;
            private String phoneRelationship;
            private String phoneRelationshipDesc;
            private String phone;
            /**
             * Declared as Object, so Gson picks the runtime type from the JSON value: a string
             * gives String, a number gives Double, an object gives a Map, an array gives a List,
             * and null stays null. Callers must check the type before casting.
             */
            private Object phoneBakRelationship;
            private String phoneBakRelationshipDesc;
            private String phoneBak;
            private String gradeId;
            private String gradeIdDesc;
            private String schoolName;
            private String homeAddress;
            private String trackUser;
            private String trackUserDesc;
            /**
             * trackStatus with trackStatusDesc, and intentionLevel with intentionLevelDesc, are
             * each read from separate keys; no Desc string here is computed from the code beside
             * it.
             */
            private int trackStatus;
            private String trackStatusDesc;
            private int intentionLevel;
            private String intentionLevelDesc;
            private String sourceId;
            private String sourceIdDesc;
            private String tags;
            private String tagsDesc;
            /**
             * points is a double, so a JSON value of 12 reads as 12.0; StudentsAdapter shows it as
             * the row's points text.
             */
            private double points;
            /**
             * Like phoneBakRelationship, this is parsed into whatever Java type matches the JSON
             * value.
             */
            private Object learningManager;
            private String learningManagerDesc;
            private String lastTrackTimeDesc;
            private String nextTrackTimeDesc;
            private String endClassOtDesc;
            private int studentType;
            private String studentTypeDesc;
            /**
             * isBindingWechat is an int, unlike the boolean isBindingCard and isBindingFaceKey.
             * Sending a JSON boolean for it, or a number for those two, makes Gson throw.
             */
            private int isBindingWechat;
            private String remark;
            private String otDesc;
            /**
             * value and label are independent strings from their own keys; nothing here links them
             * to cId or name.
             */
            private String value;
            private String label;
            private boolean isBindingCard;
            private boolean isBindingFaceKey;
            /**
             * faceKeyUrl may be null; StudentsAdapter wraps it with NullUtils.noNullHandle and
             * ImgUrlTools.obtainUrl before loading it.
             */
            private String faceKeyUrl;

            /**
             * Parses one student entry from JSON; any missing key leaves its field at the Java
             * default.
             */
            public static DataItemsBean objectFromData(String str) {

                return new Gson().fromJson(str, DataItemsBean.class);
            }

            /**
             * Returns the raw flag, which is false when the key was absent.
             */
            public boolean isVisiable() {
                return isVisiable;
            }

            public void setVisiable(boolean visiable) {
                isVisiable = visiable;
            }

            public String getCId() {
                return cId;
            }

            public void setCId(String cId) {
                this.cId = cId;
            }

            public String getCardNo() {
                return cardNo;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public void setAvatarUrl(String avatarUrl) {
                this.avatarUrl = avatarUrl;
            }

            public String getAvatarKey() {
                return avatarKey;
            }

            public void setAvatarKey(String avatarKey) {
                this.avatarKey = avatarKey;
            }

            /**
             * age may be null, so unboxing it into an int throws NullPointerException; check for
             * null first.
             */
            public Integer getAge() {
                return age;
            }

            public void setAge(Integer age) {
                this.age = age;
            }

            /**
             * ageMonth has no setter; this getter is its only accessor, and only Gson fills the
             * field.
             */
            public Integer getAgeMonth() {
                return ageMonth;
            }

            public String getBirthdayDesc() {
                return birthdayDesc;
            }

            public void setBirthdayDesc(String birthdayDesc) {
                this.birthdayDesc = birthdayDesc;
            }

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public String getGenderDesc() {
                return genderDesc;
            }

            public void setGenderDesc(String genderDesc) {
                this.genderDesc = genderDesc;
            }

            public String getPhoneRelationship() {
                return phoneRelationship;
            }

            public void setPhoneRelationship(String phoneRelationship) {
                this.phoneRelationship = phoneRelationship;
            }

            public String getPhoneRelationshipDesc() {
                return phoneRelationshipDesc;
            }

            public void setPhoneRelationshipDesc(String phoneRelationshipDesc) {
                this.phoneRelationshipDesc = phoneRelationshipDesc;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            /**
             * Returns whichever type Gson chose for the JSON value, or null.
             */
            public Object getPhoneBakRelationship() {
                return phoneBakRelationship;
            }

            public void setPhoneBakRelationship(Object phoneBakRelationship) {
                this.phoneBakRelationship = phoneBakRelationship;
            }

            public String getPhoneBakRelationshipDesc() {
                return phoneBakRelationshipDesc;
            }

            public void setPhoneBakRelationshipDesc(String phoneBakRelationshipDesc) {
                this.phoneBakRelationshipDesc = phoneBakRelationshipDesc;
            }

            public String getPhoneBak() {
                return phoneBak;
            }

            public void setPhoneBak(String phoneBak) {
                this.phoneBak = phoneBak;
            }

            public String getGradeId() {
                return gradeId;
            }

            public void setGradeId(String gradeId) {
                this.gradeId = gradeId;
            }

            public String getGradeIdDesc() {
                return gradeIdDesc;
            }

            public void setGradeIdDesc(String gradeIdDesc) {
                this.gradeIdDesc = gradeIdDesc;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public String getHomeAddress() {
                return homeAddress;
            }

            public void setHomeAddress(String homeAddress) {
                this.homeAddress = homeAddress;
            }

            public String getTrackUser() {
                return trackUser;
            }

            public void setTrackUser(String trackUser) {
                this.trackUser = trackUser;
            }

            public String getTrackUserDesc() {
                return trackUserDesc;
            }

            public void setTrackUserDesc(String trackUserDesc) {
                this.trackUserDesc = trackUserDesc;
            }

            public int getTrackStatus() {
                return trackStatus;
            }

            public void setTrackStatus(int trackStatus) {
                this.trackStatus = trackStatus;
            }

            public String getTrackStatusDesc() {
                return trackStatusDesc;
            }

            public void setTrackStatusDesc(String trackStatusDesc) {
                this.trackStatusDesc = trackStatusDesc;
            }

            public int getIntentionLevel() {
                return intentionLevel;
            }

            public void setIntentionLevel(int intentionLevel) {
                this.intentionLevel = intentionLevel;
            }

            public String getIntentionLevelDesc() {
                return intentionLevelDesc;
            }

            public void setIntentionLevelDesc(String intentionLevelDesc) {
                this.intentionLevelDesc = intentionLevelDesc;
            }

            public String getSourceId() {
                return sourceId;
            }

            public void setSourceId(String sourceId) {
                this.sourceId = sourceId;
            }

            public String getSourceIdDesc() {
                return sourceIdDesc;
            }

            public void setSourceIdDesc(String sourceIdDesc) {
                this.sourceIdDesc = sourceIdDesc;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }

            public String getTagsDesc() {
                return tagsDesc;
            }

            public void setTagsDesc(String tagsDesc) {
                this.tagsDesc = tagsDesc;
            }

            /**
             * Always a plain double; an absent key gives 0.0.
             */
            public double getPoints() {
                return points;
            }

            public void setPoints(double points) {
                this.points = points;
            }

            /**
             * Uses the same Object handling as getPhoneBakRelationship.
             */
            public Object getLearningManager() {
                return learningManager;
            }

            public void setLearningManager(Object learningManager) {
                this.learningManager = learningManager;
            }

            public String getLearningManagerDesc() {
                return learningManagerDesc;
            }

            public void setLearningManagerDesc(String learningManagerDesc) {
                this.learningManagerDesc = learningManagerDesc;
            }

            public String getLastTrackTimeDesc() {
                return lastTrackTimeDesc;
            }

            public void setLastTrackTimeDesc(String lastTrackTimeDesc) {
                this.lastTrackTimeDesc = lastTrackTimeDesc;
            }

            public String getNextTrackTimeDesc() {
                return nextTrackTimeDesc;
            }

            public void setNextTrackTimeDesc(String nextTrackTimeDesc) {
                this.nextTrackTimeDesc = nextTrackTimeDesc;
            }

            public String getEndClassOtDesc() {
                return endClassOtDesc;
            }

            public void setEndClassOtDesc(String endClassOtDesc) {
                this.endClassOtDesc = endClassOtDesc;
            }

            public int getStudentType() {
                return studentType;
            }

            public void setStudentType(int studentType) {
                this.studentType = studentType;
            }

            public String getStudentTypeDesc() {
                return studentTypeDesc;
            }

            public void setStudentTypeDesc(String studentTypeDesc) {
                this.studentTypeDesc = studentTypeDesc;
            }

            /**
             * Returns 0 when the key is missing, the same as a sent 0.
             */
            public int getIsBindingWechat() {
                return isBindingWechat;
            }

            public void setIsBindingWechat(int isBindingWechat) {
                this.isBindingWechat = isBindingWechat;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getOtDesc() {
                return otDesc;
            }

            public void setOtDesc(String otDesc) {
                this.otDesc = otDesc;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getLabel() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            /**
             * Returns false both when the key was sent as false and when it was missing.
             */
            public boolean isIsBindingCard() {
                return isBindingCard;
            }

            public void setIsBindingCard(boolean isBindingCard) {
                this.isBindingCard = isBindingCard;
            }

            /**
             * Returns false both when the key was sent as false and when it was missing.
             */
            public boolean isIsBindingFaceKey() {
                return isBindingFaceKey;
            }

            public void setIsBindingFaceKey(boolean isBindingFaceKey) {
                this.isBindingFaceKey = isBindingFaceKey;
            }

            /**
             * Returns the stored text as sent, possibly null.
             */
            public String getFaceKeyUrl() {
                return faceKeyUrl;
            }

            /**
             * StudentsAdapter reads this only while binding a row, so a change shows only after
             * that row is bound again.
             */
            public void setFaceKeyUrl(String faceKeyUrl) {
                this.faceKeyUrl = faceKeyUrl;
            }
        }
    }
}
