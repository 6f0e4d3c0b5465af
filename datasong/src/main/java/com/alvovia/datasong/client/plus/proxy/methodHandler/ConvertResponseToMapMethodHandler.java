package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.utils.DsUtils;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;

import java.lang.reflect.Type;

/**
 * The default method convertResponseToMap of DetOriginalRepository: each item's source of the
 * SearchDataResponse in args[0] as a Map.
 */
public class ConvertResponseToMapMethodHandler extends MethodHandler {

    public ConvertResponseToMapMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName) {
        super(t, id, detProps, args, methodName);
    }

    @Override
    public Object doMethod() throws Exception {
        return DsUtils.convertResponseToMap((SearchDataResponse) args[0]);
    }
}
