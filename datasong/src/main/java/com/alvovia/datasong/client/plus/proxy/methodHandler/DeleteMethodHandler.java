/*
 * Deletes one record, given either an entity instance or its id string, and returns whether the
 * data service reported success.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class DeleteMethodHandler extends MethodHandler {

	public DeleteMethodHandler(Type t, Type id, DetProps detProps,
			Object[] args, String methodName) {
		super(t, id, detProps, args, methodName);
	}

	@Override
	public Object doMethod() throws Exception {
		boolean flag = false;
		DataSongDataService dataClient = getDatasongDataClient();
		String name = t.getTypeName();
		String tableName = ReflectUtils.getTableName(t);
		// Loads the entity class by its type name so the argument's class can be compared; the
		// comparison is by exact class, not instanceof.
		Class<?> aClass = Class.forName(name);
		String tId = null;
		Boolean cascade = null;
		if(args.length > 1) {
			cascade = (Boolean) args[1];
		}
		// the argument is either the entity itself or its id
		if (args[0].getClass() == aClass) {
			// Reads the _id field by reflection even if it is private. The field must be declared
			// on the entity class itself and hold a String.
			Field idField = aClass.getDeclaredField("_id");
			idField.setAccessible(true);
			tId = (String) idField.get(args[0]);
		}else{
			tId = (String)args[0];
		}
		if(cascade==null) {
			flag = dataClient.deleteData(tableName, tId);
		}else {
			flag = dataClient.deleteData(tableName, tId, cascade);
		}
		
		return flag;
	}

}
