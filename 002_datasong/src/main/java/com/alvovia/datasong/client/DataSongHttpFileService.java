package com.alvovia.datasong.client;

import com.fasterxml.jackson.core.type.TypeReference;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.response.file.DeleteFileResponse;
import com.alvovia.datasong.lib.response.file.UploadFileResponse;
import com.alvovia.datasong.lib.util.DataSongAnnotationUtils;
import com.alvovia.datasong.lib.util.DataSongExceptionUtils;
import com.alvovia.datasong.lib.util.DataSongFileUtils;
import com.alvovia.datasong.lib.util.DataSongHttpClientUtils;
import com.alvovia.datasong.lib.util.DataSongJsonUtils;
import com.alvovia.datasong.lib.util.DataSongStringUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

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

/**
 * HTTP implementation of DataSongFileService. The dbName and tableName fields are defaults for the
 * overloads that leave those arguments out. Each overload passes them on unchecked, so the
 * emptiness checks in the full methods apply to them too.
 */
public class DataSongHttpFileService implements DataSongFileService {
    protected DataSongClient client;
    protected String dbName;

    public DataSongClient getClient() {
        return client;
    }

    public void setClient(DataSongClient client) {
        this.client = client;
    }

    public String getDbName() {
        return dbName;
    }

    @Override
    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public String getTableName() {
        return tableName;
    }

    @Override
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    protected String tableName;

    /**
     * deleteFile casts client to DataSongHttpClient. A client of another type set through
     * setClient makes deleteFile throw ClassCastException.
     */
    public DataSongHttpFileService(DataSongHttpClient client) {
        this.client = client;
    }

    /**
     * The base URL is joined directly to "file/...", so it must end with "/". For example, base
     * "B/", db "d", table "t" and id "f" give "B/file/stream/d/t/f".
     */
    private String getFileDownloadServiceAddr(String dbName, String tableName, String fileId) {
        return String.format("%sfile/stream/%s/%s/%s", client.getBaseUrl(), dbName, tableName, fileId);
    }

    /**
     * Same shape as the download address, but under "file/preview".
     */
    private String getFilePreviewServiceAddr(String dbName, String tableName, String fileId) {
        return String.format("%sfile/preview/%s/%s/%s", client.getBaseUrl(), dbName, tableName, fileId);
    }

    /**
     * Uses the same "file/stream" path as download but has no id segment. Upload callers append
     * "/" + fileId themselves when an id is given.
     */
    private String getFileUploadServiceAddr(String dbName, String tableName) {
        return String.format("%sfile/stream/%s/%s", client.getBaseUrl(), dbName, tableName);
    }

    /**
     * A permanent delete adds "/_permanent". For example, "B/file/d/t/f/_permanent" instead of
     * "B/file/d/t/f".
     */
    private String getFileDeleteServiceAddr(String dbName, String tableName, String fileId, boolean permanent) {
        return String.format("%sfile/%s/%s/%s", client.getBaseUrl(), dbName, tableName, fileId) + (permanent ? "/_permanent" : "");
    }

