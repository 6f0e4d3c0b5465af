/*
 * Runs a search for a table view and returns TableResponseData. args[0] is a TableSearchRequest
 * and args[1] a TableHeaderResponseData; TableHelper turns them, plus an optional extra
 * ISearchCondition, into a SearchDataRequest. That request goes through the data service, and the
 * total hit count and the rows are packed into the response.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.proxy.methodHandler.helper.TableHelper;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.ISearchCondition;
import com.alvovia.templet.view.table.TableHeaderResponseData;
import com.alvovia.templet.view.table.TableResponseData;
import com.alvovia.templet.view.table.TableSearchRequest;

import java.lang.reflect.Type;
import java.util.List;

public class FindToTableByRequestMethodHandler extends MethodHandler {

    public FindToTableByRequestMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName){
        super(t,id,detProps,args,methodName);
    }

    @Override
    public Object doMethod() throws Exception {
        DataSongDataService dataClient = getDatasongDataClient();
        ReflectUtils.getTableName(t);
        TableResponseData<List> tableResponse = new TableResponseData();


        TableSearchRequest tableSearchRequest = (TableSearchRequest) args[0];
        TableHeaderResponseData	tableHeaderResponseData = (TableHeaderResponseData) args[1];
        ISearchCondition iSearchCondition = null;
        Boolean cascade = null;
        // The third argument may be either the cascade Boolean or an extra search condition. The
        // fourth is read only as a cascade Boolean, so when a condition is given, cascade has to
        // come after it.
        if(args.length>2){

            Object cascadeOrCondition = args[2];
            if(cascadeOrCondition  instanceof Boolean){
                cascade = (Boolean) cascadeOrCondition;
            }else if(cascadeOrCondition  instanceof ISearchCondition){
                iSearchCondition = (ISearchCondition) args[2];
            }
            if(args.length>3){
                Object cascadeArg = args[3];
                if(cascadeArg  instanceof Boolean){
                    cascade = (Boolean) cascadeArg;
                }
            }
        }
        // iSearchCondition is null here unless the third argument was an ISearchCondition.
        SearchDataRequest searchRequest = TableHelper.getSearchRequest(t,tableSearchRequest,tableHeaderResponseData,iSearchCondition);
        DataSongSearchResult<?> dataSongSearchResult = null;
        if(cascade==null){
            dataSongSearchResult = dataClient.searchData(ReflectUtils.getClass(t), searchRequest);
        }else{
            dataSongSearchResult = dataClient.searchData(ReflectUtils.getClass(t), searchRequest,cascade);
        }

        List<?> items = dataSongSearchResult.getItems();
        long total = dataSongSearchResult.getTotal();
        // rows carries the search's total hit count, not the number of items in data.
        tableResponse.setRows(total);
        // Without a header, the raw items are returned. With one, items are first reduced to what
        // the header needs and then reshaped by convertToSingleRowTable.
        if(tableHeaderResponseData==null){
            tableResponse.setData(items);
        }else{
            //去掉用不到的冗余数据
            List list = TableHelper.formatResult(items, tableHeaderResponseData);
            list = TableHelper.convertToSingleRowTable(list,tableHeaderResponseData);
            tableResponse.setData(list);
        }
        return tableResponse;
    }
}
