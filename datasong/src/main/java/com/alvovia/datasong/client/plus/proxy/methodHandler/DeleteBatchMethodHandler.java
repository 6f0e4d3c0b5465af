/*
 * Deletes a list of entities in one batch call. Each object's id is read through ReflectUtils and
 * sent with the table name for the entity type.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeleteBatchMethodHandler extends MethodHandler {

	public DeleteBatchMethodHandler(Type t, Type id, DetProps detProps,
			Object[] args, String methodName) {
		super(t, id, detProps, args, methodName);
	}

	@Override
	public Object doMethod() throws Exception {
		long rows = 0;
		DataSongDataService dataClient = getDatasongDataClient();
		String tableName = ReflectUtils.getTableName(t);
		Boolean cascade = null;
		// An optional second argument is cast to Boolean and selects the cascade overload.
		if(args.length > 1) {
			cascade = (Boolean) args[1];
		}
		List list =  (List) args[0];
		List<String> ids = new ArrayList<>();
		// A null or empty list still reaches batchDeleteData, as an empty id list.
		if (null !=list && list.size() > 0) {
			for (Object obj : list) {
				String id = ReflectUtils.getId(obj);
				ids.add(id);
			}
		}
		if(cascade==null) {
			rows = dataClient.batchDeleteData(tableName, ids);
		}else {
			rows = dataClient.batchDeleteData(tableName, ids, cascade);
		}
		return rows;
	}

}
