/*
 * Reads the whole response as text and checks its envelope through InfoResult. It then either
 * decodes the full text with the declared type's adapter or returns a DataResultException in place
 * of the result.
 */
package com.drarotor.library.network.converter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.drarotor.library.net.retrofit.bean.DataResultException;
import com.drarotor.library.net.retrofit.bean.InfoResult;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        try {
            // The entire body is buffered into memory and logged at error level before any
            // parsing.
            String response = value.string();
            Log.e("服务器返回JSON", response);

            // 本项目判断方法
            InfoResult json = gson.fromJson(response, InfoResult.class);
            // An empty body parses to null, which is passed on as the result.
            if (json == null) {
                return null;
            }
            if (json.getData() == null) {
                return adapter.fromJson(response);
            }
            // Example: data holding a plain string such as "expired" fails both prefix tests and
            // becomes an exception object. The unchecked cast returns it as a normal value, so a
            // subscriber receives it as a result, not as an error.
            if (json.getData().toString().startsWith("{")
                    || json.getData().toString().startsWith("[")) {
                if (json.getData().toString().startsWith("{alertCode=")) {
                    return (T) new DataResultException(
                            json.getData().toString(), json.getCode());
                } else {
                    return adapter.fromJson(response);
                }
            } else {
                return (T) new DataResultException(
                        json.getData().toString(), json.getCode());
            }

        } finally {
            // Runs in finally, so the body is closed even when parsing throws.
            value.close();
        }
    }
}
