/*
 * Runs the inherited raw search with the same positional arguments, then turns the parsed response
 * into a map with DsUtils.convertResponseToMap.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.utils.DsUtils;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;

import java.lang.reflect.Type;

public class OrigFindToMapMethodHandler extends OrigFindMethodHandler {

    public OrigFindToMapMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName) {
        super(t, id, detProps, args, methodName);
    }

    @Override
    public Object doMethod() throws Exception {
        // The cast holds because the parent's doMethod returns the SearchDataResponse it parsed.
        SearchDataResponse searchDataResponse = (SearchDataResponse) super.doMethod();
        return DsUtils.convertResponseToMap(searchDataResponse);
    }
}
