/*
 * Generic callback base: subclasses must implement onResponse, while the other two methods default
 * to no-ops.
 */
package com.mivano.xiaohebang.utils;

public abstract class InterfaceBack<T> {

  //成功响应方法
    public abstract void onResponse(T response);
   //失败响应方法
    public void onErrorResponse(Object object){}
   //第二个操作响应方法
    public void onWorkResponse(Object object){}


}
