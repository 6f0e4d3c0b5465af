/*
 * Wraps the full listing from FindAllMethodHandler in a TableResponseData whose row count is the
 * list size.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.plus.exception.DetException;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.templet.view.table.TableResponseData;

import java.lang.reflect.Type;
import java.util.List;

public class FindAllToTableMethodHandler extends FindAllMethodHandler {

	public FindAllToTableMethodHandler(Type t, Type id, DetProps detProps,
			Object[] args, String methodName) {
		super(t, id, detProps, args, methodName);
	}
	
	@Override
	public Object doMethod() throws Exception {
		TableResponseData<List> tableResult = new TableResponseData<>();
		Object result = super.doMethod();
		// A null result yields a TableResponseData with rows and data left unset, and any non-List
		// result throws DetException.
		if(result!=null){
			long rows = 0;
			List list = null;
			if(result instanceof List){
				list = (List) result;
				// Rows equals the number of items fetched; for example, 3 items give rows 3.
				rows = list.size();
			}else{
				throw new DetException("the result type must be List");
			}
			tableResult.setRows(rows);
			tableResult.setData(list);
		}
		return tableResult;
	}

}
