/*
 * Fetches one page of the entity's records without any search condition. The Page in args[0]
 * supplies offset, size and optional sorts, and an optional Boolean in args[1] selects the cascade
 * overload of searchData. PageUtils then fills that same Page from the result, and it is returned.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.model.Page;
import com.alvovia.datasong.client.plus.model.Sort;
import com.alvovia.datasong.client.plus.utils.PageUtils;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;
import com.alvovia.datasong.client.plus.utils.SortUtils;
import com.alvovia.datasong.lib.request.SearchDataRequest;

import java.lang.reflect.Type;
import java.util.List;

public class FindUsePageMethodHandler extends MethodHandler {

    public FindUsePageMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName){
        super(t,id,detProps,args,methodName);
    }

    @Override
    public Object doMethod() throws Exception {
        Page page = (Page) args[0];
        DataSongDataService dataClient = getDatasongDataClient();
        SearchDataRequest searchDataRequest = new SearchDataRequest();
        // For example, page 2 with size 10 gives start (2-1)*10 = 10, so records from offset 10
        // onward are returned.
        searchDataRequest.setStart((page.getPageNumber()-1)*page.getPageSize()); //页码从 1 开始
        searchDataRequest.setSize(page.getPageSize());
        List<Sort> sorts = page.getSorts();
        // A null sort list leaves the request unsorted instead of passing null to SortUtils.
        if(sorts!=null){
            searchDataRequest.setSort(SortUtils.convertSorts(sorts));
        }
        Boolean cascade = null;
        if(args.length>1){
            cascade = (Boolean) args[1];
        }

        DataSongSearchResult dataSongSearchResult = null;
        if(cascade==null){
            dataSongSearchResult = dataClient.searchData(ReflectUtils.getClass(t), searchDataRequest);
        }else{
            dataSongSearchResult = dataClient.searchData(ReflectUtils.getClass(t), searchDataRequest,cascade);
        }
        // The caller's Page object is filled in place, so the returned value is the same instance
        // that was passed in.
        PageUtils.insertPage(page,dataSongSearchResult);
        return page;
    }
}
