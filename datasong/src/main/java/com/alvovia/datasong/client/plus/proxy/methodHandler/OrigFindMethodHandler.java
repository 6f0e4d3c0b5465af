/*
 * Posts a caller-built SearchDataRequest as JSON straight to the table named in the second
 * argument and parses the reply into a SearchDataResponse. It bypasses the service client and the
 * table registration for t.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import com.alvovia.datasong.lib.util.DataSongJsonUtils;
import com.alvovia.datasong.lib.util.OkHttpClientUtils;

import java.lang.reflect.Type;

public class OrigFindMethodHandler extends MethodHandler {

    public OrigFindMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName) {
        super(t, id, detProps, args, methodName);
    }

    @Override
    public Object doMethod() throws Exception {
        SearchDataRequest searchDataRequest = (SearchDataRequest) args[0];
        String srcTableName = (String) args[1];
        // Uses the same URL pattern as getDSBase; an optional third argument set to true appends
        // "/_ref", while false, null or no third argument keeps the plain table URL.
        String DSBase = "http://" + DetProps.getIp() + ":" + DetProps.getPort() + "/datasong/dataService/" + DetProps.getDbName() + "/";
        String url = DSBase + srcTableName;
        Boolean cascade = null;
        if (args.length > 2) {
            cascade = (Boolean) args[2];
        }

        if (null != cascade && cascade) {
            url += "/_ref";
        }

        OkHttpClientUtils util = new OkHttpClientUtils();
//        调用okhttputil的doPost去处理请求
        String result = util.doPost(url, DataSongJsonUtils.toJson(searchDataRequest));

        return DataSongJsonUtils.fromJson(result, SearchDataResponse.class);
    }
}
