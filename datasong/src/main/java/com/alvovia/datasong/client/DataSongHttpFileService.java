/*
 * Wraps a remote file store's HTTP interface for client code: upload, delete, download (to a
 * servlet response, a local file or an in-memory stream) and preview of files stored under a
 * database and table. Each short overload fills in whichever of database, table, file id or delete
 * mode it omits, then calls the fullest variant. The fullest variant checks its arguments, builds
 * a URL by formatting the client's base URL with path segments, and passes it to a ByUrl method
 * that performs exactly one request. Every method reads the shared client and the dbName and
 * tableName overrides but never changes them, so setters must be called before the operations that
 * rely on them.
 */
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
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import javax.servlet.http.HttpServletResponse;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.util.EntityUtils;

/**
 * HTTP implementation of DataSongFileService. Every operation builds a URL under the client's base
 * URL and sends one request. The shorter overloads fill the database name from setDbName, or else
 * from the client, and take the table name from the class annotation.
 */
public class DataSongHttpFileService implements DataSongFileService {
    /**
     * Holds the base URL and the fallback database and table names. deleteFile casts it to
     * DataSongHttpClient, so a client passed to setClient must be of that type for deletes to
     * work.
     */
    protected DataSongClient client;
    /**
     * Explicit database override; when empty, getDbName falls back to the client's value.
     */
    protected String dbName;
    /**
     * Explicit table override; when empty, getTableName falls back to the client's value, and only
     * the fileId-only overloads use it.
     */
    protected String tableName;

    public DataSongClient getClient() {
        return client;
    }

    /**
     * Replacing the client changes the base URL and the fallback names for every later call on
     * this instance.
     */
    public void setClient(DataSongClient client) {
        this.client = client;
    }

    /**
     * Accepts only the HTTP client, which is the type deleteFile needs when it casts.
     */
    public DataSongHttpFileService(DataSongHttpClient client) {
        this.client = client;
    }

    /**
     * The database set here, or else the client's.
     */
    public String getDbName() {
        return DataSongStringUtils.isEmpty(dbName) ? client.getDBName() : dbName;
    }

    @Override
    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * The table set here, or else the client's.
     */
    public String getTableName() {
        return DataSongStringUtils.isEmpty(tableName) ? client.getTableName() : tableName;
    }

    @Override
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * No slash is added after the base URL, so it must end with one; with base B, database d,
     * table t and id f this gives Bfile/stream/d/t/f.
     */
    private String getFileDownloadServiceAddr(String dbName, String tableName, String fileId) {
        return String.format("%sfile/stream/%s/%s/%s", client.getBaseUrl(), dbName, tableName, fileId);
    }

    /**
     * Same layout as the download address, with the segment preview in place of stream.
     */
    private String getFilePreviewServiceAddr(String dbName, String tableName, String fileId) {
        return String.format("%sfile/preview/%s/%s/%s", client.getBaseUrl(), dbName, tableName, fileId);
    }

    /**
     * Without a file id the server is left to assign one; uploadFile appends /fileId when one is
     * given.
     */
    private String getFileUploadServiceAddr(String dbName, String tableName) {
        return String.format("%sfile/stream/%s/%s", client.getBaseUrl(), dbName, tableName);
    }

    /**
     * With permanent true, Bfile/d/t/f becomes Bfile/d/t/f/_permanent.
     */
    private String getFileDeleteServiceAddr(String dbName, String tableName, String fileId, boolean permanent) {
        return String.format("%sfile/%s/%s/%s", client.getBaseUrl(), dbName, tableName, fileId)
                + (permanent ? "/_permanent" : "");
    }

    /**
     * Every other deleteFile overload ends here. It rejects an empty database, table or id before
     * sending anything, then issues one DELETE request. It returns true only when the JSON reply
     * carries the OK status. Any other status is rethrown with the server's own code and info.
     */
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
            // Builds the same address as getFileDeleteServiceAddr; the suffix marks a permanent
            // delete.
            String url = String.format("%sfile/%s/%s/%s", client.getBaseUrl(), dbName, tableName, fileId)
                              + (permanent ? "/_permanent" : "");
            // The delete goes through the client's own connection, unlike upload and download,
            // which each create a fresh DataSongHttpClientUtils.
            String response = ((DataSongHttpClient) client).getConnection().doDelete(url);
            DeleteFileResponse deleteFileResponse = DataSongJsonUtils.fromJson(response, new TypeReference<DeleteFileResponse>() {});
            // The outcome is judged by the status field in the JSON body, not only by whether the
            // call returned.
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

