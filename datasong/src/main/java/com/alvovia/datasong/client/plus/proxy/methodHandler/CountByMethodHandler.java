/*
 * Turns a countBy call into the matching findBy query and returns only its row total, read from
 * the Page that the finder returns.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.plus.exception.DetException;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.model.Page;

import java.lang.reflect.Type;
import java.util.Arrays;

public class CountByMethodHandler extends FindByMethodHandler {

	public CountByMethodHandler(Type t, Type id, DetProps detProps,
			Object[] args, String methodName) {
		// Rewrites the name so the inherited finder parses the same conditions; for example,
		// countByName becomes findByName.
		super(t, id, detProps, args, methodName.replace("countBy", "findBy"));
	}

	@Override
	public Object doMethod() throws Exception {
		// query a single-row page so the finder returns a Page carrying the total row count
		Page page = new Page<>();
		page.setPageNumber(1);
		page.setPageSize(1);
		if(args==null) {
			throw new DetException("参数不能少于一个");
		}
		// Appends the Page as an extra last argument, so two caller arguments become three.
		Object[] argsNew = Arrays.copyOf(args, args.length +1);
		argsNew[argsNew.length -1] = page;
		setArgs(argsNew);
		Object result = super.doMethod();
		if(result==null || !(result instanceof Page)) {
			throw new DetException("查询出错");
		}
		page = (Page) result;
		return page.getRows();
	}

}
