/*
 * Saves the list in the first call argument to the table mapped from t with one batchSaveData call
 * and returns the ids the service gives back.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SaveBatchMethodHandler extends MethodHandler {
    public SaveBatchMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName) {
        super(t, id, detProps, args, methodName);
    }

    @Override
    public Object doMethod() throws Exception {
        List<String> ids = new ArrayList<>();
        DataSongDataService dataClient = getDatasongDataClient();
        Object obj = args[0];
        String tableName = ReflectUtils.getTableName(t);
        // The cast is unchecked: a first argument that is not a List fails here with
        // ClassCastException, and element types are not checked at this point.
        ids = dataClient.batchSaveData(tableName, (List<Object>) obj);
        return ids;
    }
}