    /**
     * The table name comes from the annotation on tableCls, and the rest is the same as the fully
     * named overload.
     */
    @Override
    public boolean deleteFile(String dbName, Class<?> tableCls, String fileId, boolean permanent) throws DataSongException {
        return deleteFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, permanent);
    }

    /**
     * Uses the database from getDbName, with the caller choosing permanent or not.
     */
    @Override
    public boolean deleteFile(String tableName, String fileId, boolean permanent) throws DataSongException {
        return deleteFile(getDbName(), tableName, fileId, permanent);
    }

    @Override
    public boolean deleteFile(Class<?> tableCls, String fileId, boolean permanent) throws DataSongException {
        return deleteFile(getDbName(), DataSongAnnotationUtils.getTableName(tableCls), fileId, permanent);
    }

    /**
     * The shorter overloads without a permanent flag always pass true, so they request a permanent
     * delete.
     */
    @Override
    public boolean deleteFile(String tableName, String fileId) throws DataSongException {
        return deleteFile(getDbName(), tableName, fileId, true);
    }

    @Override
    public boolean deleteFile(Class<?> tableCls, String fileId) throws DataSongException {
        return deleteFile(getDbName(), DataSongAnnotationUtils.getTableName(tableCls), fileId, true);
    }

    /**
     * Both names come from the overrides or the client, so an empty value in both places ends in
     * PARAM_ERROR.
     */
    @Override
    public boolean deleteFile(String fileId) throws DataSongException {
        return deleteFile(getDbName(), getTableName(), fileId, true);
    }

    /**
     * Parses the last three slash-separated segments of a stored path and deletes that file.
     * Example: /x/datasong/db1/t1/f9 gives fileId f9, table t1 and database db1.
     */
    @Override
    public boolean deleteFileByPath(String filePath, boolean permanent) throws DataSongException {
        // A path without the text datasong is treated as done: the method returns true without
        // sending a request. A null path throws NullPointerException here.
        if (!filePath.contains("datasong")) {
            return true;
        }
        // the path ends with .../{dbName}/{tableName}/{fileId}
        String[] splits = filePath.split("/");
        // The path needs at least three segments after splitting on slash. A shorter path such as
        // datasong alone makes these indexes negative and throws ArrayIndexOutOfBoundsException.
        String fileId = splits[splits.length - 1];
        String tableName = splits[splits.length - 2];
        String dbName = splits[splits.length - 3];
        return deleteFile(dbName, tableName, fileId, permanent);
    }

    @Override
    public boolean deleteFileByPath(String filePath) throws DataSongException {
        return deleteFileByPath(filePath, true);
    }

    /**
     * Fullest stream upload. The database and table must be non-empty. An empty fileId leaves the
     * id choice to the server, whose returned id is passed back.
     */
    @Override
    public String uploadFile(String dbName, String tableName, String fileId, String fileName, InputStream inputStream) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName)) {
            throw new DataSongException(Status.PARAM_ERROR, "[dbName] and [tableName] params can not be null!");
        }
        // Example: database d, table t and fileId f give Bfile/stream/d/t/f; a null fileId gives
        // Bfile/stream/d/t.
        String url = getFileUploadServiceAddr(dbName, tableName)
                             + (DataSongStringUtils.isEmpty(fileId) ? "" : "/" + fileId);
        return uploadFileByUrl(url, fileName, inputStream);
    }

    /**
     * Same URL rule as the stream variant, but the bytes come from the local file at filePath.
     */
    @Override
    public String uploadFile(String dbName, String tableName, String fileId, String filePath) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName)) {
            throw new DataSongException(Status.PARAM_ERROR, "[dbName] and [tableName] params can not be null!");
        }
        String url = getFileUploadServiceAddr(dbName, tableName)
                             + (DataSongStringUtils.isEmpty(fileId) ? "" : "/" + fileId);
        return uploadFileByUrl(url, filePath);
    }

    /**
     * Passes a null file id, so the server assigns one.
     */
    @Override
    public String uploadFile(String dbName, String tableName, String fileName, InputStream inputStream) throws DataSongException {
        return uploadFile(dbName, tableName, null, fileName, inputStream);
    }

    @Override
    public String uploadFile(String dbName, String tableName, String filePath) throws DataSongException {
        return uploadFile(dbName, tableName, null, filePath);
    }

    /**
     * Three strings with an InputStream mean table, file name and stream; the all-string
     * three-argument overload instead means database, table and path.
     */
    @Override
    public String uploadFile(String tableName, String fileName, InputStream inputStream) throws DataSongException {
        return uploadFile(getDbName(), tableName, null, fileName, inputStream);
    }

    /**
     * Resolves the database through getDbName, then goes through the three-string overload, which
     * adds a null file id.
     */
    @Override
    public String uploadFile(String tableName, String filePath) throws DataSongException {
        return uploadFile(getDbName(), tableName, filePath);
    }

    @Override
    public String uploadFile(String dbName, Class<?> tableCls, String fileId, String fileName, InputStream inputStream) throws DataSongException {
        return uploadFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, fileName, inputStream);
    }

    @Override
    public String uploadFile(String dbName, Class<?> tableCls, String fileId, String filePath) throws DataSongException {
        return uploadFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, filePath);
    }

    @Override
    public String uploadFile(String dbName, Class<?> tableCls, String fileName, InputStream inputStream) throws DataSongException {
        return uploadFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileName, inputStream);
    }

    @Override
    public String uploadFile(String dbName, Class<?> tableCls, String filePath) throws DataSongException {
        return uploadFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), filePath);
    }

    @Override
    public String uploadFile(Class<?> tableCls, String fileName, InputStream inputStream) throws DataSongException {
        return uploadFile(getDbName(), DataSongAnnotationUtils.getTableName(tableCls), fileName, inputStream);
    }

    /**
     * Goes through uploadFile(tableName, filePath), which resolves the database through getDbName.
     */
    @Override
    public String uploadFile(Class<?> tableCls, String filePath) throws DataSongException {
        return uploadFile(DataSongAnnotationUtils.getTableName(tableCls), filePath);
    }

    /**
     * Checks that the path names an existing regular file, so a directory is rejected with
     * PARAM_ERROR. The stream sends the file's own name as the part's file name.
     */
    @Override
    public String uploadFileByUrl(String fullUrl, String filePath) throws DataSongException {
        File file = new File(filePath);
        if (!file.exists()) {
            throw new DataSongException(Status.PARAM_ERROR, String.format("file[%s] not exist", filePath));
        }
        if (!file.isFile()) {
            throw new DataSongException(Status.PARAM_ERROR, String.format("file[%s] is  invalid file path", filePath));
        }
        // try-with-resources closes the file stream after the upload returns or throws. A failure
        // opening or reading the file is reported as SERVER_ERROR.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            return uploadFileByUrl(fullUrl, file.getName(), inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.SERVER_ERROR,  "read file error: " + e.getMessage());
        }
    }

    /**
     * Posts the stream as a multipart form and returns the id from the JSON reply. The method
     * never closes inputStream, so the caller keeps ownership of it. An empty URL is rejected
     * before any request is made.
     */
    @Override
    public String uploadFileByUrl(String fullUrl, String fileName, InputStream inputStream) throws DataSongException {
        if (DataSongStringUtils.isEmpty(fullUrl)) {
            throw new DataSongException(Status.PARAM_ERROR, "[fullUrl] params can not be null!");
        }
        CloseableHttpResponse response = null;
        try {
            // The single part is named file and typed as generic binary. The UTF-8 charset and
            // browser-compatible mode govern how fileName is written into the part header.
            MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                                                     .setCharset(Charset.forName("utf-8"))
                                                     .setMode(HttpMultipartMode.BROWSER_COMPATIBLE)
                                                     .addBinaryBody("file", inputStream,
                                                                ContentType.DEFAULT_BINARY, fileName);
            HttpPost httpPost = new HttpPost(fullUrl);
            httpPost.setEntity(builder.build());
            // A new helper is created on each call, and the HTTP client comes from it, not from
            // the DataSongClient.
            DataSongHttpClientUtils clientUtils = new DataSongHttpClientUtils();
            response = clientUtils.getHttpClient().execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            // A non-200 reply is turned into SERVER_ERROR carrying the status code and the reply
            // body as text.
            if (statusCode != org.apache.http.HttpStatus.SC_OK) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            }
            HttpEntity entity = response.getEntity();
            String result = EntityUtils.toString(entity);
            // Even a 200 reply can carry a failure status in its JSON, which is rethrown with the
            // server's code.
            UploadFileResponse putFileResponse = DataSongJsonUtils.fromJson(result, UploadFileResponse.class);
            if (putFileResponse.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(putFileResponse.getStatus(), putFileResponse.getInfo());
            }
            // The id returned is the one the server recorded, which may differ from any fileId put
            // into the URL.
            return putFileResponse.get_id();
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.SERVER_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } finally {
            // Closing the response releases its connection whether the call succeeded or threw. A
            // close failure is only printed, so it never hides the result or the original
            // exception.
            try {
                if (null != response) {
                    response.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams a stored file straight into a servlet response; an empty database, table or id
     * raises PARAM_ERROR.
     */
    @Override
    public boolean downloadFile(String dbName, String tableName, String fileId,
                                HttpServletResponse httpServletResponse) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName) || DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "[dbName]、 [tableName] and [fileId] params can not be null!");
        }
        // Download and preview share downloadFileByUrl, and only the stream or preview segment of
        // the URL differs.
        String url = getFileDownloadServiceAddr(dbName, tableName, fileId);
        return downloadFileByUrl(url, httpServletResponse);
    }

    @Override
    public boolean downloadFile(String dbName, Class<?> tableCls, String fileId, HttpServletResponse httpServletResponse) throws DataSongException {
        return downloadFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, httpServletResponse);
    }

    @Override
    public boolean downloadFile(String tableName, String fileId, HttpServletResponse httpServletResponse) throws DataSongException {
        return downloadFile(getDbName(), tableName, fileId, httpServletResponse);
    }

    @Override
    public boolean downloadFile(Class<?> tableCls, String fileId, HttpServletResponse httpServletResponse) throws DataSongException {
        return downloadFile(getDbName(), DataSongAnnotationUtils.getTableName(tableCls), fileId, httpServletResponse);
    }

    @Override
    public boolean downloadFile(String fileId, HttpServletResponse httpServletResponse) throws DataSongException {
        return downloadFile(getDbName(), getTableName(), fileId, httpServletResponse);
    }

    /**
     * Relays a remote file into the servlet response. It returns true on success and false on any
     * IOException, but a non-200 reply throws instead.
     */
    @Override
    public boolean downloadFileByUrl(String fullUrl, HttpServletResponse httpServletResponse) throws DataSongException {
        CloseableHttpResponse response = null;
        try {
            HttpGet httpGet = new HttpGet(fullUrl);
            // These JSON headers go on every download request; the body is still copied as raw
            // bytes whatever its type.
            httpGet.addHeader("Content-type", "application/json; charset=utf-8");
            httpGet.setHeader("Accept", "application/json");
            DataSongHttpClientUtils clientUtils = new DataSongHttpClientUtils();
            // The request is sent before the servlet response is touched, so a failed request
            // leaves that response unchanged.
            response = clientUtils.getHttpClient().execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            // Checked before reset, so an error reply throws without clearing what the servlet
            // response already holds.
            if (statusCode != org.apache.http.HttpStatus.SC_OK) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            }
            // Clears the servlet response's status, headers and buffer before the remote ones are
            // copied. Under the Servlet API this throws IllegalStateException if the response is
            // already committed.
            httpServletResponse.reset();
            // The content type is set only when the remote entity declares one.
            if (response.getEntity().getContentType() != null) {
                httpServletResponse.setContentType(response.getEntity().getContentType().getValue());
            }
            // Copies every remote header as is, overwriting any of the same name, so headers such
            // as Content-Disposition and Content-Length reach the browser as the server sent them.
            for (Header header : response.getAllHeaders()) {
                httpServletResponse.setHeader(header.getName(), header.getValue());
            }
            // Copies the body into the servlet output stream without closing either side here.
            if (response.getEntity().getContent() != null) {
                DataSongFileUtils.copy(response.getEntity().getContent(), httpServletResponse.getOutputStream());
            }
        } catch (IOException e) {
            // An IOException during the copy can leave the servlet response partly written, and
            // the caller only sees false.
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

    /**
     * Saves a stored file to a local path, which may name a file or a directory; an empty
     * database, table or id raises PARAM_ERROR.
     */
    @Override
    public boolean downloadFile(String dbName, String tableName, String fileId,
                                String localFilePath) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName) || DataSongStringUtils.isEmpty(fileId)) {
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
        return downloadFile(getDbName(), tableName, fileId, localFilePath);
    }

    @Override
    public boolean downloadFile(Class<?> tableCls, String fileId, String localFilePath) throws DataSongException {
        return downloadFile(getDbName(), DataSongAnnotationUtils.getTableName(tableCls), fileId, localFilePath);
    }

    @Override
    public boolean downloadFile(String fileId, String localFilePath) throws DataSongException {
        return downloadFile(getDbName(), getTableName(), fileId, localFilePath);
    }

    /**
     * Writes the remote body to localFilePath. It returns true on success and false on an
     * IOException. A non-200 reply or a file name that would leave the target directory throws
     * DataSongException.
     */
    @Override
    public boolean downloadFileByUrl(String fullUrl, String localFilePath) throws DataSongException {
        if (DataSongStringUtils.isEmpty(localFilePath)) {
            throw new DataSongException(Status.PARAM_ERROR, "[localFilePath] param can not be null!");
        }
        File file = new File(localFilePath);
        // A path ending in a slash or backslash that does not exist yet is created as a directory.
        // Example: out/ becomes a directory, and the file name is then taken from the reply.
        if ((localFilePath.endsWith("/") || localFilePath.endsWith("\\")) && !file.exists()) {
            file.mkdirs();
        }
        // For a file path such as out/a.bin, this creates the missing directory out so the file
        // can be opened later. An existing directory given without a trailing slash also counts as
        // a directory.
        if (!file.isDirectory() && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        CloseableHttpResponse response = null;
        try {
            HttpGet httpGet = new HttpGet(fullUrl);
            httpGet.addHeader("Content-type", "application/json; charset=utf-8");
            httpGet.setHeader("Accept", "application/json");
            DataSongHttpClientUtils clientUtils = new DataSongHttpClientUtils();
            response = clientUtils.getHttpClient().execute(httpGet);
            // when a directory is given, the file name is taken from the response
            if (file.isDirectory()) {
                // The name is taken from Content-Disposition when present; otherwise an empty
                // string sends control to the URL fallback.
                String disposition = response.containsHeader("Content-Disposition") ? response.getFirstHeader("Content-Disposition").getValue() : "";
                String fileName = null;
                if (disposition.contains("filename")) {
                    // Strips the words attachment and filename, semicolons, equals signs, quotes
                    // and spaces wherever they occur. Example: attachment; filename="report.pdf"
                    // gives report.pdf. Those characters are also removed from inside the name
                    // itself.
                    fileName = disposition.replace("attachment", "")
                                       .replace(";", "")
                                       .replace("filename", "")
                                       .replace("=", "")
                                       .replace("\"", "")
                                       .replace(" ", "");
                    // Rereads the header text as its Latin-1 bytes and decodes them as UTF-8, so a
                    // UTF-8 name sent raw in the header comes out as the intended characters.
                    fileName = new String(fileName.getBytes("ISO-8859-1"), "utf-8");
                } else {
                    // Fallback name is the last URL segment. Example: Bfile/stream/d/t/f9 gives
                    // f9.
                    fileName = fullUrl.substring(fullUrl.lastIndexOf("/") + 1);
                }
                // Adds the separator so that out and a.bin join as out/a.bin rather than outa.bin.
                if (!localFilePath.endsWith("\\") && !localFilePath.endsWith("/")) {
                    localFilePath = localFilePath + File.separator;
                }
                // From here on, file points at the resolved name inside the directory, and that is
                // where the body is written.
                file = new File(localFilePath + fileName);
                // Rejects names that resolve outside the directory, such as ../x. Here the name is
                // checked before the status code, so a bad name throws even on an error reply.
                if (!isInsideDirectory(new File(localFilePath), file)) {
                    throw new DataSongException(Status.SERVER_ERROR, String.format("invalid file name [%s]", fileName));
                }
            }
            // For a directory target the reply headers have already been read for the name, but
            // nothing has been written yet.
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != org.apache.http.HttpStatus.SC_OK) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            }
            if (response.getEntity().getContent() != null) {
                // Copies in chunks of 1024 * 1024 = 1048576 bytes, so memory use stays fixed
                // whatever the file size.
                byte[] buffer = new byte[1024 * 1024];
                try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(file))) {
                    // This stream is not closed on its own; closing the response in the finally
                    // block releases the underlying connection.
                    BufferedInputStream inputStream = new BufferedInputStream(response.getEntity().getContent());
                    while (true) {
                        int len = inputStream.read(buffer, 0, buffer.length);
                        // read returns -1 at the end of the body, which ends the loop; a
                        // zero-length read just writes nothing.
                        if (len < 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, len);
                    }
                    outputStream.flush();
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

    /**
     * Compares canonical paths, which resolves .. segments and symbolic links. The trailing
     * separator keeps a sibling like /data/outside/x from matching the base /data/out.
     */
    private static boolean isInsideDirectory(File dir, File target) throws IOException {
        String base = dir.getCanonicalPath();
        // Canonical paths normally lack a trailing separator, except at a root such as /, so one
        // is added only when missing.
        if (!base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        // Canonicalising can throw IOException, which the caller handles like any other download
        // failure.
        return target.getCanonicalPath().startsWith(base);
    }

    /**
     * Returns the whole file as an in-memory stream; an empty database, table or id raises
     * PARAM_ERROR.
     */
    @Override
    public InputStream downloadFileStream(String dbName, String tableName, String fileId) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName) || DataSongStringUtils.isEmpty(fileId)) {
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
        return downloadFileStream(getDbName(), tableName, fileId);
    }

    @Override
    public InputStream downloadFileStream(Class<?> tableCls, String fileId) throws DataSongException {
        return downloadFileStream(getDbName(), DataSongAnnotationUtils.getTableName(tableCls), fileId);
    }

    @Override
    public InputStream downloadFileStream(String fileId) throws DataSongException {
        return downloadFileStream(getDbName(), getTableName(), fileId);
    }

    /**
     * The full body is read into a byte array before returning, so a 200 MB file needs about 200
     * MB of heap. The returned stream needs no closing to free the connection.
     */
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
            if (statusCode != org.apache.http.HttpStatus.SC_OK) {
                throw new DataSongException(Status.SERVER_ERROR, String.format("error code [%d]: %s", statusCode, EntityUtils.toString(response.getEntity())));
            }
            // The response is closed below, so the caller gets the bytes already read.
            return new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
        } catch (IOException e) {
            e.printStackTrace();
            // Read or transport failures become SERVER_ERROR, while the non-200 exception thrown
            // above reaches the caller unchanged.
            throw new DataSongException(Status.SERVER_ERROR,
                    DataSongExceptionUtils.getExceptionInfo(e));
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

    /**
     * Same argument checks as the servlet download, but it targets the preview address.
     */
    @Override
    public boolean previewFile(String dbName, String tableName, String fileId,
                               HttpServletResponse httpServletResponse) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName) || DataSongStringUtils.isEmpty(tableName) || DataSongStringUtils.isEmpty(fileId)) {
            throw new DataSongException(Status.PARAM_ERROR, "[dbName]、 [tableName] and [fileId] params can not be null!");
        }
        // With database d, table t and id f this is Bfile/preview/d/t/f.
        String url = getFilePreviewServiceAddr(dbName, tableName, fileId);
        return previewFileByUrl(url, httpServletResponse);
    }

    @Override
    public boolean previewFile(String dbName, Class<?> tableCls, String fileId, HttpServletResponse httpServletResponse) throws DataSongException {
        return previewFile(dbName, DataSongAnnotationUtils.getTableName(tableCls), fileId, httpServletResponse);
    }

    @Override
    public boolean previewFile(String tableName, String fileId, HttpServletResponse httpServletResponse) throws DataSongException {
        return previewFile(getDbName(), tableName, fileId, httpServletResponse);
    }

    @Override
    public boolean previewFile(Class<?> tableCls, String fileId, HttpServletResponse httpServletResponse) throws DataSongException {
        return previewFile(getDbName(), DataSongAnnotationUtils.getTableName(tableCls), fileId, httpServletResponse);
    }

    @Override
    public boolean previewFile(String fileId, HttpServletResponse httpServletResponse) throws DataSongException {
        return previewFile(getDbName(), getTableName(), fileId, httpServletResponse);
    }

    /**
     * Preview needs no handling of its own: whatever the preview URL returns is relayed with its
     * headers and body.
     */
    @Override
    public boolean previewFileByUrl(String fullUrl, HttpServletResponse httpServletResponse) throws DataSongException {
        // Shares downloadFileByUrl's results: false on IOException and an exception on a non-200
        // reply.
        return downloadFileByUrl(fullUrl, httpServletResponse);
    }
}
