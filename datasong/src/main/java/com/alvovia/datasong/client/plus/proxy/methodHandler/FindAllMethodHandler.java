/*
 * Fetches every matching record of the entity's table in one search that starts at offset 0 with
 * size Integer.MAX_VALUE, and returns the result items.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.TermSearchCondition;

import java.lang.reflect.Type;

public class FindAllMethodHandler extends MethodHandler {

	public FindAllMethodHandler(Type t, Type id, DetProps detProps,
			Object[] args, String methodName) {
		super(t, id, detProps, args, methodName);
	}
	
	@Override
	public Object doMethod() throws Exception {
		DataSongDataService dataClient = getDatasongDataClient();
		SearchDataRequest searchDataRequest = new SearchDataRequest();
		searchDataRequest.setStart(0);
		searchDataRequest.setSize(Integer.MAX_VALUE);
		Boolean cascade = null;
		// Arguments are read by count. A single Boolean is the cascade flag, and any other single
		// value becomes an _id term filter. Two arguments are the _id value and then the cascade
		// flag. Null or any other count searches with no filter and no cascade flag.
		if(args !=null){
			if(args.length ==1){
				if(args[0] instanceof Boolean){
					cascade = (Boolean) args[0];
				}else{
					TermSearchCondition termSearchCondition = new TermSearchCondition();
					termSearchCondition.setColumn("_id");
					termSearchCondition.setValue(args[0]);
					searchDataRequest.setSearch(termSearchCondition);
				}
			}else if(args.length==2){
				TermSearchCondition termSearchCondition = new TermSearchCondition();
				termSearchCondition.setColumn("_id");
				termSearchCondition.setValue(args[0]);
				searchDataRequest.setSearch(termSearchCondition);
				cascade = (Boolean) args[1];
			}
		}
		DataSongSearchResult dataSongSearchResult = null;
		// Without a cascade flag, the two-argument searchData overload is used.
		if(cascade ==null){
			dataSongSearchResult = dataClient.searchData(ReflectUtils.getClass(t), searchDataRequest);
		}else{
			dataSongSearchResult = dataClient.searchData(ReflectUtils.getClass(t), searchDataRequest, cascade);
		}
		// getItems is returned directly, so the caller receives the items without any paging
		// metadata.
		return dataSongSearchResult.getItems();
	}

}
