package com.alvovia.datasong.lib.util;

import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.response.DataSongResponse;
import com.alvovia.datasong.lib.response.file.DeleteFileResponse;
import com.alvovia.datasong.lib.response.file.DownloadFileResponse;
import com.alvovia.datasong.lib.response.file.UploadFileResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.servlet.http.HttpServletResponse;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;

public class DataSongHttpClientUtils extends BaseHttpClientPoolUtil {

    public DataSongHttpClientUtils() {

    }

    public DataSongHttpClientUtils(HttpClientPoolProps httpClientPoolProps) {

    }

    /**
     * Returns the part after the last slash or backslash, whichever comes later; "C:\data/x.txt"
     * has '/' at 7 and '\' at 2, giving "x.txt". With no separator, backslashIndex is -1 and the
     * whole name is returned. Null or empty input is returned unchanged.
     */
    private static String getFileName(String fileName) {
        if (DataSongStringUtils.isEmpty(fileName)) {
            return fileName;
        }

        int slashIndex = fileName.lastIndexOf("/");
        int backslashIndex = fileName.lastIndexOf("\\");
        if (slashIndex >= 0 && backslashIndex >= 0) {
            return fileName.substring(slashIndex > backslashIndex ? slashIndex + 1 : backslashIndex + 1);
        }
        else if (slashIndex >= 0) {
            return fileName.substring(slashIndex + 1);
        }
        else {
            return fileName.substring(backslashIndex + 1);
        }
    }


    /********************************* inputstream操作  begin **********************************/
    public String uploadFileByStream(String ip, int port, String dbName, String tableName, String localFilePath) throws DataSongException {
        // A null fileId makes the built URL end at the table segment, without an id segment.
        return uploadFileByStream(ip, port, dbName, tableName, null, localFilePath);
    }

    public String uploadFileByStream(String ip, int port, String dbName, String tableName, String fileId, String localFilePath) throws DataSongException {
        // fileId is not checked here; null or empty selects the URL without an id.
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(ip) || DataSongStringUtils.isEmpty(tableName) || DataSongStringUtils.isEmpty(localFilePath)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }

        File file = new File(localFilePath);
        if (!file.exists()) throw new DataSongException(Status.PARAM_ERROR, "file not exist");
        if (!file.isFile()) throw new DataSongException(Status.PARAM_ERROR, String.format("[%s] is not invalidate file path", localFilePath));

