/*
 * Declares reads, batch reads, deletes, clears, saves, searches and pulls, each in several
 * overloads that differ in whether the class, database, table name or isRef flag is given. The
 * abstract base service implements most of them by filling in defaults and forwarding. What is
 * left to a concrete service are the variants with an explicit database and table name, plus
 * saveData, batchSaveData, the typed searchData and search with every argument given,
 * createPullData with database and table, and both pullData methods. Typed results are built from
 * JSON text returned by the untyped read.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.request.CreatePullDataRequest;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;

import java.util.List;

/**
 * A method without an explicit dbName targets the client's current database, and one without isRef
 * sends false.
 */
public interface DataSongDataService {

    <T> T getData(Class<T> cls, String tableName, String id) throws DataSongException;

    <T> T getData(Class<T> cls, String tableName, String id, boolean isRef) throws DataSongException;

    <T> T getData(Class<T> cls, String id) throws DataSongException;

    <T> T getData(Class<T> cls, String id, boolean isRef) throws DataSongException;

    <T> T getData(String tableName, String id) throws DataSongException;

    <T> T getData(String tableName, String id, boolean isRef) throws DataSongException;

    <T> T getData(String dbName, String tableName, String id, boolean isRef) throws DataSongException;

    <T> T getData(Class<T> cls, String dbName, String tableName, String id) throws DataSongException;

    <T> T getData(Class<T> cls, String dbName, String tableName, String id, boolean isRef) throws DataSongException;

    <T> List<T> batchGetData(Class<T> cls, String tableName, List<String> ids) throws DataSongException;

    <T> List<T> batchGetData(Class<T> cls, String tableName, List<String> ids, boolean isRef) throws DataSongException;

    <T> List<T> batchGetData(String tableName, List<String> ids) throws DataSongException;

    <T> List<T> batchGetData(String tableName, List<String> ids, boolean isRef) throws DataSongException;

    <T> List<T> batchGetData(Class<T> cls, List<String> ids) throws DataSongException;

    <T> List<T> batchGetData(Class<T> cls, List<String> ids, boolean isRef) throws DataSongException;

    <T> List<T> batchGetData(Class<T> cls, String dbName, String tableName, List<String> ids) throws DataSongException;

    <T> List<T> batchGetData(Class<T> cls, String dbName, String tableName, List<String> ids, boolean isRef) throws DataSongException;

    <T> List<T> batchGetData(String dbName, String tableName, List<String> ids, boolean isRef) throws DataSongException;

    <T> boolean deleteData(Class<T> cls, String id) throws DataSongException;

    <T> boolean deleteData(Class<T> cls, String id, boolean isRef) throws DataSongException;

    <T> boolean deleteData(Class<T> cls, String dbName, String id) throws DataSongException;

    <T> boolean deleteData(Class<T> cls, String dbName, String id, boolean isRef) throws DataSongException;

    /**
     * The table name is used as given; only class-based overloads consult the registry.
     */
    boolean deleteData(String tableName, String id) throws DataSongException;

    boolean deleteData(String tableName, String id, boolean isRef) throws DataSongException;

    boolean deleteData(String dbName, String tableName, String id) throws DataSongException;

    /**
     * The base implementation routes every deleteData overload here, so a concrete service only
     * needs this one for deletes.
     */
    boolean deleteData(String dbName, String tableName, String id, boolean isRef) throws DataSongException;

    <T> long batchDeleteData(Class<T> cls, List<String> ids) throws DataSongException;

    <T> long batchDeleteData(Class<T> cls, List<String> ids, boolean isRef) throws DataSongException;

    <T> long batchDeleteData(Class<T> cls, String dbName, List<String> ids) throws DataSongException;

    <T> long batchDeleteData(Class<T> cls, String dbName, List<String> ids, boolean isRef) throws DataSongException;

    long batchDeleteData(String tableName, List<String> ids) throws DataSongException;

    long batchDeleteData(String tableName, List<String> ids, boolean isRef) throws DataSongException;

