/*
 * Converts search results between the client-side DataSongSearchResult and the wire-level
 * SearchDataResponse, and turns JDBC result set rows into DataItem lists. Each item travels as a
 * JSON string in DataItem's source, so DataSongJsonUtils serializes it in one direction and parses
 * it in the other, while headers and total are copied unchanged.
 */
package com.alvovia.datasong.lib.util;

import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.client.jdbc.DataSongResultSet;
import com.alvovia.datasong.lib.common.DataItem;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;

import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSongConvertUtils {

    /**
     * Each item's JSON source is parsed into itemCls, and Object.class is used when itemCls is
     * null. When the response has no item list, items stays unset rather than becoming an empty
     * list.
     */
    public static DataSongSearchResult convertToDataSongSearchResult(SearchDataResponse searchDataResponse,
                                                                     Class<?> itemCls) throws DataSongException {
        DataSongSearchResult dataSongSearchResult = new DataSongSearchResult();
        dataSongSearchResult.setHeaders(searchDataResponse.getHeaders());
        dataSongSearchResult.setTotal(searchDataResponse.getTotal());
        if (itemCls == null) {
            itemCls = Object.class;
        }
        if (searchDataResponse.getItems() != null) {
            List datas = new ArrayList();
            for (DataItem item : searchDataResponse.getItems()) {
                datas.add(DataSongJsonUtils.fromJson(item.getSource(), itemCls));
            }
            dataSongSearchResult.setItems(datas);
        }
        return dataSongSearchResult;
    }

    public static SearchDataResponse convertToSearchDataResponse(DataSongSearchResult searchResult) throws DataSongException {

        SearchDataResponse searchDataResponse = new SearchDataResponse();
        searchDataResponse.setHeaders(searchResult.getHeaders());
        searchDataResponse.setTotal(searchResult.getTotal());
        // Status is set to OK on every call, since the result object supplies only headers, total
        // and items.
        searchDataResponse.setStatus(Status.OK.getValue());
        if (searchResult.getItems() != null) {
            List datas = new ArrayList();
            for (Object object : searchResult.getItems()) {
                DataItem dataItem = new DataItem();
                dataItem.setSource(DataSongJsonUtils.toJson(object));
                datas.add(dataItem);
            }
            searchDataResponse.setItems(datas);
        }
        return searchDataResponse;
    }

    /**
     * Returns null for a null result set and an empty list when there are no rows; the cursor is
     * left past its last row afterwards.
     */
    public static List<DataItem> convertToDataItems(DataSongResultSet dataSongResultSet) throws DataSongException {
        if (dataSongResultSet == null) {
            return null;
        }
        List<DataItem> items = new ArrayList<>();
        try {
            ResultSetMetaData rsmd = dataSongResultSet.getMetaData();
            // Column names are read once before the rows, and JDBC columns are 1-based, so column
            // i maps to headrs.get(i - 1).
            List<String> headrs = new ArrayList<>();
            for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                headrs.add(rsmd.getColumnName(i));
            }

            // one data item per row, mapping each column name to its value
            while (dataSongResultSet.next()) {
                // A HashMap keeps no column order, and a repeated column name keeps only the value
                // of the last such column.
                Map<String, Object> item = new HashMap<String, Object>() ;
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    item.put(headrs.get(i - 1), dataSongResultSet.getObject(i));
                }
                DataItem dataItem = new DataItem();
                dataItem.setSource(DataSongJsonUtils.toJson(item));
                items.add(dataItem);
            }
        } catch (Exception e) {
            // Any failure, including a JSON error, is printed and then rethrown as SERVER_ERROR
            // with a message from DataSongExceptionUtils, capped at 1000 characters.
            e.printStackTrace();
            throw new DataSongException(Status.SERVER_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
        }
        return items;
    }
}