        // The name sent to the server is the last path segment of localFilePath, so "/tmp/a.bin"
        // is sent as "a.bin". try-with-resources closes the file stream after the upload returns
        // or throws.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            return uploadFileByStream(ip, port, dbName, tableName, fileId, getFileName(localFilePath), inputStream);
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.SERVER_ERROR, e.getMessage());
        }
    }

    public String uploadFileByStream(String serverPath, String localFilePath) throws DataSongException {
        if (DataSongStringUtils.isEmpty(serverPath)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }

        File file = new File(localFilePath);
        if (!file.exists()) throw new DataSongException(Status.PARAM_ERROR, "file not exist");
        if (!file.isFile()) throw new DataSongException(Status.PARAM_ERROR, String.format("[%s] is not invalidate file path", localFilePath));

        try (FileInputStream inputStream = new FileInputStream(file)) {
            // This overload posts to serverPath as given and adds no database, table or id
            // segments.
            return uploadFileByStream(serverPath, getFileName(localFilePath), inputStream);
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.SERVER_ERROR, e.getMessage());
        }
    }


    public String uploadFileByStream(String ip, int port, String dbName, String tableName, String fileName, InputStream inputStream) throws DataSongException {
        // Passes a null fileId, so the server URL has no id segment.
        return uploadFileByStream(ip, port, dbName, tableName, null, fileName, inputStream);
    }


    public String uploadFileByStream(String ip, int port, String dbName, String tableName, String fileId, String fileName, InputStream inputStream) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(ip) || inputStream == null || DataSongStringUtils.isEmpty(tableName) || DataSongStringUtils.isEmpty(fileName)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }

        String url = "http://" + ip + ":" + port + "/datasong/";
        if (DataSongStringUtils.isEmpty(fileId)) {
            url += "fileService/stream/" + dbName + "/" + tableName;
        } else {
            url += "fileService/stream/" + dbName + "/" + tableName + "/" + fileId;
        }

        return uploadFileByStream(url, fileName, inputStream);
    }


    /**
     * Posts the stream as a multipart part named "file" and returns the id from the JSON reply; an
     * I/O failure is SERVER_ERROR.
     */
    public String uploadFileByStream(String serverPath, String fileName, InputStream inputStream) throws DataSongException {
        if (DataSongStringUtils.isEmpty(serverPath)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }

        // The response is declared outside the try so that the finally block can close it on
        // success and after any exception.
        CloseableHttpResponse response = null;

        try {
            HttpPost httpPost = new HttpPost(serverPath);

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            // UTF-8 and BROWSER_COMPATIBLE mode set how the part headers are written, including
            // the file name in Content-Disposition.
            builder.setCharset(Charset.forName("utf-8"));
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The stream is read only while the request is being sent. The caller keeps ownership
            // and closes it, as the path-based overloads do.
            builder.addBinaryBody("file", inputStream, ContentType.DEFAULT_BINARY, fileName);

            httpPost.setEntity(builder.build());

            response = getHttpClient().execute(httpPost);

            int statusCode = response.getStatusLine().getStatusCode();
            // Only 200 counts as success. Any other code, including other 2xx codes, becomes
            // SERVER_ERROR, and the response body text is added to the message.
            if (statusCode != HttpStatus.SC_OK) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            }

            HttpEntity entity = response.getEntity();

            String result = EntityUtils.toString(entity);
            // Even after an HTTP 200, the JSON status field decides success. A non-OK value is
            // rethrown with the server's own status and info.
            UploadFileResponse putFileResponse = DataSongJsonUtils.fromJson(result, UploadFileResponse.class);
            if (putFileResponse.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(putFileResponse.getStatus(), putFileResponse.getInfo());
            }

            return putFileResponse.get_id();
        }
        catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.SERVER_ERROR, e.getMessage());
        }
        finally {
            // A failure while closing is only printed, so it neither replaces the returned id nor
            // hides an exception thrown in the try.
            try {
                if (null != response) {
                    response.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public boolean downloadFileByStream(String ip, int port, String dbName, String tableName, String fileId, String localFilePath) throws DataSongException {
        if (DataSongStringUtils.isEmpty(localFilePath) || DataSongStringUtils.isEmpty(ip) || DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName) || DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }

        File file = new File(localFilePath);
        // mkdir creates only one directory level. For "a/b/c.bin" it creates "b" only when "a"
        // already exists. A parent that already exists is left unchanged.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdir();
        }

        // The stream wraps the HTTP entity. Closing it when the try ends releases the connection.
        // It is null when the inner call caught an IOException.
        try (InputStream in = downloadFileByStream(ip, port, dbName, tableName, fileId)) {
            if (in == null) {
                return false;
            }
            try (FileOutputStream outputStream = new FileOutputStream(localFilePath)) {
                // The body is copied in 1 MiB chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024 * 1024];
                int len = 0;
                while ((len = in.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
            }
            // Reached only after the whole body has been written and the output file has been
            // closed.
            return true;
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * On success the returned stream is the live response body and the response is not closed, so
     * the caller must close the stream to free the connection.
     */
    public InputStream downloadFileByStream(String ip, int port, String dbName, String tableName, String fileId) throws DataSongException {
        if (DataSongStringUtils.isEmpty(ip) || DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName) || DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }

        CloseableHttpResponse response = null;

        try {
            String url = "http://" + ip + ":" + port + "/datasong/";

            HttpGet httpGet = new HttpGet(url + "fileService/stream/" + dbName + "/" + tableName + "/" + fileId);
            httpGet.addHeader("Content-type", "application/json; charset=utf-8");
            httpGet.setHeader("Accept", "application/json");
            response = getHttpClient().execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();
            // Any code below 600 other than 200 throws SERVER_ERROR. Only codes of 600 or more
            // reach the check below. For example, 404 throws here, while 601 goes on to be parsed
            // as JSON.
            if (statusCode != HttpStatus.SC_OK && statusCode < 600) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            }

            InputStream in = response.getEntity().getContent();

            if (statusCode != HttpStatus.SC_OK) {
                // Reads only one chunk of at most 1024 bytes from the error body and decodes it
                // with the platform default charset before parsing it as a DataSongResponse.
                byte[] buffer = new byte[1024];
                int len = in.read(buffer);
                String tmp = new String(buffer, 0, len);

                DataSongResponse dataSongResponse = DataSongJsonUtils.fromJson(tmp, DataSongResponse.class);
                // The response is closed before throwing, because no stream is handed back on this
                // path.
                response.close();
                throw new DataSongException(dataSongResponse.getStatus(), dataSongResponse.getInfo());
            }

            return in;
        }
        catch (IOException e) {
            // An I/O failure is printed and null is returned, so callers must check for null.
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Same handling as the ip/port overload, but the GET goes to serverPath exactly as given.
     */
    public InputStream downloadFileByStream(String serverPath) throws DataSongException {
        if (DataSongStringUtils.isEmpty(serverPath)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }

        CloseableHttpResponse response = null;

        try {
            HttpGet httpGet = new HttpGet(serverPath);
            httpGet.addHeader("Content-type", "application/json; charset=utf-8");
            httpGet.setHeader("Accept", "application/json");
            response = getHttpClient().execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK && statusCode < 600) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            }

            InputStream in = response.getEntity().getContent();

            if (statusCode != HttpStatus.SC_OK) {
                byte[] buffer = new byte[1024];
                int len = in.read(buffer);
                String tmp = new String(buffer, 0, len);

                DataSongResponse dataSongResponse = DataSongJsonUtils.fromJson(tmp, DataSongResponse.class);
                response.close();
                throw new DataSongException(dataSongResponse.getStatus(), dataSongResponse.getInfo());
            }

            return in;
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    public boolean downloadFileByStream(String ip, int port, String dbName, String tableName, String fileId, HttpServletResponse servletResponse) throws DataSongException {
        // No parameter checks happen here. The overload below rejects empty database, table or id
        // values.
        String url = "http://" + ip + ":" + port + "/datasong/";
        return downloadFileByStream(url, dbName, tableName, fileId, servletResponse);
    }


    public boolean downloadFileByStream(String serverPath, String dbName, String tableName, String fileId, HttpServletResponse servletResponse) throws DataSongException {
        if (DataSongStringUtils.isEmpty(serverPath) || DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName) || DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }

        if (!serverPath.endsWith("/")) {
            serverPath += "/";
        }

        CloseableHttpResponse response = null;

        try {
            HttpGet httpGet = new HttpGet(serverPath + "fileService/stream/" + dbName + "/" + tableName + "/" + fileId);
            httpGet.addHeader("Content-type", "application/json; charset=utf-8");
            httpGet.setHeader("Accept", "application/json");
            response = getHttpClient().execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK && statusCode < 600) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            }

            // Codes of 600 or more: one chunk of at most 1024 bytes of the body is parsed as JSON
            // and rethrown with the server's status and info. The finally block closes the
            // response.
            if (statusCode != HttpStatus.SC_OK) {
                byte[] buffer = new byte[1024];
                int len = response.getEntity().getContent().read(buffer);
                String tmp = new String(buffer, 0, len);

                DataSongResponse dataSongResponse = DataSongJsonUtils.fromJson(tmp, DataSongResponse.class);
                throw new DataSongException(dataSongResponse.getStatus(), dataSongResponse.getInfo());
            }

            // reset clears any buffered body, status and headers already set on the servlet
            // response. Per the Servlet API, it throws IllegalStateException once the response is
            // committed.
            servletResponse.reset();
            if (response.getEntity().getContentType() != null) {
                servletResponse.setContentType(response.getEntity().getContentType().getValue());
            }

            // 设置response中headers
            for (Header header : response.getAllHeaders()) {
                // Every upstream header is copied. setHeader replaces earlier values, so a name
                // that appears more than once keeps only its last value.
                servletResponse.setHeader(header.getName(), header.getValue());
            }

            // 响应输出流到客户端
            if (response.getEntity().getContent() != null) {
                // 写入流
                DataSongFileUtils.copy(response.getEntity().getContent(), servletResponse.getOutputStream());
            }
        }
        catch (IOException e) {
            // A failure after copying has started returns false, but part of the body may already
            // have been sent to the client.
            e.printStackTrace();
            return false;
        }
        finally {
            try {
                if (null != response) {
                    response.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached after a 200 reply has been relayed. The response was already closed in the
        // finally block.
        return true;

    }



    /********************************* inputstream操作  end **********************************/



    /********************************* url操作      begin **********************************/
    public boolean downloadFile(String ip, int port, String dbName, String tableName, String fileId, String localFilePath) throws DataSongException {
        if (DataSongStringUtils.isEmpty(localFilePath) || DataSongStringUtils.isEmpty(ip) || DataSongStringUtils.isEmpty(dbName) ||  DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }
        
        // Backslashes become forward slashes, so "C:\d\f.txt" is sent to the server as
        // "C:/d/f.txt".
        if(localFilePath.contains("\\")){
            localFilePath = localFilePath.replace("\\", "/");
        }

        File file = new File(localFilePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdir();
        }

        String url = "http://" + ip + ":" + port + "/datasong/";

        // The local path is passed as the localPath query parameter. This method receives no file
        // bytes, only a JSON status reply.
        String result = doGet(url + "fileService/" + dbName + "/" + tableName + "/" + fileId + "?localPath=" + localFilePath);

        DownloadFileResponse response = null;
        // An empty or null reply becomes SERVER_ERROR "unknow error". A non-OK JSON status is
        // rethrown with the server's values.
        if (!DataSongStringUtils.isEmpty(result)) {
            response = DataSongJsonUtils.fromJson(result, DownloadFileResponse.class);
            if (response.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(response.getStatus(), response.getInfo());
            }

            return true;
        }

        throw new DataSongException(Status.SERVER_ERROR, "unknow error");
    }


    public boolean downloadFile(String serverPath, String localFilePath) throws DataSongException {
        if (DataSongStringUtils.isEmpty(localFilePath)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }
        
        if(localFilePath.contains("\\")){
            localFilePath = localFilePath.replace("\\", "/");
        }

        File file = new File(localFilePath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdir();
        }

        // localPath is appended after "?", so serverPath is used as a path without an existing
        // query string.
        String result = doGet(serverPath + "?localPath=" + localFilePath);

        DownloadFileResponse response = null;
        if (!DataSongStringUtils.isEmpty(result)) {
            response = DataSongJsonUtils.fromJson(result, DownloadFileResponse.class);
            if (response.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(response.getStatus(), response.getInfo());
            }

            return true;
        }

        throw new DataSongException(Status.SERVER_ERROR, "unknow error");
    }


    public String uploadFile(String ip, int port, String dbName, String tableName, String localFilePath) throws DataSongException {
        if (DataSongStringUtils.isEmpty(localFilePath) || DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName) || DataSongStringUtils.isEmpty(ip)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }

        String url = "http://" + ip + ":" + port + "/datasong/";

        return uploadFile(url + "fileService/" + dbName + "/" + tableName, localFilePath);
    }


    public String uploadFile(String serverPath, String localFilePath) throws DataSongException {
        if (DataSongStringUtils.isEmpty(serverPath)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }

        // doPut is given the local file path and returns the reply text, which is then parsed as
        // an UploadFileResponse.
        String result = doPut(serverPath, localFilePath);

        UploadFileResponse response = null;
        if (!DataSongStringUtils.isEmpty(result)) {
            response = DataSongJsonUtils.fromJson(result, UploadFileResponse.class);
            if (response.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(response.getStatus(), response.getInfo());
            }

            // The returned id is the one reported by the server for the stored file.
            return response.get_id();
        }

        throw new DataSongException(Status.SERVER_ERROR, "unknow error");
    }


    /********************************* url操作      end **********************************/


    /********************************* common操作      begin **********************************/
    public boolean deleteFile(String ip, int port, String dbname, String tableName, String fileId, boolean permanent) throws DataSongException {
        // The base is built without a trailing slash. The overload below adds it before appending
        // further segments.
        return deleteFile("http://" + ip + ":" + port + "/datasong", dbname, tableName, fileId, permanent);
    }


    public boolean deleteFile(String serverPath, String dbname, String tableName, String fileId, boolean permanent) throws DataSongException {

        if (DataSongStringUtils.isEmpty(serverPath) || DataSongStringUtils.isEmpty(dbname) ||  DataSongStringUtils.isEmpty(tableName)
            || DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "param can not be null");
        }

        if(!serverPath.endsWith("/")) serverPath += "/";
        if(!serverPath.contains("datasong")) serverPath += "datasong/";

        serverPath += "file/" + dbname + "/" + tableName + "/" + fileId;

        if(permanent){
            serverPath += "/_permanent";
        }
        String result = doDelete(serverPath);

        DeleteFileResponse response = DataSongJsonUtils.fromJson(result, DeleteFileResponse.class);

        // Unlike the upload and download methods, a failed delete is not thrown. A null parse
        // result or a non-OK status returns false.
        return response != null && response.getStatus() == Status.OK.getValue();
    }


    /********************************* common操作  end **********************************/
}
