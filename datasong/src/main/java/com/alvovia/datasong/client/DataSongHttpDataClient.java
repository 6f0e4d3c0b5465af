/*
 * Implements the data-layer client over HTTP. Each operation checks that dbName is set, builds a
 * path of the form <base>dataService/<db>/<table>[/<ids>][/_ref], and sends it through the
 * connection of the DataSongHttpClient held in the client field. The HTTP verb picks the action:
 * GET reads, DELETE removes or clears, PUT saves and POST searches. Every reply is parsed into a
 * typed response, and any status other than OK is raised as a DataSongException with the server's
 * status and info, while an IOException becomes CLIENT_ERROR. The typed getData, batchGetData and
 * searchData methods call the raw ones and map each JSON source onto the requested class.
 */
package com.alvovia.datasong.client;

import com.fasterxml.jackson.core.type.TypeReference;
import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.lib.common.DataItem;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.response.data.ClearDataResponse;
import com.alvovia.datasong.lib.response.data.DeleteDataResponse;
import com.alvovia.datasong.lib.response.data.GetDataResponse;
import com.alvovia.datasong.lib.response.data.SaveDataResponse;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import com.alvovia.datasong.lib.util.DataSongExceptionUtils;
import com.alvovia.datasong.lib.util.DataSongJsonUtils;
import com.alvovia.datasong.lib.util.DataSongStringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 基于http的数据层客户端
 */
public class DataSongHttpDataClient extends AbstractDataSongDataClient {
    /**
     * Stores the given client. Each request later casts it back to DataSongHttpClient to reach its
     * connection and reads its base URL.
     */
    public DataSongHttpDataClient(DataSongHttpClient client) {
        this.client = client;
    }

    @Override
    public <T> T getData(Class<T> cls, String dbName, String tableName, String id, boolean isRef) throws DataSongException {
        // Fetches the raw JSON through the String overload, then maps it onto cls with
        // DataSongJsonUtils.
        return DataSongJsonUtils.fromJson(getData(dbName, tableName, id, isRef), cls);
    }

    /**
     * Fetches one record as the server's raw JSON, or null when it is missing.
     */
    public String getData(String dbName, String tableName, String id, boolean isRef) throws DataSongException {
        // The dbName check runs before the try, so its PARAM_ERROR is thrown directly. tableName
        // and id are not checked and go into the path as given.
        if (DataSongStringUtils.isEmpty(dbName)) {
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }
        try {
            // The base URL is joined with no separator, so it must end with a slash. For dbName
            // "db", tableName "t", id "42" and isRef true, the path is
            // <base>dataService/db/t/42/_ref.
            String url = String.format("%sdataService/%s/%s/%s", client.getBaseUrl(), dbName, tableName, id)
                    + (isRef ? "/_ref" : "");
            String response = ((DataSongHttpClient)client).getConnection().doGet(url);
            GetDataResponse getDataResponse = DataSongJsonUtils.fromJson(response, new TypeReference<GetDataResponse>() {});
            // A reply that parses but carries a non-OK status becomes an exception with the
            // server's own status code and info text.
            if (getDataResponse.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(getDataResponse.getStatus(), getDataResponse.getInfo());
            }
            // The sources map is keyed by record id, and the value is the record's JSON.
            return getDataResponse.getSources().get(id);
        } catch (IOException e) {
            // An IOException from the connection is printed and rewrapped as CLIENT_ERROR, so
            // callers only ever catch DataSongException.
            e.printStackTrace();
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException e) {
            throw e;
        }
    }

    @Override
    public <T> List<T> batchGetData(Class<T> cls, String dbName, String tableName, List<String> ids, boolean isRef) throws DataSongException {
        // Keeps the order of the raw list, with each JSON source becoming one instance of cls.
        List<T> list = new ArrayList<>();
        for (String source : batchGetData(dbName, tableName, ids, isRef)) {
            list.add(DataSongJsonUtils.fromJson(source, cls));
        }
        return list;
    }

