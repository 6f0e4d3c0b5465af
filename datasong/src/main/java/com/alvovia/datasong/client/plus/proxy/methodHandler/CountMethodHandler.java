/*
 * Returns the number of records of the entity type by sending a search with no condition and
 * reading the search total. A private helper handles read-committed isolation when a transaction
 * is bound to the current thread. It checks that transaction's timeout, fetches the _id values of
 * the entity's table over the HTTP connection, and hands the id set to tranIdHandler. At other
 * isolation levels, or with no transaction, it returns null.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.transaction.StaticInfo;
import com.alvovia.datasong.client.plus.transaction.exception.TranscationTimeoutException;
import com.alvovia.datasong.client.plus.transaction.model.Isolation;
import com.alvovia.datasong.client.plus.transaction.model.TransctionInfo;
import com.alvovia.datasong.client.plus.utils.CollectionUtils;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;
import com.alvovia.datasong.lib.common.DataItem;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import com.alvovia.datasong.lib.util.DataSongJsonUtils;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Counts every record of the entity type. No search condition is applied.
 */
public class CountMethodHandler extends MethodHandler {

	private static Logger logger = LoggerFactory.getLogger(CountMethodHandler.class);

	public CountMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName) {
		super(t, id, detProps, args, methodName);
	}

	@Override
	public Object doMethod() throws Exception {
		DataSongDataService dataClient = getDatasongDataClient();
		SearchDataRequest searchDataRequest = new SearchDataRequest();
		// Only one item is fetched. The count is the search total, so the size of the item list
		// does not matter.
		searchDataRequest.setSize(1);

		// The entity class resolved from t picks the data set, and getTotal gives the number of
		// matches.
		DataSongSearchResult dataSongSearchResult = dataClient.searchData(ReflectUtils.getClass(t), searchDataRequest);
		return dataSongSearchResult.getTotal();
	}

	/**
	 * Returns null in four cases: isolation NONE, READ_UNCOMMITTED, no transaction on this thread,
	 * or an empty search result.
	 */
	private Set<String> getTransaction() throws Exception {
		if (Isolation.NONE.equals(DetProps.getIsolation())) {
			return null;
		}
		if (Isolation.READ_UNCOMMITTED.equals(DetProps.getIsolation())) {
			return null;
		}
		if (Isolation.READ_COMMITTED.equals(DetProps.getIsolation())) {
			TransctionInfo transctionInfo = StaticInfo.transactionInfoLocal.get();
			if (transctionInfo != null) {
				long start = transctionInfo.getStart();
				long timeout = transctionInfo.getTimeout();
				String tranId = transctionInfo.getId();
				// The timeout check runs before any request is sent. For example, start 1000,
				// timeout 500 and now 1600 give 600 > 500, so it logs and throws.
				if (System.currentTimeMillis() - start > timeout) {
					logger.error("事务超时,事务ID号:" + tranId);
					throw new TranscationTimeoutException("事务超时,事务ID号:" + tranId);
				}
				// The request path is getDSBase() followed by the entity class's simple name.
				String tableName = ReflectUtils.getClass(t).getSimpleName();

				String base = getDSBase();

				SearchDataRequest searchDataRequest = new SearchDataRequest();

				// Only _id is requested, with size Integer.MAX_VALUE, so all rows come back in one
				// response.
				searchDataRequest.setColumns(new String[]{"_id"});
				searchDataRequest.setSize(Integer.MAX_VALUE);
				String result = getDatasongHttpClient().getConnection().doPost(base + tableName, DataSongJsonUtils.toJson(searchDataRequest));
				SearchDataResponse searchDataResponse = DataSongJsonUtils.fromJson(result, SearchDataResponse.class);
				List<DataItem> items = searchDataResponse.getItems();
				Set<String> idSet = new HashSet<>();
				if (CollectionUtils.isEmpty(items)) {
					return null;
				}
				for (DataItem dataItem : items) {
					// Each item's source is JSON, parsed into a map to read _id. Duplicate ids
					// collapse in the set.
					Map<String, String> map = DataSongJsonUtils.fromJson(dataItem.getSource(), Map.class);
					String id = map.get("_id");
					idSet.add(id);
				}
				// The collected ids go to tranIdHandler together with the transaction info before
				// the set is returned.
				tranIdHandler(transctionInfo, idSet);
				return idSet;
			}
		}
		return null;
	}
}
