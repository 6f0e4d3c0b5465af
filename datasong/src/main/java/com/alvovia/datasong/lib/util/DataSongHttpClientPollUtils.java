package com.alvovia.datasong.lib.util;

import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.response.DataSongResponse;
import com.alvovia.datasong.lib.response.file.DownloadFileResponse;
import com.alvovia.datasong.lib.response.file.UploadFileResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;

import javax.servlet.http.HttpServletResponse;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;

public class DataSongHttpClientPollUtils extends BaseHttpClientPoolUtil {
    /**
     * Delegates all setup to the BaseHttpClientPoolUtil no-argument constructor.
     */
    public DataSongHttpClientPollUtils() throws NoSuchAlgorithmException {
        super();
    }

    public DataSongHttpClientPollUtils(HttpClientPoolProps httpClientPoolProps) throws NoSuchAlgorithmException {
    }

    /**
     * 根据文件全路径获取文件名称
     */
    private static String getFileName(String fileName){
        // Null or empty input is returned unchanged.
        if (DataSongStringUtils.isEmpty(fileName)){
            return fileName;
        }
        int slashIndex = fileName.lastIndexOf("/");
        int backslashIndex = fileName.lastIndexOf("\\");
        // When both separators occur, the later one wins. For "a/b\\c.txt" the slash is at 1 and
        // the backslash at 3, so the name is "c.txt".
        if (slashIndex >= 0 && backslashIndex >= 0){
            return fileName.substring(slashIndex > backslashIndex ? slashIndex + 1 : backslashIndex + 1);
        }else if (slashIndex >= 0){
            return fileName.substring(slashIndex + 1);
        }
        // With no backslash, backslashIndex is -1 and the whole string is returned.
        return fileName.substring(backslashIndex + 1);
    }

