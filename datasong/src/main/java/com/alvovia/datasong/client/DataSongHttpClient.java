/*
 * Implements the DataSong client over HTTP: one shared instance, built lazily, holds the server
 * base URL, the current database and table names, and an OkHttpClientUtils connection. The
 * constructor normalises the base URL and creates a graph data service and a file service, each
 * given this client. Database and table administration sends PUT or DELETE requests to
 * settingService paths under the base URL, decodes the JSON reply into a response object and turns
 * any non-OK status into a DataSongException that carries the server's status and info. After a
 * successful createDB or createTable the client stores the new name as its current database or
 * table, which the overloads without a name then use.
 */
package com.alvovia.datasong.client;

import com.fasterxml.jackson.core.type.TypeReference;
import com.alvovia.datasong.lib.annotation.table.DSStoreType;
import com.alvovia.datasong.lib.annotation.table.DSTableName;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.request.CreateTableRequest;
import com.alvovia.datasong.lib.response.setting.CreateDBResponse;
import com.alvovia.datasong.lib.response.setting.CreateTableResponse;
import com.alvovia.datasong.lib.response.setting.DeleteDBResponse;
import com.alvovia.datasong.lib.response.setting.DeleteTableResponse;
import com.alvovia.datasong.lib.util.DataSongAnnotationUtils;
import com.alvovia.datasong.lib.util.DataSongExceptionUtils;
import com.alvovia.datasong.lib.util.DataSongJsonUtils;
import com.alvovia.datasong.lib.util.DataSongStringUtils;
import com.alvovia.datasong.lib.util.OkHttpClientUtils;

import java.io.IOException;

public class DataSongHttpClient extends AbstractDataSongClient {

    /**
     * The connection used for every settingService request in this class; getConnection exposes it
     * to the other parts of the client.
     */
    private OkHttpClientUtils connection = new OkHttpClientUtils();

    public OkHttpClientUtils getConnection() {
        return connection;
    }

    /**
     * The constructors are private, so instances come only from the getInstance methods.
     */
    private DataSongHttpClient() throws DataSongException {
        this(null, null);
    }

    private DataSongHttpClient(String baseUrl) throws DataSongException {
        this(baseUrl, null);
    }

    private DataSongHttpClient(String baseUrl, String dbName) throws DataSongException {
        if(DataSongStringUtils.isNotEmpty(baseUrl)){
            this.baseUrl = baseUrl;
            if(!this.baseUrl.endsWith("/")){
                this.baseUrl += "/";
            }
            if(!this.baseUrl.endsWith("datasong/")){
                this.baseUrl += "datasong/";
            }
        }
        // Stored even when null; the no-argument admin methods then fail with PARAM_ERROR until a
        // name is set.
        this.dbName = dbName;


        // set dataService
        dataService = new DataSongHttpGraphDataService(this);
        // set fileService
        fileService = new DataSongHttpFileService(this);
    }

    public static DataSongHttpClient getInstance() throws DataSongException {
        return getInstance(null, null);
    }

    /**
     * Double-checked lazy creation of the shared instance held in the inherited client field. Only
     * the first call's baseURL takes effect, while every call passes its dbName to
     * setDatabaseName, including the null passed by the overloads without a dbName.
     */
    public static DataSongHttpClient getInstance(String baseURL, String dbName) throws DataSongException {
        if (client == null){
            synchronized (DataSongHttpClient.class) {
                if (client == null)  {
                    client = new DataSongHttpClient(baseURL, dbName);
                }
            }
        }
        client.setDatabaseName(dbName);
        return (DataSongHttpClient) client;
    }

    public static DataSongHttpClient getInstance(String baseUrl) throws DataSongException {
        return getInstance(baseUrl, null);
    }

    public static DataSongHttpClient getInstance(String ip, int port, String dbName) throws DataSongException {
        return getInstance(String.format("http://%s:%s/datasong/", ip, port), dbName);
    }

    public static DataSongHttpClient getInstance(String ip, int port) throws DataSongException {
        return getInstance(ip, port, null);
    }

