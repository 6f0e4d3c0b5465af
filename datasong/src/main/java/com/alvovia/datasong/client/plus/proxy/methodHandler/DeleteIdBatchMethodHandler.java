/*
 * Deletes records by a list of id strings in one batch call against the table derived from the
 * entity type, and returns the count reported by the data service.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;

import java.lang.reflect.Type;
import java.util.List;

public class DeleteIdBatchMethodHandler extends MethodHandler {

	public DeleteIdBatchMethodHandler(Type t, Type id, DetProps detProps,
			Object[] args, String methodName) {
		super(t, id, detProps, args, methodName);
	}

	@Override
	public Object doMethod() throws Exception {
		long rows = 0;
		DataSongDataService dataClient = getDatasongDataClient();
		String tableName = ReflectUtils.getTableName(t);
		Boolean cascade = null;
		// The first argument must be the id list. A second argument, if present, is cast to
		// Boolean and selects the cascade overload.
		if(args.length > 1) {
			cascade = (Boolean) args[1];
		}
		if(cascade==null) {
			rows = dataClient.batchDeleteData(tableName, (List<String>)args[0]);
		}else {
			rows = dataClient.batchDeleteData(tableName, (List<String>)args[0], cascade);
		}
		return rows;
	}

}
