/*
 * Saves the first call argument to the table mapped from t and returns the id the service assigns.
 * Private helpers tie saves to the transaction state in StaticInfo. One reads the object's _id
 * field, locks that id through tranIdHandler when the isolation level calls for it, and queries
 * the row by _id. Another queues a DeleteRollback on the thread's transaction when no id was
 * passed in.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.transaction.StaticInfo;
import com.alvovia.datasong.client.plus.transaction.exception.TranscationTimeoutException;
import com.alvovia.datasong.client.plus.transaction.model.DeleteRollback;
import com.alvovia.datasong.client.plus.transaction.model.Isolation;
import com.alvovia.datasong.client.plus.transaction.model.TransctionInfo;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.TermSearchCondition;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import com.alvovia.datasong.lib.util.DataSongJsonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SaveMethodHandler extends MethodHandler {
    private Logger logger = LoggerFactory.getLogger(SaveMethodHandler.class);

    public SaveMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName) {
        super(t, id, detProps, args, methodName);
    }


    /**
     * 保存数据
     *
     * @return
     * @throws Exception
     */
    @Override
    public Object doMethod() throws Exception {
        String id = null;
        DataSongDataService dataClient = this.getDatasongDataClient();
        Object obj = args[0];
        String tableName = ReflectUtils.getTableName(t);
        id = dataClient.saveData(tableName, obj);
        return id;
    }

    /**
     * 检查有没有存入
     *
     * @param obj
     * @return
     * @throws Exception
     */
    private boolean needsDeleteRollback(Object obj) throws Exception {

        // The result starts true and turns false only when the object carries a non-null _id, so a
        // null object, or one whose _id is null, reports true.
        boolean isDelete = true;
        String tableName = ReflectUtils.getTableName(t);
        if (obj != null) {
            // getDeclaredField looks only at fields declared by the object's own class and throws
            // NoSuchFieldException when _id is absent or inherited, rather than returning null.
            Field idField = obj.getClass().getDeclaredField("_id");
//      先查询该值是否存入
            if (idField != null) {
//                设置权限
                idField.setAccessible(true);
                String myId = (String) idField.get(obj);
//                获取rollbackRecode
                if (myId != null) {

                    isDelete = false;
//                  判断有没有事务，如果有事务的话就上锁防止并发读取隔离性，
//                  如果没有事务的话查询创建，获取RollbackRecode
                    this.getTransaction(myId);

                    String DSBase = getDSBase();
                    SearchDataRequest searchDataRequest = new SearchDataRequest();
                    // The query asks only for the _id column of rows whose _id equals myId, and is
                    // posted to getDSBase() plus the table name.
                    searchDataRequest.setColumns(new String[]{"_id"});
                    TermSearchCondition condition = new TermSearchCondition();
                    condition.setValue(myId);
                    condition.setColumn("_id");
                    searchDataRequest.setSearch(condition);

                    //        调用okhttputil的doPost去处理请求
                    String result = this.getDatasongHttpClient().getConnection().doPost(DSBase + tableName, DataSongJsonUtils.toJson(searchDataRequest));

                    SearchDataResponse searchDataResponse = DataSongJsonUtils.fromJson(result, SearchDataResponse.class);
                    searchDataResponse.getItems();
                }
            }
        }
        return isDelete;
    }

    /**
     * 利用id进行检测
     *
     * @param id
     * @param obj
     * @throws Exception
     */
    private void addDeleteRollback(String id, Object obj) throws Exception {

        String tableName = ReflectUtils.getTableName(t);
//          如果id没有的话，就添加逆操作

        if (id == null && obj != null) {
            // Reached only when no id was passed in and the object is non-null; the DeleteRollback
            // records the table and the object's _id value as its mapping.
            Field idField = obj.getClass().getDeclaredField("_id");
            if (idField != null) {
//                设置权限
                idField.setAccessible(true);
                String myId = (String) idField.get(obj);

//                预备要回复的对象
                DeleteRollback deleteRollback = new DeleteRollback();
                deleteRollback.setTableName(tableName);
                deleteRollback.setMapping(myId);

//                获得当前事务
                TransctionInfo transctionInfo = StaticInfo.transactionInfoLocal.get();
                transctionInfo.getDeleteRollbackList().add(deleteRollback);
            }
        }
    }

    /**
     * 获取事务
     *
     * @param id
     * @return
     * @throws Exception
     */
    private Set<String> getTransaction(String id) throws Exception {

        // NONE skips locking; READ_UNCOMMITTED and READ_COMMITTED lock the single id when the
        // thread has a transaction; other levels, and a thread without a transaction, fall through
        // without locking.
        if (Isolation.NONE.equals(DetProps.getIsolation())) {
            return null;
        } else if (Isolation.READ_UNCOMMITTED.equals(DetProps.getIsolation())
                || Isolation.READ_COMMITTED.equals(DetProps.getIsolation())) {
            TransctionInfo transctionInfo = StaticInfo.transactionInfoLocal.get();
            if (transctionInfo != null) {
                long start = transctionInfo.getStart();
                long timeout = transctionInfo.getTimeout();
                String tranId = transctionInfo.getId();

                // An expired transaction fails here before any locking is tried; tranIdHandler
                // repeats the same check on each retry.
                if (System.currentTimeMillis() - start > timeout) {
                    logger.error("事务超时,事务ID号:" + tranId);
                    throw new TranscationTimeoutException("事务超时,事务ID号:" + tranId);
                }
//                为id加锁
                Set<String> idSet = new HashSet<>();
                idSet.add(id);
//                加锁
                tranIdHandler(transctionInfo, idSet);
                return null;
            }
        }
        return null;
    }
}
