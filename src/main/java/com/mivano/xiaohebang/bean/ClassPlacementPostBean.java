/*
 * Holds a class id and an int operation type through plain accessors; opType stays 0 until set.
 */
package com.mivano.xiaohebang.bean;

public class ClassPlacementPostBean {

    private String classId;
    private int opType;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }
}