    @Override
    public boolean deleteFile(String dbName, String tableName, String fileId, boolean permanent) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName)) {
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }
        if (DataSongStringUtils.isEmpty(tableName)) {
            throw new DataSongException(Status.PARAM_ERROR, "tableName is empty, please set tableName firstly!");
        }
        if (DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "fileId is empty, please set fileId firstly!");
        }
        try {
            String url = String.format("%sfile/%s/%s/%s", client.getBaseUrl(), dbName, tableName, fileId) + (permanent ? "/_permanent" : "");
            String response = ((DataSongHttpClient) client).getConnection().doDelete(url);
            DeleteFileResponse deleteFileResponse =
                    (DeleteFileResponse) DataSongJsonUtils.fromJson(response, new TypeReference<
                            DeleteFileResponse>() {
                    });
            // A delete can return a response and still fail. Only the status field inside the body
            // decides success here.
            if (deleteFileResponse.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(deleteFileResponse.getStatus(), deleteFileResponse.getInfo());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException e) {
            throw e;
        }
    }

    @Override
    public boolean deleteFile(String dbName, Class<?> tableCls, String fileId, boolean permanent) throws DataSongException {
        return deleteFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, permanent);
    }

    @Override
    public boolean deleteFile(String tableName, String fileId, boolean permanent) throws DataSongException {
        return deleteFile(this.dbName, tableName, fileId, permanent);
    }

    @Override
    public boolean deleteFile(Class<?> tableCls, String fileId, boolean permanent) throws DataSongException {
        return deleteFile(this.dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, permanent);
    }

    @Override
    public boolean deleteFile(String tableName, String fileId) throws DataSongException {
        // Omitting permanent means true, not false.
        return deleteFile(this.dbName, tableName, fileId, true);
    }

    @Override
    public boolean deleteFile(Class<?> tableCls, String fileId) throws DataSongException {
        return deleteFile(this.dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, true);
    }

    @Override
    public boolean deleteFile(String fileId) throws DataSongException {
        return deleteFile(this.dbName, this.tableName, fileId, true);
    }

    @Override
    public boolean deleteFileByPath(String filePath, boolean permanent) throws DataSongException {
        if (!filePath.contains("datasong")) {
            // 不是DataSong上的资源，无须删除
            return true;
        }
        String[] splits = filePath.split("/");
        String fileId = splits[splits.length - 1];
        String tableName = splits[splits.length - 2];
        String dbName = splits[splits.length - 3];

        return deleteFile(dbName, tableName, fileId, permanent);
    }

    @Override
    public boolean deleteFileByPath(String filePath) throws DataSongException {
        return deleteFileByPath(filePath, true);
    }

    //上传文件
    @Override
    public String uploadFile(String dbName, String tableName, String fileId, String fileName, InputStream inputStream)
            throws DataSongException {
        // An empty fileId leaves the id segment off, so the id comes from the server's response. A
        // non-empty one is sent as "/" + fileId.
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName)) {
            throw new DataSongException(Status.PARAM_ERROR, "[dbName] and [tableName] params can not be null!");
        }

        String url = getFileUploadServiceAddr(dbName, tableName)
                + (DataSongStringUtils.isEmpty(fileId) ? "" : "/" + fileId);
        return uploadFileByUrl(url, fileName, inputStream);
    }

    @Override
    public String uploadFile(String dbName, String tableName, String fileId, String filePath) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName)) {
            throw new DataSongException(Status.PARAM_ERROR, "[dbName] and [tableName] params can not be null!");
        }
        String url = getFileUploadServiceAddr(dbName, tableName)
                + (DataSongStringUtils.isEmpty(fileId) ? "" : "/" + fileId);
        return uploadFileByUrl(url, filePath);
    }

    @Override
    public String uploadFile(String dbName, String tableName, String fileName, InputStream inputStream)
            throws DataSongException {
        return uploadFile(dbName, tableName, null, fileName, inputStream);
    }

    @Override
    public String uploadFile(String dbName, String tableName, String filePath) throws DataSongException {
        return uploadFile(dbName, tableName, null, filePath);
    }

    @Override
    public String uploadFile(String tableName, String fileName, InputStream inputStream) throws DataSongException {
        return uploadFile(this.dbName, tableName, null, fileName, inputStream);
    }

    @Override
    public String uploadFile(String tableName, String filePath) throws DataSongException {
        return uploadFile(this.dbName, tableName, filePath);
    }

    //通过类定义，上传文件

    @Override
    public String uploadFile(String dbName, Class<?> tableCls, String fileId, String fileName, InputStream inputStream) throws DataSongException {
        return uploadFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, fileName, inputStream);
    }

    @Override
    public String uploadFile(String dbName, Class<?> tableCls, String fileId, String filePath) throws DataSongException {
        return uploadFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, filePath);
    }

    @Override
    public String uploadFile(String dbName, Class<?> tableCls, String fileName, InputStream inputStream)
            throws DataSongException {
        return uploadFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileName, inputStream);
    }

    @Override
    public String uploadFile(String dbName, Class<?> tableCls, String filePath) throws DataSongException {
        return uploadFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), filePath);
    }

    @Override
    public String uploadFile(Class<?> tableCls, String fileName, InputStream inputStream) throws DataSongException {
        return uploadFile(this.dbName, DataSongAnnotationUtils.getTableName(tableCls), fileName, inputStream);
    }

    @Override
    public String uploadFile(Class<?> tableCls, String filePath) throws DataSongException {
        return uploadFile(DataSongAnnotationUtils.getTableName(tableCls), filePath);
    }

    @Override
    public String uploadFileByUrl(String fullUrl, String filePath) throws DataSongException {
        // Existence and regular-file checks run first. A missing path or a directory fails as
        // PARAM_ERROR before any stream is opened.
        File file = new File(filePath);
        if (!file.exists()) {
            throw new DataSongException(Status.PARAM_ERROR, String.format("file[%s] not exist", filePath));
        }
        if (!file.isFile()) {
            throw new DataSongException(Status.PARAM_ERROR, String.format("file[%s] is  invalid file path", filePath));
        }

        try {
            FileInputStream inputStream = new FileInputStream(file);
            return uploadFileByUrl(fullUrl, file.getName(), inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // Errors from opening the local file are reported as SERVER_ERROR, not CLIENT_ERROR.
            throw new DataSongException(Status.SERVER_ERROR, "read file error: " + e.getMessage());
        }
    }

    @Override
    public String uploadFileByUrl(String fullUrl, String fileName, InputStream inputStream) throws DataSongException {

        if (DataSongStringUtils.isEmpty(fullUrl)) {
            throw new DataSongException(Status.PARAM_ERROR, "[fullUrl] params can not be null!");
        }

        CloseableHttpResponse response = null;
        try {
            // The part is named "file" and carries fileName. The UTF-8 charset in
            // browser-compatible mode writes a non-ASCII file name as UTF-8 bytes in the part
            // header.
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                    .setCharset(Charset.forName("utf-8"))
                    .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                    .addBinaryBody("file", inputStream, ContentType.DEFAULT_BINARY, fileName);
            Map<Object, String> fileMap = new HashMap<>();
            fileMap.put(inputStream, fileName);
            HttpPost httpPost = new HttpPost(fullUrl);
            httpPost.setEntity(builder.build());
            DataSongHttpClientUtils clientUtils = new DataSongHttpClientUtils();
            response = clientUtils.getHttpClient().execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();

            // Any HTTP code other than 200 is SERVER_ERROR, with the response body text as the
            // message. A 200 reply is still parsed, and its status field is checked.
            if (statusCode != HttpStatus.SC_OK) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            } else {
                HttpEntity entity = response.getEntity();
                String result = EntityUtils.toString(entity);
                UploadFileResponse putFileResponse = DataSongJsonUtils.fromJson(result, UploadFileResponse.class);
                if (putFileResponse.getStatus() != Status.OK.getValue()) {
                    throw new DataSongException(putFileResponse.getStatus(), putFileResponse.getInfo());
                }
                return putFileResponse.get_id();
            }

        } catch (IOException e) {
            // No exception leaves this block. Control falls through to return null.
            e.printStackTrace();
        } finally {
            // The response is closed on every path, including when a DataSongException is thrown
            // from the try block.
            try {
                if (null != response) {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // 下载文件
    @Override
    public boolean downloadFile(String dbName, String tableName, String fileId, HttpServletResponse servletResponse)
            throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName)
                || DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "[dbName]、 [tableName] and [fileId] params can not be null!");
        }
        String url = getFileDownloadServiceAddr(dbName, tableName, fileId);
        return downloadFileByUrl(url, servletResponse);
    }

    @Override
    public boolean downloadFile(String dbName, Class<?> tableCls, String fileId, HttpServletResponse servletResponse) throws DataSongException {
        return downloadFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, servletResponse);
    }

    @Override
    public boolean downloadFile(String tableName, String fileId, HttpServletResponse servletResponse) throws DataSongException {
        return downloadFile(this.dbName, tableName, fileId, servletResponse);
    }

    @Override
    public boolean downloadFile(Class<?> tableCls, String fileId, HttpServletResponse servletResponse) throws DataSongException {
        return downloadFile(this.dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, servletResponse);
    }

    @Override
    public boolean downloadFile(String fileId, HttpServletResponse servletResponse) throws DataSongException {
        return downloadFile(this.dbName, this.tableName, fileId, servletResponse);
    }

    @Override
    public boolean downloadFileByUrl(String fullUrl, HttpServletResponse servletResponse) throws DataSongException {
        CloseableHttpResponse response = null;
        try {

            HttpGet httpGet = new HttpGet(fullUrl);
            httpGet.addHeader("Content-type", "application/json; charset=utf-8");
            httpGet.setHeader("Accept", "application/json");
            DataSongHttpClientUtils clientUtils = new DataSongHttpClientUtils();
            response = clientUtils.getHttpClient().execute(httpGet);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            } else {
                // reset() discards any headers or body already buffered, so only the upstream
                // headers and body reach the client. Under the servlet API it throws
                // IllegalStateException if the response is already committed.
                servletResponse.reset();
                servletResponse.setContentType(response.getEntity().getContentType().getValue());

                // Every upstream header is copied, including Content-Disposition and Content-Type.
                // The caller's client therefore sees the server's file name and length.
                for (Header header : response.getAllHeaders()) {
                    servletResponse.setHeader(header.getName(), header.getValue());
                }
                if (response.getEntity().getContent() != null) {
                    DataSongFileUtils.copy(response.getEntity().getContent(), servletResponse.getOutputStream());
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (null != response) {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public boolean downloadFile(String dbName, String tableName, String fileId, String localFilePath)
            throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName)
                || DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "[dbName]、 [tableName] and [fileId] params can not be null!");
        }
        String url = getFileDownloadServiceAddr(dbName, tableName, fileId);
        return downloadFileByUrl(url, localFilePath);
    }

    @Override
    public boolean downloadFile(String dbName, Class<?> tableCls, String fileId, String localFilePath) throws DataSongException {
        return downloadFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, localFilePath);
    }

    @Override
    public boolean downloadFile(String tableName, String fileId, String localFilePath) throws DataSongException {
        return downloadFile(this.dbName, tableName, fileId, localFilePath);
    }

    @Override
    public boolean downloadFile(Class<?> tableCls, String fileId, String localFilePath) throws DataSongException {
        return downloadFile(this.dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, localFilePath);
    }

    @Override
    public boolean downloadFile(String fileId, String localFilePath) throws DataSongException {
        return downloadFile(this.dbName, this.tableName, fileId, localFilePath);
    }

    @Override
    public boolean downloadFileByUrl(String fullUrl, String localFilePath) throws DataSongException {

        if (DataSongStringUtils.isEmpty(localFilePath)) {
            throw new DataSongException(Status.PARAM_ERROR, "[localFilePath] param can not be null!");
        }
        File file = new File(localFilePath);

        if (file.isDirectory()) {
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        if (!file.isDirectory()) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
        }
        CloseableHttpResponse response = null;
        try {

            HttpGet httpGet = new HttpGet(fullUrl);
            httpGet.addHeader("Content-type", "application/json; charset=utf-8");
            httpGet.setHeader("Accept", "application/json");
            DataSongHttpClientUtils clientUtils = new DataSongHttpClientUtils();
            response = clientUtils.getHttpClient().execute(httpGet);
            // The name is resolved only for an existing directory when Content-Disposition is
            // present. In every other case the body goes to localFilePath itself.
            if (file.isDirectory() && response.containsHeader("Content-Disposition")) {
                String disposition = response.getFirstHeader("Content-Disposition").getValue();
                String fileName = null;
                if (disposition.contains("filename")) {
                    // Removes the tokens "attachment", "filename", ";", "=", quotes and spaces
                    // wherever they occur. For example, `attachment; filename="a b.pdf"` becomes
                    // "ab.pdf".
                    fileName = disposition
                            .replace("attachment", "").replace(";", "").replace("filename", "")
                            .replace("=", "").replace("\"", "").replace(" ", "");
                    // HttpClient decodes header bytes as ISO-8859-1. Re-encoding them that way and
                    // decoding as UTF-8 recovers a name the server sent as raw UTF-8.
                    fileName = new String(fileName.getBytes("ISO-8859-1"), "utf-8");
                } else {
                    // Without a filename token, the last URL segment is used, which for the built
                    // addresses is the file id.
                    fileName = fullUrl.substring(fullUrl.lastIndexOf("/") + 1);
                }
                // Ensures localFilePath + fileName puts the name inside the directory rather than
                // gluing it to the directory's last segment.
                if (!localFilePath.endsWith("\\") && !localFilePath.endsWith("/")) {
                    localFilePath = localFilePath + File.separator;
                }
                file = new File(localFilePath + fileName);
                // Canonical paths resolve ".." and links. A name such as "../x" that lands outside
                // the target directory is rejected before anything is written.
                String basePath = new File(localFilePath).getCanonicalPath();
                // The trailing separator stops "/data/out" from matching "/data/outside/..." as a
                // prefix.
                if (!basePath.endsWith(File.separator)) {
                    basePath = basePath + File.separator;
                }
                if (!file.getCanonicalPath().startsWith(basePath)) {
                    throw new DataSongException(Status.PARAM_ERROR, String.format("file name [%s] is invalid", fileName));
                }
            }

            // The status is checked only after the name check. A rejected name throws PARAM_ERROR
            // even when the reply is an error.
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            } else if (response.getEntity().getContent() != null) {
                // Copies in 1 MiB (1024 * 1024 = 1,048,576 byte) chunks. Only len bytes of each
                // read are written, and the loop ends when read returns -1.
                int bufferSize = 1024 * 1024;// 1M
                byte[] buffer = new byte[bufferSize];
                BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file));
                BufferedInputStream inputStream = new BufferedInputStream(response.getEntity().getContent());
                while (true) {
                    int len = inputStream.read(buffer, 0, buffer.length);
                    if (len < 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
                outputStream.close();
            }


        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (null != response) {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    // 下载文件流
    @Override
    public InputStream downloadFileStream(String dbName, String tableName, String fileId) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName)
                || DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "[dbName]、 [tableName] and [fileId] params can not be null!");
        }
        String url = getFileDownloadServiceAddr(dbName, tableName, fileId);
        return downloadFileStreamByUrl(url);
    }

    @Override
    public InputStream downloadFileStream(String dbName, Class<?> tableCls, String fileId) throws DataSongException {
        return downloadFileStream(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId);
    }

    @Override
    public InputStream downloadFileStream(String tableName, String fileId) throws DataSongException {
        return downloadFileStream(this.dbName, tableName, fileId);
    }

    @Override
    public InputStream downloadFileStream(Class<?> tableCls, String fileId) throws DataSongException {
        return downloadFileStream(this.dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId);
    }

    @Override
    public InputStream downloadFileStream(String fileId) throws DataSongException {
        return downloadFileStream(this.dbName, this.tableName, fileId);
    }

    @Override
    public InputStream downloadFileStreamByUrl(String fullUrl) throws DataSongException {
        CloseableHttpResponse response = null;
        try {

            HttpGet httpGet = new HttpGet(fullUrl);
            httpGet.addHeader("Content-type", "application/json; charset=utf-8");
            httpGet.setHeader("Accept", "application/json");
            DataSongHttpClientUtils clientUtils = new DataSongHttpClientUtils();
            response = clientUtils.getHttpClient().execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();

            if (statusCode != HttpStatus.SC_OK) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            } else {
                return response.getEntity().getContent();
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.SERVER_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } finally {
            try {
                if (null != response) {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    //    预览文件

    @Override
    public boolean previewFile(String dbName, String tableName, String fileId, HttpServletResponse servletResponse) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName)
                || DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "[dbName]、 [tableName] and [fileId] params can not be null!");
        }
        String url = getFilePreviewServiceAddr(dbName, tableName, fileId);
        return previewFileByUrl(url, servletResponse);
    }

    @Override
    public boolean previewFile(String dbName, Class<?> tableCls, String fileId, HttpServletResponse servletResponse) throws DataSongException {
        return previewFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, servletResponse);
    }

    @Override
    public boolean previewFile(String tableName, String fileId, HttpServletResponse servletResponse) throws DataSongException {
        return previewFile(this.dbName, tableName, fileId, servletResponse);
    }

    @Override
    public boolean previewFile(Class<?> tableCls, String fileId, HttpServletResponse servletResponse) throws DataSongException {
        return previewFile(this.dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, servletResponse);
    }

    @Override
    public boolean previewFile(String fileId, HttpServletResponse servletResponse) throws DataSongException {
        return previewFile(this.dbName, this.tableName, fileId, servletResponse);
    }

    @Override
    public boolean previewFileByUrl(String fullUrl, HttpServletResponse servletResponse) throws DataSongException {
        return downloadFileByUrl(fullUrl, servletResponse);
    }
}
