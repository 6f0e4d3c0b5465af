/*
 * Handles deleteBy calls by running the matching findBy query, collecting the id of every matched
 * entity, and passing the ids to DeleteIdBatchMethodHandler for one batch delete.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.model.Page;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DeleteByMethodHandler extends FindByMethodHandler {

	public DeleteByMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName) {
		super(t, id, detProps, args, methodName.replace("deleteBy", "findBy"));
	}

	@Override
	public Object doMethod() throws Exception {
		Object result = super.doMethod();

		List ids = new ArrayList<>();
		List list = null;
		// The finder result may be a Page, whose data list is used, or a plain List.
		if (result instanceof Page) {
			Page page = (Page) result;
			if (page != null) {
				list = page.getData();
			}
		} else {
			list = (List)result;
		}
		if (list != null) {
			for (Object obj: list) {
				String id = ReflectUtils.getId(obj);
				ids.add(id);
			}
		}
		// A trailing Boolean argument is forwarded as the cascade flag. When no entity matched, 0L
		// is returned without any delete call.
		if (args.length > 0 && args[args.length - 1] instanceof Boolean) {
			return ids.size() <= 0 ? 0L : new DeleteIdBatchMethodHandler(t, this.id, detProps, new Object[]{ids, args[args.length - 1]}, this.methodName).doMethod();
		} else {
			return ids.size() <= 0 ? 0L : new DeleteIdBatchMethodHandler(t, this.id, detProps, new Object[]{ids}, this.methodName).doMethod();
		}
	}
}