    /**
     * 流式传输，上传文件
     * @param localFilePath 本地文件路径
     * @return 上传成功后返回文件ID
     */
    public String uploadFileByStream(String ip, int port, String dbName, String tableName,
                                       String localFilePath) throws DataSongException {
        // All four strings must be non-empty, otherwise control skips to the PARAM_ERROR at the
        // end.
        if (!DataSongStringUtils.isEmpty(dbName) && !DataSongStringUtils.isEmpty(ip)
                && !DataSongStringUtils.isEmpty(tableName) && !DataSongStringUtils.isEmpty(localFilePath)){
            File file = new File(localFilePath);
            if (!file.exists()){
                throw new DataSongException(Status.PARAM_ERROR, "file not exist");
            }
            // A path that exists but names a directory or another non-regular file is rejected
            // here.
            if (!file.isFile()) {
                throw new DataSongException(Status.PARAM_ERROR, String.format("[%s] is not invalidate file path",
                        localFilePath));
            }
            // Try-with-resources closes the file stream once the stream overload returns or
            // throws, and only the last path segment is sent as the file name. An IOException from
            // opening or closing becomes SERVER_ERROR.
            try (FileInputStream inputStream = new FileInputStream(file)) {
                return uploadFileByStream(ip, port, dbName, tableName, getFileName(localFilePath), inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                throw new DataSongException(Status.SERVER_ERROR, e.getMessage());
            }
        }

        throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
    }

    /**
     * 流式传输，上传文件
     * @return 上传成功后返回文件ID
     */
    public String uploadFileByStream(String ip, int port, String dbName, String tableName,
                                       String fileName, InputStream inputStream) throws DataSongException {
        // Besides the four strings, the stream must be non-null. This overload reads it but does
        // not close it, leaving that to the caller.
        if (!DataSongStringUtils.isEmpty(dbName) && !DataSongStringUtils.isEmpty(ip)
                && inputStream != null && !DataSongStringUtils.isEmpty(tableName) &&
                !DataSongStringUtils.isEmpty(fileName)){
            CloseableHttpResponse response = null;
            try {
                String url = "http://" + ip + ":" + port + "/datasong/";
                HttpPost httpPost = new HttpPost(url + "fileService/stream/" + dbName + "/" + tableName);

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                // The stream is added as one binary part named "file" carrying the supplied file
                // name.
                builder.addBinaryBody("file", inputStream, ContentType.DEFAULT_BINARY, fileName);
                httpPost.setEntity(builder.build());

                response = getHttpClient().execute(httpPost);

                int statusCode = response.getStatusLine().getStatusCode();
                // Any HTTP status other than 200 is reported as SERVER_ERROR with the code. A 200
                // reply can still carry a DataSong error, which is checked below.
                if (statusCode != HttpStatus.SC_OK) {
                    throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%s]", statusCode));
                }
                HttpEntity entity = response.getEntity();
                String result = EntityUtils.toString(entity);

                UploadFileResponse putFileResponse = DataSongJsonUtils.fromJson(result, UploadFileResponse.class);
                if (putFileResponse.getStatus() != Status.OK.getValue()) {
                    throw new DataSongException(putFileResponse.getStatus(), putFileResponse.getInfo());
                }
                return putFileResponse.get_id();
            } catch (IOException e) {
                e.printStackTrace();
                throw new DataSongException(Status.SERVER_ERROR, e.getMessage());
            } finally {
                // The response is closed on every exit, including the throws above. A failure
                // while closing is only printed.
                try {
                    if (response != null) {
                        response.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
    }

    /**
     * 流式传输
     * @param ip 服务端ip
     * @param port 服务端口
     * @param dbName 数据库名称
     * @param tableName 文件表名
     * @param fileId 文件ID
     * @param localFilePath 本地文件保存路径
     * @return 是否成功下载
     * @throws DataSongException
     */
    public boolean downloadFileByStream(String ip, int port, String dbName, String tableName, String fileId, String localFilePath) throws DataSongException {
        if (!DataSongStringUtils.isEmpty(localFilePath) && !DataSongStringUtils.isEmpty(ip)
                && !DataSongStringUtils.isEmpty(dbName) && !DataSongStringUtils.isEmpty(tableName) && !DataSongStringUtils.isEmpty(fileId)) {
            File file = new File(localFilePath);
            // File.mkdir creates only the immediate parent directory, not any missing ancestors.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdir();
            }
            // The inner overload returns null after an IOException, and try-with-resources skips
            // closing a null resource, so that case reaches the false return.
            try (InputStream in = downloadFileByStream(ip, port, dbName, tableName, fileId)) {
                if (in == null) {
                    return false;
                }
                try (FileOutputStream outputStream = new FileOutputStream(localFilePath)) {
                    // Copies in 1 MiB chunks, writing only the len bytes each read filled, until
                    // read returns -1 at end of stream.
                    byte[] buffer = new byte[1024 * 1024];
                    int len = 0;
                    while ((len = in.read(buffer)) != -1) {
                        outputStream.write(buffer, 0 ,len);
                    }
                }
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } 
            return false;
        }
        throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
    }

    /**
     * 流式传输，下载文件
     * @param ip 服务端ip
     * @param port 服务端口
     */
    public InputStream downloadFileByStream(String ip, int port, String dbName, String tableName, String fileId) throws DataSongException {
        if (!DataSongStringUtils.isEmpty(ip) && !DataSongStringUtils.isEmpty(dbName) &&
                !DataSongStringUtils.isEmpty(tableName) && !DataSongStringUtils.isEmpty(fileId)){
            CloseableHttpResponse response = null;
            try {
                String url = "http://" + ip + ":" + port + "/datasong/";
                HttpGet httpGet = new HttpGet(url + "fileService/stream/" + dbName + "/" + tableName + "/" + fileId);
                httpGet.addHeader("Content-type", "application/json; charset=utf-8");
                httpGet.setHeader("Accept", "application/json");
                response = getHttpClient().execute(httpGet);
                int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 code below 600 closes the response and throws SERVER_ERROR with the
                // code, so only codes of 600 or more reach the body check below.
                if (statusCode != HttpStatus.SC_OK && statusCode < 600) {
                    response.close();
                    throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%s]", statusCode));
                }
                InputStream in = response.getEntity().getContent();
                if (statusCode != HttpStatus.SC_OK) {
                    // Reads a single chunk of at most 1024 bytes and decodes it with the platform
                    // default charset. It is parsed as a DataSongResponse, whose status and info
                    // are thrown.
                    byte[] buffer = new byte[1024];
                    int len = in.read(buffer);
                    String tmp = new String(buffer, 0, len);
                    DataSongResponse dataSongResponse = DataSongJsonUtils.fromJson(tmp, DataSongResponse.class);
                    response.close();
                    throw new DataSongException(dataSongResponse.getStatus(), dataSongResponse.getInfo());
                }
                // 返回的流由调用方读取，此处不关闭响应
                return in;
            } catch (IOException e) {
                // An IOException during the request gives null rather than an exception, so
                // callers have to check for it.
                e.printStackTrace();
                return null;
            }
        }

        throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
    }

    /**
     * 流式传输，下载文件
     * @param ip 服务端ip
     * @param port 服务端口
     */
    public boolean downloadFileByStream(String ip, int port, String dbName, String tableName, String fileId, HttpServletResponse servletResponse) throws DataSongException {
        if (!DataSongStringUtils.isEmpty(ip) && !DataSongStringUtils.isEmpty(dbName) &&
                !DataSongStringUtils.isEmpty(tableName) && !DataSongStringUtils.isEmpty(fileId)){
            try {
                String url = "http://" + ip + ":" + port + "/datasong/";
                HttpGet get = new HttpGet(url + "fileService/stream/" + dbName + "/" + tableName + "/" + fileId);
                get.addHeader("Content-type", "application/json; charset=utf-8");
                get.setHeader("Accept", "application/json");

                HttpResponse response = getHttpClient().execute(get);
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                    // The error message includes the upstream body text alongside the status code.
                    throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%s]: %s", response.getStatusLine().getStatusCode(), EntityUtils.toString(response.getEntity())));
                }
                // reset clears the servlet response's buffer, status and headers before the
                // upstream ones are copied, and throws IllegalStateException if the response is
                // already committed.
                servletResponse.reset();
                if (response.getEntity().getContentType() != null) {
                    servletResponse.setContentType(response.getEntity().getContentType().getValue());
                }
                // Each upstream header is copied with setHeader, which replaces any value of the
                // same name, including a Content-Type set just above.
                Header[] headers = response.getAllHeaders();
                for (Header header : headers) {
                    servletResponse.setHeader(header.getName(), header.getValue());
                }

                if (response.getEntity().getContent() != null) {
                    DataSongFileUtils.copy(response.getEntity().getContent(),servletResponse.getOutputStream());
                }
                // A non-200 reply throws above. Only an IOException yields false.
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
    }

    /**
     * 下载文件
     * @param ip 服务端ip
     * @param port 服务端口
     */
    public boolean downloadFile(String ip, int port, String dbName, String tableName, String fileId, String localFilePath) throws DataSongException {
        if (!DataSongStringUtils.isEmpty(localFilePath) && !DataSongStringUtils.isEmpty(ip)
                && !DataSongStringUtils.isEmpty(dbName) && !DataSongStringUtils.isEmpty(fileId)) {
            // Backslashes become forward slashes before the parent directory is made and before
            // the path is sent, so "d\\f.bin" becomes "d/f.bin".
            if(localFilePath.contains("\\")){
                localFilePath = localFilePath.replace("\\", "/");
            }
            File file = new File(localFilePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdir();
            }
            String url = "http://" + ip + ":" + port + "/datasong/";
            // This endpoint has no stream segment and appends the local path as the localPath
            // query value without encoding. The reply is a status JSON, and this method writes
            // nothing locally itself.
            String result = doGet(url + "fileService/" + dbName + "/" + tableName + "/" + fileId + "?localPath=" + localFilePath);
            DownloadFileResponse response = null;
            // An empty reply from doGet falls through to the generic SERVER_ERROR below, while an
            // OK status returns true.
            if (!DataSongStringUtils.isEmpty(result)) {
                response = DataSongJsonUtils.fromJson(result, DownloadFileResponse.class);
                if (response.getStatus() != Status.OK.getValue()) {
                    throw new DataSongException(response.getStatus(), response.getInfo());
                }
                return true;
            }

            throw new DataSongException(Status.SERVER_ERROR, "unknow error");
        }

        throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
    }

    /**
     * 上传文件
     * @param ip 服务端ip
     * @param port 服务端口
     * @param dbName 数据库名称
     * @param tableName 保存文件的文件表名称
     * @param localFilePath 文件路径
     * @return 文件id
     * @throws DataSongException
     */
    public String uploadFile(String ip, int port, String dbName, String tableName, String localFilePath)
            throws DataSongException {
        if (!DataSongStringUtils.isEmpty(localFilePath) && !DataSongStringUtils.isEmpty(dbName)
                && !DataSongStringUtils.isEmpty(tableName) && !DataSongStringUtils.isEmpty(ip)){
            String url = "http://" + ip + ":" + port + "/datasong/";
            // Hands the local path to the inherited doPut, which decides how the file is sent, and
            // expects a status JSON carrying the new file id.
            String result = doPut(url + "fileService/" + dbName + "/" + tableName, localFilePath);
            UploadFileResponse response = null;
            // An empty reply is treated as an unknown server error rather than parsed.
            if (!DataSongStringUtils.isEmpty(result)) {
                response = DataSongJsonUtils.fromJson(result, UploadFileResponse.class);
                if (response.getStatus() != Status.OK.getValue()) {
                    throw new DataSongException(response.getStatus(), response.getInfo());
                }
                return response.get_id();
            }

            throw new DataSongException(Status.SERVER_ERROR, "unknow error");
        }

        throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
    }
}
