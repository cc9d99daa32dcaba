/*
 * Builds a POST request and sends it asynchronously with one shared OkHttpClient. Parameters are
 * collected into a JSONObject and posted as the JSON body. enqueue runs the call, lets the
 * OKHttpCallBack parse the body, and posts every outcome to the main looper.
 */
package com.mivano.xiaohebang.http;

import android.os.Handler;
import android.os.Looper;

import com.mivano.xiaohebang.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Request builder: newBuilder().url(..).postJson().addParam(..).build().enqueue(callback).
 * The parameters are posted as one JSON object with the login token in the "token" header.
 * postJsonNew() also sends parameters whose value is JSON array text as real arrays.
 */
public class OKHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient client = new OkHttpClient();

    private String url;
    /**
     * The flag is read inside addParam, so postJsonNew must be called before the parameters it
     * should affect.
     */
    private boolean jsonText;
    private final JSONObject params = new JSONObject();

    public static OKHttpUtils newBuilder() {
        return new OKHttpUtils();
    }

    public OKHttpUtils url(String url) {
        this.url = url;
        return this;
    }

    public OKHttpUtils postJson() {
        jsonText = false;
        return this;
    }

    public OKHttpUtils postJsonNew() {
        jsonText = true;
        return this;
    }

    public OKHttpUtils addParam(String key, Object value) {
        try {
            // In JSON-text mode a string starting with "[" is parsed into a JSONArray. Text that
            // is not valid JSON throws IllegalArgumentException.
            if (jsonText && value instanceof String && ((String) value).startsWith("[")) {
                value = new JSONArray((String) value);
            }
            // JSONObject.put with null would remove the key, so JSONObject.NULL is stored to send
            // an explicit null. Adding the same key again overwrites the earlier value.
            params.put(key, value == null ? JSONObject.NULL : value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public OKHttpUtils build() {
        return this;
    }

    public <T> void enqueue(OKHttpCallBack<T> callBack) {
        // The request is always a POST of the accumulated JSON object.
        Request.Builder request = new Request.Builder().url(url).post(RequestBody.create(JSON, params.toString()));
        if (MyApplication.token != null) {
            request.header("token", MyApplication.token);
        }
        Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callBack.onFailure(call, e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on OkHttp's worker thread before any posting happens, because
                // it can only be consumed once.
                String body = response.body().string();
                // A non-2xx status reaches onError with that status code.
                if (!response.isSuccessful()) {
                    main.post(() -> callBack.onError(response.code()));
                    return;
                }
                T bean;
                try {
                    // If the body cannot be parsed, onError is called with the success status
                    // code, such as 200, instead of onSuccess.
                    bean = callBack.parse(body);
                } catch (RuntimeException e) {
                    main.post(() -> callBack.onError(response.code()));
                    return;
                }
                main.post(() -> callBack.onSuccess(bean));
            }
        });
    }
}
