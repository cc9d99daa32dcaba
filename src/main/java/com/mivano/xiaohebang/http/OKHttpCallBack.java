package com.mivano.xiaohebang.http;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Callback of an OKHttpUtils request, called on the main thread. The body is parsed with Gson
 * into the type argument of the subclass (new OKHttpCallBack&lt;LoginBean&gt;() {...}).
 */
public abstract class OKHttpCallBack<T> {

    T parse(String body) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new Gson().fromJson(body, type);
    }

    //请求成功，返回解析后的数据
    public void onSuccess(T t) {
    }

    //服务器返回错误码或数据无法解析
    public void onError(int code) {
    }

    //网络请求失败
    public void onFailure(Call call, IOException e) {
    }
}