    long batchDeleteData(String dbName, String tableName, List<String> ids) throws DataSongException;

    /**
     * The base implementation routes every batchDeleteData overload here, and this method's long
     * result is what those overloads return.
     */
    long batchDeleteData(String dbName, String tableName, List<String> ids, boolean isRef) throws DataSongException;

    boolean clearData(String dbName, String tableName) throws DataSongException;

    /**
     * The base implementation routes every clearData overload here, including the class-based ones
     * after their class has been mapped to a table name.
     */
    boolean clearData(String dbName, String tableName, boolean isRef) throws DataSongException;

    boolean clearData(String tableName) throws DataSongException;

    boolean clearData(String tableName, boolean isRef) throws DataSongException;

    <T> boolean clearData(String dbName, Class<T> cls) throws DataSongException;

    <T> boolean clearData(String dbName, Class<T> cls, boolean isRef) throws DataSongException;

    <T> boolean clearData(Class<T> cls) throws DataSongException;

    <T> boolean clearData(Class<T> cls, boolean isRef) throws DataSongException;



    <T> String saveData(String dbName, String tableName, T data) throws DataSongException;

    <T> String saveData(String tableName, T data) throws DataSongException;

    <T> String saveData(T data) throws DataSongException;

    <T> List<String> batchSaveData(String dbName, String tableName, List<T> datas) throws DataSongException;

    <T> List<String> batchSaveData(String tableName, List<T> datas) throws DataSongException;

    <T> List<String> batchSaveData(List<T> datas) throws DataSongException;


    <T> DataSongSearchResult<T> searchData(Class<T> cls, String dbName, String tableName, SearchDataRequest request) throws DataSongException;

    <T> DataSongSearchResult<T> searchData(Class<T> cls, String dbName, String tableName, SearchDataRequest request, boolean isRef) throws DataSongException;

    <T> DataSongSearchResult<T> searchData(Class<T> cls, String tableName, SearchDataRequest request) throws DataSongException;

    <T> DataSongSearchResult<T> searchData(Class<T> cls, String tableName, SearchDataRequest request, boolean isRef) throws DataSongException;

    <T> DataSongSearchResult<T> searchData(String tableName, SearchDataRequest request) throws DataSongException;

    <T> DataSongSearchResult<T> searchData(String tableName, SearchDataRequest request, boolean isRef) throws DataSongException;

    <T> DataSongSearchResult<T> searchData(Class<T> cls, SearchDataRequest request) throws DataSongException;

    <T> DataSongSearchResult<T> searchData(Class<T> cls, SearchDataRequest request, boolean isRef) throws DataSongException;

    /**
     * The base implementation routes every other search overload here; it returns the raw response
     * rather than a typed result.
     */
    SearchDataResponse search(String dbName,String tableName, SearchDataRequest request, boolean isRef) throws DataSongException;

    SearchDataResponse search(String dbName,String tableName, SearchDataRequest request) throws DataSongException;

    SearchDataResponse search(String tableName, SearchDataRequest request, boolean isRef) throws DataSongException;

    SearchDataResponse search(String tableName, SearchDataRequest request) throws DataSongException;


    <T> String createPullData(Class<T> cls, CreatePullDataRequest request) throws DataSongException;

    /**
     * The table name is used as given, with the client's database.
     */
    String createPullData(String tableName, CreatePullDataRequest request) throws DataSongException;

    <T> String createPullData(String dbName, Class<T> cls, CreatePullDataRequest request) throws DataSongException;

    /**
     * The base implementation routes every other createPullData overload here, and this method's
     * String result is what those overloads return.
     */
    String createPullData(String dbName, String tableName, CreatePullDataRequest request) throws DataSongException;

    /**
     * Takes the identifier of a pull and returns its data as a String, with no typed conversion.
     */
    String pullData(String pullId) throws DataSongException;

    <T> List<T> pullData(Class<T> cls, String pullId) throws DataSongException;


}
