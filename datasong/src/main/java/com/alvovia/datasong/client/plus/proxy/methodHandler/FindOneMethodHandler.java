/*
 * Loads one entity by id. args[0] is cast to a String id, the class and table name come from t
 * through ReflectUtils, and an optional Boolean in args[1] selects the getData overload that takes
 * a cascade flag.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;

import java.lang.reflect.Type;

public class FindOneMethodHandler extends MethodHandler {

    public FindOneMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName){
        super(t,id,detProps,args,methodName);
    }

    @Override
    public Object doMethod() throws Exception {
        DataSongDataService dataClient = getDatasongDataClient();
        String tableName = ReflectUtils.getTableName(t);
        Boolean cascade = null;
        // With only the id argument, cascade stays null and the overload without the flag is
        // called.
        if(args.length>1){
           cascade = (Boolean) args[1];
        }
        Object data = null;
        if(cascade==null){
            data = dataClient.getData(ReflectUtils.getClass(t), tableName, (String) args[0]);
        }else{
            data = dataClient.getData(ReflectUtils.getClass(t), tableName, (String) args[0],cascade);
        }
        return data;
    }
}