    /**
     * The records as the server's raw JSON, in the order of the returned map.
     */
    public List<String> batchGetData(String dbName, String tableName, List<String> ids, boolean isRef) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName)) {
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }
        // An empty id list returns an empty list without sending a request. A null list throws
        // NullPointerException here.
        if (ids.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            StringBuilder builder = new StringBuilder();
            for (String tmp : ids) {
                builder.append(tmp + ",");
            }
            // Drops the trailing comma, so ids ["a","b"] give the path segment "a,b". The
            // non-empty check above guarantees there is a comma to drop.
            String param = builder.subSequence(0, builder.length() - 1).toString();
            String url = String.format("%sdataService/%s/%s/%s", client.getBaseUrl(), dbName, tableName, param)
                    + (isRef ? "/_ref" : "");
            String response = ((DataSongHttpClient)client).getConnection().doGet(url);
            GetDataResponse getDataResponse = DataSongJsonUtils.fromJson(response, new TypeReference<GetDataResponse>() {});
            if (getDataResponse.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(getDataResponse.getStatus(), getDataResponse.getInfo());
            }
            List<String> list = new ArrayList<>();
            // Adds one element per map entry, so the result follows the map's iteration order and
            // holds only what the server returned. Its order and count can differ from ids.
            for (Map.Entry<String, String> entry : getDataResponse.getSources().entrySet()) {
                list.add(entry.getValue());
            }
            return list;
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException e) {
            throw e;
        }
    }

    @Override
    public boolean deleteData(String dbName, String tableName, String id, boolean isRef) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName)) {
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }
        try {
            String url = String.format("%sdataService/%s/%s/%s", client.getBaseUrl(), dbName, tableName, id)
                    + (isRef ? "/_ref" : "");
            String response = ((DataSongHttpClient)client).getConnection().doDelete(url);
            DeleteDataResponse deleteDataResponse = DataSongJsonUtils.fromJson(response, new TypeReference<DeleteDataResponse>() {});
            if (deleteDataResponse.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(deleteDataResponse.getStatus(), deleteDataResponse.getInfo());
            }
            // True only when the server reports at least one removed row. A reply with an OK
            // status and zero rows gives false rather than an exception.
            return deleteDataResponse.getSuccessRows() > 0;
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException e) {
            throw e;
        }
    }

    @Override
    public long batchDeleteData(String dbName, String tableName, List<String> ids, boolean isRef) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName)) {
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }
        // No ids delete nothing, and send no request that would name the whole table.
        if (ids.isEmpty()) {
            return 0;
        }
        try {
            StringBuilder builder = new StringBuilder();
            for (String tmp : ids) {
                builder.append(tmp + ",");
            }
            // Uses the same comma join as batchGetData, so ids ["a","b"] send DELETE
            // <base>dataService/db/t/a,b.
            String param = builder.subSequence(0, builder.length() - 1).toString();
            String url = String.format("%sdataService/%s/%s/%s", client.getBaseUrl(), dbName, tableName, param)
                    + (isRef ? "/_ref" : "");
            String response = ((DataSongHttpClient)client).getConnection().doDelete(url);
            DeleteDataResponse deleteDataResponse = DataSongJsonUtils.fromJson(response, new TypeReference<DeleteDataResponse>() {});
            if (deleteDataResponse.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(deleteDataResponse.getStatus(), deleteDataResponse.getInfo());
            }
            // Returns the server's successRows count, not ids.size().
            return deleteDataResponse.getSuccessRows();
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException e) {
            throw e;
        }
    }

    @Override
    public boolean clearData(String dbName, String tableName, boolean isRef) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName)) {
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }
        try {
            // Without an id segment, the DELETE targets the table path itself. Any OK reply yields
            // true, so this method never returns false.
            String url = String.format("%sdataService/%s/%s", client.getBaseUrl(), dbName, tableName)
                    + (isRef ? "/_ref" : "");
            String response = ((DataSongHttpClient)client).getConnection().doDelete(url);
            ClearDataResponse clearDataResponse = DataSongJsonUtils.fromJson(response, new TypeReference<ClearDataResponse>() {});
            if (clearDataResponse.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(clearDataResponse.getStatus(), clearDataResponse.getInfo());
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
    public <T> String saveData(String dbName, String tableName, T data) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName)) {
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }

        try {
            // PUTs the object as a JSON body to the table path. Saving takes no _ref flag.
            String response = ((DataSongHttpClient)client).getConnection().doPut(
                    String.format("%sdataService/%s/%s", client.getBaseUrl(), dbName, tableName),
                    DataSongJsonUtils.toJson(data));
            SaveDataResponse saveDataResponse = DataSongJsonUtils.fromJson(response, new TypeReference<SaveDataResponse>() {});
            if (saveDataResponse.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(saveDataResponse.getStatus(), saveDataResponse.getInfo());
            }
            // Returns the first id the server assigned. An empty ids list would make get(0) throw
            // IndexOutOfBoundsException, which no catch here handles.
            return saveDataResponse.getIds().get(0);
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException e) {
            throw e;
        }
    }

    @Override
    public <T> List<String> batchSaveData(String dbName, String tableName, List<T> datas) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName)) {
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }

        try {
            String url = String.format("%sdataService/%s/%s", client.getBaseUrl(), dbName, tableName);
            // The whole list goes as one JSON array in a single PUT, and the ids come back in the
            // order the server lists them.
            String response = ((DataSongHttpClient)client).getConnection().doPut(url, DataSongJsonUtils.toJson(datas));
            SaveDataResponse saveDataResponse = DataSongJsonUtils.fromJson(response, new TypeReference<SaveDataResponse>() {});
            if (saveDataResponse.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(saveDataResponse.getStatus(), saveDataResponse.getInfo());
            }
            return saveDataResponse.getIds();
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException e) {
            throw e;
        }

    }

    @Override
    public <T> DataSongSearchResult<T> searchData(Class<T> cls, String dbName, String tableName, SearchDataRequest request, boolean isRef) throws DataSongException {
        // search throws on a non-OK status, so the result below is built only from successful
        // replies.
        SearchDataResponse searchDataResponse = search(dbName, tableName, request, isRef);
        DataSongSearchResult<T> dataSongSearchResult = new DataSongSearchResult<>();
        dataSongSearchResult.setHeaders(searchDataResponse.getHeaders());
        dataSongSearchResult.setStatistic(searchDataResponse.getStatistic());
        dataSongSearchResult.setTotal(searchDataResponse.getTotal());

        // Items are converted only when the server sends them. Otherwise they stay as
        // DataSongSearchResult was constructed.
        if (searchDataResponse.getItems() != null) {
            List<T> datas = new ArrayList<>();
            for (DataItem item : searchDataResponse.getItems()) {
                // Each item's source is JSON text mapped onto cls, keeping the server's item
                // order.
                datas.add(DataSongJsonUtils.fromJson(item.getSource(), cls));
            }
            dataSongSearchResult.setItems(datas);
        }
        return dataSongSearchResult;
    }

    /**
     * POSTs the request and returns the reply unparsed.
     */
    public SearchDataResponse search(String dbName, String tableName, SearchDataRequest request, boolean isRef) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName)) {
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }

        try {
            String url = String.format("%sdataService/%s/%s", client.getBaseUrl(), dbName, tableName)
                    + (isRef ? "/_ref" : "");
            // The request is POSTed as JSON to the table path. The reply is parsed into a
            // SearchDataResponse and returned whole, with its headers, statistic, total and
            // DataItem items.
            String response = ((DataSongHttpClient)client).getConnection().doPost(url, DataSongJsonUtils.toJson(request));
            SearchDataResponse searchDataResponse = DataSongJsonUtils.fromJson(response, new TypeReference<SearchDataResponse>() {});
            if (searchDataResponse.getStatus() != Status.OK.getValue()) {
                throw new DataSongException(searchDataResponse.getStatus(), searchDataResponse.getInfo());
            }
            return searchDataResponse;
        } catch (IOException e) {
            e.printStackTrace();
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        } catch (DataSongException e) {
            throw e;
        }
    }

}
