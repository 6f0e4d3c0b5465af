/*
 * Base for proxied-call handlers: each instance holds t, id, a DetProps object, the raw call
 * arguments and the method name, and subclasses read args by position in doMethod. The client
 * helpers build a connection from static DetProps settings and register the class named by t
 * against its table before returning the data service. Transaction helpers share state through
 * StaticInfo: the thread's TransctionInfo keeps the ids this transaction has locked, and the
 * static lockIdMap keeps ids locked by any transaction. tranIdHandler adds ids to both, and
 * removeTransaction takes this transaction's ids out of the map.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.DataSongHttpClient;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.transaction.StaticInfo;
import com.alvovia.datasong.client.plus.transaction.exception.TranscationTimeoutException;
import com.alvovia.datasong.client.plus.transaction.model.TransctionInfo;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;

import java.lang.reflect.Type;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public abstract class MethodHandler {
    private Logger logger = LoggerFactory.getLogger(MethodHandler.class);
    protected Type t;
    protected Type id;
    protected DetProps detProps;
    /**
     * Subclasses cast these by index, so a call with too few or wrongly typed arguments fails with
     * ArrayIndexOutOfBoundsException or ClassCastException.
     */
    protected Object[] args;
    protected String methodName;

    public MethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName) {
        this.t = t;
        this.id = id;
        this.detProps = detProps;
        this.args = args;
        this.methodName = methodName;
    }

    /**
     * 获取连接对象DatasongClient
     *
     * @return
     * @throws Exception
     */
    public DataSongHttpClient getDatasongHttpClient() throws Exception {
        //创建连接对象
        DataSongHttpClient dataSongHttpClient = DataSongHttpClient.getInstance(DetProps.getIp(), Integer.parseInt(DetProps.getPort()), DetProps.getDbName());
//        获得对象类型名字
        String name = t.getTypeName();
//        获得类型对应的表名
        String tableName = ReflectUtils.getTableName(t);
//        在连接对象中注册对应类和表
        dataSongHttpClient.registerTable(Class.forName(name), tableName);
        // Class.forName needs t's type name to be a loadable class name, so a parameterized or
        // array type fails with ClassNotFoundException; a non-numeric port fails earlier, in
        // Integer.parseInt.
        return dataSongHttpClient;
    }

    /**
     * 获得连接对象中对数据操作封装好的DataMethods
     *
     * @return
     * @throws Exception
     */
    public DataSongDataService getDatasongDataClient() throws Exception {
        DataSongHttpClient dataSongHttpClient = getDatasongHttpClient();
        return dataSongHttpClient.getDataService();
    }

    /**
     * 获取服务的baseurl
     *
     * @return
     */
    public String getDSBase() {
        // Callers append a table name after the trailing slash to get the URL that search requests
        // are posted to.
        return "http://" + DetProps.getIp() + ":" + DetProps.getPort() + "/datasong/dataService/" + DetProps.getDbName() + "/";
    }

    /**
     * 进行事务清理
     */
    public void removeTransaction() {
        // Needs a TransctionInfo bound to the current thread, or getLocalLockIds throws
        // NullPointerException; only the shared map entries are removed, and the local set keeps
        // its ids.
        TransctionInfo transctionInfo = StaticInfo.transactionInfoLocal.get();
        Set<String> localLockIds = transctionInfo.getLocalLockIds();
        if (localLockIds != null) {
            for (String id : localLockIds) {
                StaticInfo.lockIdMap.remove(id);
            }
        }
    }

    /**
     * 回滚事务
     */
    public void rollback() {
        return ;
    }

    /**
     * 针对id事务处理方法
     *
     * @param transctionInfo
     * @param idSet
     * @throws TranscationTimeoutException
     * @throws InterruptedException
     */
    public void tranIdHandler(TransctionInfo transctionInfo, Set<String> idSet) throws TranscationTimeoutException, InterruptedException {
        // Both the outer retry loop and the inner per-id wait measure against these, so a
        // transaction started 5000 ms ago with a 3000 ms timeout fails at the first check.
        long start = transctionInfo.getStart();
        long timeout = transctionInfo.getTimeout();
        String tranId = transctionInfo.getId();

        while (true) {
            if (System.currentTimeMillis() - start > timeout) {
                logger.error("事务超时,事务ID号:" + tranId);
                throw new TranscationTimeoutException("事务超时,事务ID号:" + tranId);
            }
            //默认所有id均可上锁
            boolean lock = true;

            // An id blocks only when another transaction holds it: it is in lockIdMap but not in
            // this transaction's local set, so ids already held locally never wait.
            for (String id : idSet) {
                boolean hasInLocalLock = transctionInfo.getLocalLockIds().contains(id);
                boolean hasInGlobalLock = StaticInfo.lockIdMap.containsKey(id);

                if (!hasInLocalLock && hasInGlobalLock) {
                    lock = false;
                    break;
                }
            }

            if (true == lock) {
                // Claims each id by putting it into lockIdMap, polling every 30 ms while another
                // transaction still holds it; an id this transaction holds is claimed at once. The
                // monitor is held during the sleeps, so other threads entering this block wait as
                // well.
                synchronized (StaticInfo.lockIdMap) {
                    for (String id : idSet) {
                        while (!transctionInfo.getLocalLockIds().contains(id) && StaticInfo.lockIdMap.containsKey(id)) {
                            if (System.currentTimeMillis() - start > timeout) {
                                logger.error("事务超时,事务ID号:" + tranId);
                                //超时先将本次上的全局锁进行删除，其他事务持有的锁不动
                                for (String removeId : idSet) {
                                    if (removeId.equals(id)) {
                                        break;
                                    }
                                    if (!transctionInfo.getLocalLockIds().contains(removeId)) {
                                        StaticInfo.lockIdMap.remove(removeId);
                                    }
                                }
                                throw new TranscationTimeoutException("事务超时,事务ID号:" + tranId);
                            }

                            // 等到该id上锁成功才能进行操作
                            TimeUnit.MILLISECONDS.sleep(30);
                        }
                        //对id进行上锁
                        StaticInfo.lockIdMap.put(id, " ");
                    }
                    // 锁上加在本地事务的锁集合上
                    transctionInfo.getLocalLockIds().addAll(idSet);
                }
                break;
            } else {
                TimeUnit.MILLISECONDS.sleep(20);
            }
        }
    }

    /**
     * 抽象方法 （由具体实现类重写）
     *
     * @return
     * @throws Exception
     */
    public abstract Object doMethod() throws Exception;
}
