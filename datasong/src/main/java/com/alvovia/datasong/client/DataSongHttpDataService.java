/*
 * Serves data operations over HTTP. Record reads, writes, deletes, clears and searches pass
 * straight to a DataSongHttpDataClient built on the same client, while pulls are handled here.
 * createPullData posts the request as JSON and returns the pull id from the reply, and each later
 * pullData call fetches the next batch for that id. Both pullData forms share pullSources, and
 * every pull request goes through send and then checked, so an IOException becomes CLIENT_ERROR
 * and a non-OK status in the reply body becomes a DataSongException.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.lib.common.DataItem;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.request.CreatePullDataRequest;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.response.DataSongResponse;
import com.alvovia.datasong.lib.response.data.CreatePullDataResponse;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import com.alvovia.datasong.lib.util.DataSongExceptionUtils;
import com.alvovia.datasong.lib.util.DataSongJsonUtils;
import com.alvovia.datasong.lib.util.DataSongStringUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The data service over HTTP. Records, deletes and searches go through the dataService calls of
 * DataSongHttpDataClient; pulls use pullService/{db}/{table} to start and pullService/{pullId} to
 * take the next batch.
 */
public class DataSongHttpDataService extends AbstractDataSongDataService {
    /**
     * Created once in the constructor and used by every record, delete and search method; the pull
     * methods do not touch it.
     */
    private final DataSongHttpDataClient dataClient;

    public DataSongHttpDataService(DataSongHttpClient client) {
        // Sets the inherited client field, which send and the pull URL builders read.
        this.client = client;
        this.dataClient = new DataSongHttpDataClient(client);
    }

    @Override
    public <T> T getData(String dbName, String tableName, String id, boolean isRef) throws DataSongException {
        // The unchecked cast lets the caller pick T, so a type mismatch shows up only where the
        // caller uses the value.
        return (T) dataClient.getData(dbName, tableName, id, isRef);
    }

    @Override
    public <T> List<T> batchGetData(String dbName, String tableName, List<String> ids, boolean isRef) throws DataSongException {
        return (List<T>) dataClient.batchGetData(dbName, tableName, ids, isRef);
    }

    @Override
    public boolean deleteData(String dbName, String tableName, String id, boolean isRef) throws DataSongException {
        return dataClient.deleteData(dbName, tableName, id, isRef);
    }

    @Override
    public long batchDeleteData(String dbName, String tableName, List<String> ids, boolean isRef) throws DataSongException {
        return dataClient.batchDeleteData(dbName, tableName, ids, isRef);
    }

    @Override
    public boolean clearData(String dbName, String tableName, boolean isRef) throws DataSongException {
        return dataClient.clearData(dbName, tableName, isRef);
    }

    @Override
    public <T> String saveData(String dbName, String tableName, T data) throws DataSongException {
        return dataClient.saveData(dbName, tableName, data);
    }

    @Override
    public <T> List<String> batchSaveData(String dbName, String tableName, List<T> datas) throws DataSongException {
        return dataClient.batchSaveData(dbName, tableName, datas);
    }

    @Override
    public <T> DataSongSearchResult<T> searchData(Class<T> cls, String dbName, String tableName, SearchDataRequest request, boolean isRef) throws DataSongException {
        return dataClient.searchData(cls, dbName, tableName, request, isRef);
    }

    @Override
    public SearchDataResponse search(String dbName, String tableName, SearchDataRequest request, boolean isRef) throws DataSongException {
        return dataClient.search(dbName, tableName, request, isRef);
    }

    @Override
    public String createPullData(String dbName, String tableName, CreatePullDataRequest request) throws DataSongException {
        if (DataSongStringUtils.isEmpty(dbName)) {
            // Only dbName is checked here; tableName goes into the path as given.
            throw new DataSongException(Status.PARAM_ERROR, "dbName is empty, please set dbName firstly!");
        }
        String url = String.format("%spullService/%s/%s", client.getBaseUrl(), dbName, tableName);
        // A non-null body makes send POST, and checked throws before getPullId is read when the
        // reply status is not OK.
        CreatePullDataResponse resp = checked(send(url, DataSongJsonUtils.toJson(request)), new TypeReference<CreatePullDataResponse>() {});
        return resp.getPullId();
    }

    /**
     * The next batch of the pull as a JSON array of records; "[]" once the pull is drained.
     */
    @Override
    public String pullData(String pullId) throws DataSongException {
        // Sources are joined unchanged, so the records {"a":1} and {"a":2} give [{"a":1},{"a":2}].
        return "[" + String.join(",", pullSources(pullId)) + "]";
    }

    @Override
    public <T> List<T> pullData(Class<T> cls, String pullId) throws DataSongException {
        List<T> result = new ArrayList<>();
        // Each source string is parsed on its own into cls, keeping the reply's item order.
        for (String source : pullSources(pullId)) {
            result.add(DataSongJsonUtils.fromJson(source, cls));
        }
        return result;
    }

    private List<String> pullSources(String pullId) throws DataSongException {
        String url = String.format("%spullService/%s", client.getBaseUrl(), pullId);
        // A null body makes send issue a GET, and the batch reply is read with the same shape as a
        // search reply.
        SearchDataResponse resp = checked(send(url, null), new TypeReference<SearchDataResponse>() {});
        List<String> sources = new ArrayList<>();
        // A reply without an item list counts as an empty batch, not an error.
        if (resp.getItems() != null) {
            for (DataItem item : resp.getItems()) {
                sources.add(item.getSource());
            }
        }
        return sources;
    }

    /**
     * POSTs body, or GETs when body is null.
     */
    private String send(String url, String body) throws DataSongException {
        try {
            // The connection is reached by casting client to DataSongHttpClient, so a client of
            // any other type fails here with ClassCastException.
            return body == null ? ((DataSongHttpClient) client).getConnection().doGet(url)
                    : ((DataSongHttpClient) client).getConnection().doPost(url, body);
        } catch (IOException e) {
            e.printStackTrace();
            // Only IOException is converted here; its text comes from DataSongExceptionUtils.
            throw new DataSongException(Status.CLIENT_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        }
    }

    /**
     * Generic over the reply type so both pull calls share one parse-and-check step; the
     * TypeReference carries the concrete type into the JSON parser at run time.
     */
    private static <R extends DataSongResponse> R checked(String response, TypeReference<R> type) throws DataSongException {
        R resp = DataSongJsonUtils.fromJson(response, type);
        // An HTTP call can succeed while its JSON body reports failure, so that status and info
        // are raised unchanged.
        if (resp.getStatus() != Status.OK.getValue()) {
            throw new DataSongException(resp.getStatus(), resp.getInfo());
        }
        return resp;
    }
}
