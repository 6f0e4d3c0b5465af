/*
 * Declares the file operations of a DataSong client: deleting, uploading, downloading and
 * previewing files that belong to a database table, plus variants addressed by URL. Each operation
 * has overloads that name the database and table explicitly, name the table by a class instead of
 * a string, or leave them out and rely on the defaults given through setDbName and setTableName.
 * Downloads deliver the file in three ways: written into an HttpServletResponse, saved to a local
 * path, or returned as an InputStream. Every method reports failure by throwing DataSongException.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.lib.common.DataSongException;

import java.io.InputStream;

import javax.servlet.http.HttpServletResponse;

public interface DataSongFileService {

    /**
     * Fullest delete form; the shorter deleteFile overloads drop the database name, the table or
     * the isServerSide flag from this argument list.
     */
    boolean deleteFile(String dbName, String tableName, String filePath, boolean isServerSide) throws DataSongException;

    /**
     * Same as the string form, but the table is identified by a class rather than by its name.
     */
    boolean deleteFile(String dbName, Class<?> clazz, String filePath, boolean isServerSide) throws DataSongException;

    boolean deleteFile(String tableName, String filePath, boolean isServerSide) throws DataSongException;

    boolean deleteFile(Class<?> clazz, String filePath, boolean isServerSide) throws DataSongException;

    // should set dbName, tableName firstly
    boolean deleteFile(String tableName, String filePath) throws DataSongException;

    boolean deleteFile(Class<?> clazz, String filePath) throws DataSongException;

    /**
     * Takes only the path, so both the database and the table must come from setDbName and
     * setTableName beforehand.
     */
    boolean deleteFile(String filePath) throws DataSongException;

    /**
     * Addresses the file by path alone, with no database, table or class argument.
     */
    boolean deleteFileByPath(String filePath, boolean isServerSide) throws DataSongException;

    boolean deleteFileByPath(String filePath) throws DataSongException;

    // save field data in db and file in/out file mode
    String uploadFile(String dbName, String tabName, String fieldName, String key, InputStream stream) throws DataSongException;

    /**
     * Supplies the content as a file path; the next overload takes a stream, and the one after
     * takes neither a path nor a stream.
     */
    String uploadFile(String dbName, String tabName, String fieldName, String filePath) throws DataSongException;

    String uploadFile(String dbName, String tabName, String fieldName, InputStream inputStream) throws DataSongException;

    String uploadFile(String dbName, String tabName, String fieldName) throws DataSongException;

    String uploadFile(String tabName, String fieldName, InputStream inputStream) throws DataSongException;

    String uploadFile(String tabName, String fieldName) throws DataSongException;

    /**
     * Class-based counterparts of the string-table uploads above, keeping the same argument order.
     */
    String uploadFile(String dbName, Class<?> clazz, String fieldName, String key, InputStream stream) throws DataSongException;

    String uploadFile(String dbName, Class<?> clazz, String fieldName, String filePath) throws DataSongException;

    String uploadFile(String dbName, Class<?> clazz, String fieldName, InputStream inputStream) throws DataSongException;

    String uploadFile(String dbName, Class<?> clazz, String fieldName) throws DataSongException;

    /**
     * Omits dbName, like the other short overloads in this interface that take it from setDbName.
     */
    String uploadFile(Class<?> clazz, String fieldName, InputStream inputStream) throws DataSongException;

    String uploadFile(Class<?> clazz, String fieldName) throws DataSongException;

    // save url in db, save url file in file mode in db server side
    String uploadFileByUrl(String url, String value) throws DataSongException;

    /**
     * Same as the two-argument form, but also passes the content as a stream.
     */
    String uploadFileByUrl(String url, String value, InputStream inputStream) throws DataSongException;

    // need dbName, tableName, key
    boolean downloadFile(String dbName, String tableName, String key, HttpServletResponse response) throws DataSongException;

    boolean downloadFile(String dbName, Class<?> clazz, String key, HttpServletResponse response) throws DataSongException;

    // should set dbName firstly
    boolean downloadFile(String tableName, String key, HttpServletResponse response) throws DataSongException;

    boolean downloadFile(Class<?> clazz, String key, HttpServletResponse response) throws DataSongException;

    // should set dbName, tableName firstly
    boolean downloadFile(String key, HttpServletResponse response) throws DataSongException;

    /**
     * Identifies the file by URL alone, with no database, table or key.
     */
    boolean downloadFileByUrl(String url, HttpServletResponse response) throws DataSongException;

    // need path
    boolean downloadFile(String dbName, String tableName, String key, String path) throws DataSongException;

    boolean downloadFile(String dbName, Class<?> clazz, String key, String path) throws DataSongException;

    // dbName default, need path
    boolean downloadFile(String tableName, String key, String path) throws DataSongException;

    boolean downloadFile(Class<?> clazz, String key, String path) throws DataSongException;

    // should set dbName, tableName firstly, need path
    boolean downloadFile(String key, String path) throws DataSongException;

    /**
     * Counterpart of the response-based downloadFileByUrl that saves to the given path instead.
     */
    boolean downloadFileByUrl(String url, String path) throws DataSongException;

    // need dbName, tableName
    InputStream downloadFileStream(String dbName, String tableName, String key) throws DataSongException;

    InputStream downloadFileStream(String dbName, Class<?> clazz, String key) throws DataSongException;

    // should set dbName firstly
    InputStream downloadFileStream(String tableName, String key) throws DataSongException;

    InputStream downloadFileStream(Class<?> clazz, String key) throws DataSongException;

    // should set dbName, tableName firstly
    InputStream downloadFileStream(String key) throws DataSongException;

    /**
     * Returns the file content as a stream, addressed only by URL.
     */
    InputStream downloadFileStreamByUrl(String url) throws DataSongException;

    // preview file, is the same to downloadFile except that "Content-Disposition" is not attachment
    boolean previewFile(String dbName, String tableName, String key, HttpServletResponse response) throws DataSongException;

    boolean previewFile(String dbName, Class<?> clazz, String key, HttpServletResponse response) throws DataSongException;

    // should set dbName firstly
    boolean previewFile(String tableName, String key, HttpServletResponse response) throws DataSongException;

    boolean previewFile(Class<?> clazz, String key, HttpServletResponse response) throws DataSongException;

    // should set dbName, tableName firstly
    boolean previewFile(String key, HttpServletResponse response) throws DataSongException;

    /**
     * URL form of preview, parallel to the response-based downloadFileByUrl.
     */
    boolean previewFileByUrl(String url, HttpServletResponse response) throws DataSongException;

    /**
     * Sets the default database name used by the overloads that take no dbName argument.
     */
    void setDbName(String dbName);

    /**
     * Sets the default table used by the overloads that take neither a table name nor a class.
     */
    void setTableName(String tableName);
}
