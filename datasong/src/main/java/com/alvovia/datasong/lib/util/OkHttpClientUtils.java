package com.alvovia.datasong.lib.util;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;

/**
 * JSON calls to the DataSong server. Each method returns the reply body whatever its HTTP code,
 * since the body carries the DataSong status; IOException means the server was not reached.
 */
public class OkHttpClientUtils {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public String doGet(String url) throws IOException {
        return execute(new Request.Builder().url(url).get().build());
    }

    public String doPut(String url, String json) throws IOException {
        return execute(new Request.Builder().url(url).put(RequestBody.create(json, JSON)).build());
    }

    public String doPost(String url, String json) throws IOException {
        return execute(new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build());
    }

    public String doDelete(String url) throws IOException {
        return execute(new Request.Builder().url(url).delete().build());
    }

    private String execute(Request request) throws IOException {
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body().string();
        }
    }
}
