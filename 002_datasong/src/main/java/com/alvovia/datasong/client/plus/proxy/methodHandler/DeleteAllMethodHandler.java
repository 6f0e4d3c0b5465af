package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.plus.model.DetProps;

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
		boolean flag = false;
		DataSongDataService dataClient = getDatasongDataClient();
		String name = t.getTypeName();
		String tableName = name.substring(name.lastIndexOf(".") + 1);
		return dataClient.clearData(tableName);
	}

}
