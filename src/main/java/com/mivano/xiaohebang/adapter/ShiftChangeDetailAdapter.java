/*
 * Declares the class with no fields, methods or behavior of its own.
 */
package com.mivano.xiaohebang.adapter;

public class ShiftChangeDetailAdapter {}