    @Override
    public boolean createDB(String dbName) throws DataSongException {
        if(DataSongStringUtils.isEmpty(dbName)){
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }

        try {
            String url = String.format("%ssettingService/%s", client.getBaseUrl(), dbName);
            String respStr = connection.doPut(url, "");
            CreateDBResponse resp = DataSongJsonUtils.fromJson(respStr, new TypeReference<CreateDBResponse>(){});
            // Any status other than OK becomes an exception carrying the server's own status code
            // and info.
            if(resp.getStatus() != Status.OK.getValue()){
                throw new DataSongException(resp.getStatus(), resp.getInfo());
            }

            // set dbName
            this.dbName = dbName;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Transport and parsing failures of type IOException are reported as CLIENT_ERROR,
            // with the exception details as the message.
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException ex) {
            // Rethrown unchanged so server-reported errors keep their status instead of being
            // wrapped as CLIENT_ERROR.
            throw ex;
        }
    }

    @Override
    public boolean createDB() throws DataSongException {
        return createDB(dbName);
    }

    @Override
    public boolean createTable(Class<?> clazz) throws DataSongException {
        if(DataSongStringUtils.isEmpty(dbName)){
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }

        try {

            if(!clazz.isAnnotationPresent(DSStoreType.class)){
                throw new DataSongException(Status.PARAM_ERROR, String.format("DSStoreType is empty, please set DSStoreType for class [%s] firstly!", clazz.getSimpleName()));
            }

            String tableName = clazz.getSimpleName();
            if(clazz.isAnnotationPresent(DSTableName.class)){
                DSTableName name = clazz.getAnnotation(DSTableName.class);
                // A DSTableName with an empty value is rejected rather than falling back to the
                // simple name.
                if(name.value().isEmpty()){
                    throw new DataSongException(Status.PARAM_ERROR, "DSTableName is empty");
                }

                tableName = name.value();
            }
            String url = String.format("%ssettingService/%s/%s", client.getBaseUrl(), dbName, tableName);
            CreateTableRequest createTableRequest = DataSongAnnotationUtils.getCreateTableRequest(clazz);
            String respStr = connection.doPut(url, DataSongJsonUtils.toJson(createTableRequest));
            CreateTableResponse resp = DataSongJsonUtils.fromJson(respStr, new TypeReference<CreateTableResponse>(){});
            if(resp.getStatus() != Status.OK.getValue()){
                throw new DataSongException(resp.getStatus(), resp.getInfo());
            }

            // set tableName
            this.tableName = tableName;

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException ex) {
            throw ex;
        }
    }

    @Override
    public boolean deleteDB(String dbName) throws DataSongException {
        if(DataSongStringUtils.isEmpty(dbName)){
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }

        try {
            String url = String.format("%ssettingService/%s", client.getBaseUrl(), dbName);
            String respStr = connection.doDelete(url);
            DeleteDBResponse resp = DataSongJsonUtils.fromJson(respStr, new TypeReference<DeleteDBResponse>(){});
            if(resp.getStatus() != Status.OK.getValue()){
                throw new DataSongException(resp.getStatus(), resp.getInfo());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException ex) {
            throw ex;
        }
    }

    @Override
    public boolean deleteDB() throws DataSongException {
        return deleteDB(dbName);
    }

    @Override
    public boolean deleteTable(Class<?> clazz) throws DataSongException {
        return deleteTable(dbName, clazz);
    }

    @Override
    public boolean deleteTable(String tableName) throws DataSongException {
        return deleteTable(dbName, tableName);
    }

    @Override
    public boolean deleteTable(String dbName, Class<?> clazz) throws DataSongException {
        // Here the table name comes from DataSongAnnotationUtils.getTableName, not from the
        // annotation checks that createTable does itself.
        return deleteTable(dbName, DataSongAnnotationUtils.getTableName(clazz));
    }

    @Override
    public boolean deleteTable(String dbName, String tableName) throws DataSongException {
        if(DataSongStringUtils.isEmpty(dbName)){
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }
        if(DataSongStringUtils.isEmpty(tableName)){
            throw new DataSongException(Status.PARAM_ERROR, "tableName is empty, please set tableName firstly!");
        }

        try {
            String url = String.format("%ssettingService/%s/%s", client.getBaseUrl(), dbName, tableName);
            String respStr = connection.doDelete(url);
            DeleteTableResponse resp = DataSongJsonUtils.fromJson(respStr, new TypeReference<DeleteTableResponse>(){});
            if(resp.getStatus() != Status.OK.getValue()){
                throw new DataSongException(resp.getStatus(), resp.getInfo());
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException ex) {
            throw ex;
        }
    }
}
