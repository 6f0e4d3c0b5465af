/*
 * Removes all data of the entity's table in a single clearData call and returns that call's
 * result.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;

import java.lang.reflect.Type;

/**
 * Clears the entity's table.
 */
public class DeleteAllMethodHandler extends MethodHandler {

	public DeleteAllMethodHandler(Type t, Type id, DetProps detProps,
			Object[] args, String methodName) {
		super(t, id, detProps, args, methodName);
	}

	@Override
	public Object doMethod() throws Exception {
		DataSongDataService dataClient = getDatasongDataClient();
		// The table name comes from the entity type t alone, so args play no part in what is
		// cleared.
		String tableName = ReflectUtils.getTableName(t);
		return dataClient.clearData(tableName);
	}

}
