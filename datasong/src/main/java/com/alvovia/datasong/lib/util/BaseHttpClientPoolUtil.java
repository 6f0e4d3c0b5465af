/*
 * Sends GET, PUT and DELETE requests through one static, pooled Apache HttpClient and returns each
 * reply body as a UTF-8 string. Each verb method builds its request and hands it to execute.
 * execute closes the response so that its connection goes back to the pool, and it turns any
 * IOException into a DataSongException with CLIENT_ERROR.
 */
package com.alvovia.datasong.lib.util;

import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Apache HttpClient calls over one connection pool shared by the whole JVM. Callers close the
 * responses they get, never the client.
 */
public class BaseHttpClientPoolUtil {
    /**
     * Static, so every instance shares this client and its pooling connection manager, which keeps
     * the library's default pool limits; nothing here closes it.
     */
    private static final CloseableHttpClient HTTP_CLIENT = HttpClients.custom()
            .setConnectionManager(new PoolingHttpClientConnectionManager())
            .build();

    public CloseableHttpClient getHttpClient() {
        return HTTP_CLIENT;
    }

    public String doGet(String url) throws DataSongException {
        return execute(new HttpGet(url));
    }

    public String doPut(String url, String body) throws DataSongException {
        HttpPut put = new HttpPut(url);
        // The body is sent as text/plain, encoded in UTF-8.
        put.setEntity(new StringEntity(body, ContentType.create("text/plain", StandardCharsets.UTF_8)));
        return execute(put);
    }

    public String doDelete(String url) throws DataSongException {
        return execute(new HttpDelete(url));
    }

    /**
     * Returns the reply body; a failed transport is CLIENT_ERROR.
     */
    private String execute(HttpUriRequest request) throws DataSongException {
        // The HTTP status code is not checked, so a 4xx or 5xx body is returned like any other;
        // only transport failures throw.
        try (CloseableHttpResponse response = HTTP_CLIENT.execute(request)) {
            return EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        }
    }
}
