/*
 * Loads every row of the table mapped from t, ordered by the sort list in the first call argument,
 * and returns the result items. The request, client and optional cascade flag are all built from
 * args on each call, so nothing carries over between calls.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.model.Sort;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;
import com.alvovia.datasong.client.plus.utils.SortUtils;
import com.alvovia.datasong.lib.request.SearchDataRequest;

import java.lang.reflect.Type;
import java.util.List;

public class FindUseSortMethodHandler extends MethodHandler {
    public FindUseSortMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName) {
        super(t, id, detProps, args, methodName);
    }

    @Override
    public Object doMethod() throws Exception {
        List<Sort> sorts = (List<Sort>) args[0];
        DataSongDataService dataClient = getDatasongDataClient();
        SearchDataRequest searchDataRequest = new SearchDataRequest();
        searchDataRequest.setStart(0);
        // Start 0 with size Integer.MAX_VALUE asks for all matching rows in a single page instead
        // of paging.
        searchDataRequest.setSize(Integer.MAX_VALUE);
        searchDataRequest.setSort(SortUtils.convertSorts(sorts));

        Boolean cascade = null;
        if (args.length > 1) {
            cascade = (Boolean) args[1];
        }

        DataSongSearchResult dataSongSearchResult = null;
        // A missing second argument and an explicit null both choose the two-argument searchData
        // overload; only a non-null flag is passed on.
        if (cascade == null) {
            dataSongSearchResult = dataClient.searchData(ReflectUtils.getClass(t), searchDataRequest);
        } else {
            dataSongSearchResult = dataClient.searchData(ReflectUtils.getClass(t), searchDataRequest, cascade);
        }
        return dataSongSearchResult.getItems();
    }
}
