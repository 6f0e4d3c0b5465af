package com.alvovia.datasong.client;

import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.request.SearchDataRequest;

import java.util.List;

/**
 * @ClassName AbstractDataSongDataClient
 * @Description  DataSongDataClient抽象实现类
 */
public abstract class AbstractDataSongDataClient implements DataSongDataClient {
    /**
     * Supplies the default database name and both registries, class to table and table to class.
     * Every overload dereferences it, so it must be set before any call. The registries are looked
     * up on each call rather than cached in this class.
     */
    protected DataSongClient client;
    /**
     * 根据类，表名，id获取数据,且不反序列化引用
     *
     * @param <T>       类型参数
     * @param clazz     类
     * @param tableName 表名
     * @param id        数据id
     * @return 类  不同于class
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> T getData(Class<T> clazz, String tableName, String id) throws DataSongException {
        // Uses the client's default database and does not deserialize references. The
        // five-argument form does the work and is left to subclasses.
        return getData(clazz, client.getDBName(), tableName, id, false);
    };
    /**
     * 根据类，表名，id,反序列化获取数据
     *
     * @param <T>        类型参数
     * @param clazz      类
     * @param tableName  表名
     * @param id         数据id
     * @param deserialize 是否反序列化引用
     * @return 类
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> T getData(Class<T> clazz, String tableName, String id, boolean deserialize) throws DataSongException{
        // Same as above, but the caller chooses whether references are deserialized.
        return getData(clazz, client.getDBName(), tableName, id, deserialize);
    };
    /**
     * 根据类名，id获取数据,且不反序列化引用
     *
     * @param <T>    类型参数
     * @param clazz  类
     * @param id     数据id
     * @return 类
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> T getData(Class<T> clazz, String id) throws DataSongException{
        // Goes through the overload below, so the registry lookup and the simple-name fallback
        // apply.
        return getData(clazz, id, false);
    };
    /**
     * 根据类名，id获取数据，可指定是否反序列化
     *
     * @param <T>        类型参数
     * @param clazz      类
     * @param id         数据id
     * @param deserialize 是否反序列化
     * @return 类
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> T getData(Class<T> clazz, String id, boolean deserialize) throws DataSongException{
        String tableName = null;
        // This resolution is repeated in every class-based overload. A registered mapping wins,
        // otherwise the simple class name is used; for example, an unregistered com.x.Person maps
        // to table "Person". Two unregistered classes with the same simple name in different
        // packages therefore share one table. Keep the rule identical everywhere, or a save and a
        // later get, delete or clear of the same class could land on different tables.
        if (client.getClassToTableMap().containsKey(clazz)){
            tableName = client.getClassToTableMap().get(clazz);
        }else{
            tableName = clazz.getSimpleName();
        }
        return getData(clazz, client.getDBName(), tableName, id, deserialize);
    };
    /**
     * 根据表名，id获取数据,类自动转换,且不反序列化
     *
     * @param <T>       类型参数
     * @param tableName 表名
     * @param id        数据id
     * @return 类
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(String tableName, String id) throws DataSongException{
        // Goes through the table-to-class registry, so an unregistered table name throws instead
        // of returning data.
        return getData(tableName, id, false);
    };
    /**
     * 根据表名，id，类自动转换获取数据
     *
     * @param <T>        类型参数
     * @param tableName  表名
     * @param id         数据id
     * @param deserialize 是否反序列化
     * @return 类
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> T getData(String tableName, String id, boolean deserialize)throws DataSongException {
        Class<T> classType = null;
        // Unlike the class-based overloads there is no fallback here: a table name missing from
        // the registry throws PARAM_ERROR. The cast to Class<T> is unchecked, so a T that differs
        // from the registered class only fails later, with ClassCastException where the caller
        // assigns the result.
        if (client.getTableToClassMap().containsKey(tableName)){
            classType = (Class<T>) client.getTableToClassMap().get(tableName);
            return getData(classType, client.getDBName(), tableName, id, deserialize);
        }else{
            throw new DataSongException(Status.PARAM_ERROR, String.format("the class of [%s] is not register", tableName));
        }
    };

    /**
     * 根据类名，数据库名，表名，id获取数据、
     *
     * @param <T>    类型参数
     * @param clazz  类
     * @param dbName 数据库名
     * @param tableName 表名
     * @param id     数据id
     * @return 类
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> T getData(Class<T> clazz, String dbName, String tableName, String id) throws DataSongException{
        // The caller's database is used as given; references are not deserialized.
        return getData(clazz, dbName, tableName, id, false);
    }

    /**
     * 根据类名，表名，id批量获取数据
     *
     * @param <T>       类型参数
     * @param clazz     类
     * @param tableName 表名
     * @param ids       id
     * @return {@link List}<{@link T}>
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> List<T> batchGetData(Class<T> clazz, String tableName, List<String> ids) throws DataSongException{
        // References are not deserialized by default.
        return batchGetData(clazz, tableName, ids, false);
    }
    /**
     * 根据类名，表名，id,反序列化批量获取数据
     *
     * @param <T>        类型参数
     * @param clazz      类
     * @param tableName  表名
     * @param ids        id
     * @param deserialize 是否反序列化
     * @return {@link List}<{@link T}>
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> List<T> batchGetData(Class<T> clazz, String tableName, List<String> ids, boolean deserialize) throws DataSongException{
        // The client's default database is used.
        return batchGetData(clazz, client.getDBName(), tableName, ids, deserialize);
    }
    /**
     * 根据表名，id批量获取数据，类型自动转换,且不反序列化
     *
     * @param <T>       类型参数
     * @param tableName 表名
     * @param ids       id
     * @return {@link List}<{@link T}>
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> batchGetData(String tableName, List<String> ids) throws DataSongException{
        // An unregistered table name throws in the overload below.
        return batchGetData(tableName, ids, false);
    }
    /**
     * 根据表名，id批量获取数据，类型自动转换，且反序列化
     *
     * @param <T>        类型参数
     * @param tableName  表名
     * @param ids        id
     * @param deserialize 是否反序列
     * @return {@link List}<{@link T}>
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> batchGetData(String tableName, List<String> ids, boolean deserialize) throws DataSongException{
        Class<T> classType = null;
        // Same rule as the single getData: an unregistered table name throws PARAM_ERROR. The
        // element type of the returned list is not checked against T.
        if (client.getTableToClassMap().containsKey(tableName)){
            classType = (Class<T>) client.getTableToClassMap().get(tableName);
            return batchGetData(classType, client.getDBName(), tableName, ids, deserialize);
        }else{
            throw new DataSongException(Status.PARAM_ERROR, String.format("the class of [%s] is not register", tableName));
        }
    }
    /**
     * 根据类名，id批量获取数据，表名自动转换,且不反序列化
     *
     * @param <T>   类型参数
     * @param clazz 类
     * @param ids   id
     * @return {@link List}<{@link T}>
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> List<T> batchGetData(Class<T> clazz, List<String> ids)throws DataSongException {
        // The table comes from the class through the overload below.
        return batchGetData(clazz, ids, false);
    }
    /**
     * 根据类名，id批量获取数据，表名自动转换,且反序列化
     *
     * @param <T>        类型参数
     * @param clazz      类
     * @param ids        id
     * @param deserialize 是否反序列
     * @return {@link List}<{@link T}>
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> List<T> batchGetData(Class<T> clazz, List<String> ids, boolean deserialize) throws DataSongException{
        String tableName = null;
        if (client.getClassToTableMap().containsKey(clazz)){
            tableName = client.getClassToTableMap().get(clazz);
        }else{
            tableName = clazz.getSimpleName();
        }
        // The table is resolved from the class, but the database is always the client's default
        // here.
        return batchGetData(clazz, client.getDBName(), tableName, ids, deserialize);
    }
    /**
     * 根据类名，数据库名，表名,id批量获取数据
     *
     * @param <T>       类型参数
     * @param clazz     类
     * @param dbName    数据库名
     * @param tableName 表名
     * @param ids       id
     * @return {@link List}<{@link T}>
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> List<T> batchGetData(Class<T> clazz, String dbName, String tableName, List<String> ids) throws DataSongException{
        // The caller's database is used; references are not deserialized.
        return batchGetData(clazz, dbName, tableName, ids, false);
    }
    /**
     * 删除数据
     *
     * @param <T>    类型参数
     * @param clazz  类
     * @param id     数据id
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> boolean deleteData(Class<T> clazz, String id) throws DataSongException{
        // isRef defaults to false, so referenced data is not deleted.
        return deleteData(clazz, id, false);
    }
    /**
     * 删除数据
     *
     * @param <T>       类型参数
     * @param clazz     类
     * @param id        数据id
     * @param isRef     是否删除引用
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> boolean deleteData(Class<T> clazz, String id, boolean isRef) throws DataSongException{
        String tableName = null;
        if (client.getClassToTableMap().containsKey(clazz)){
            tableName = client.getClassToTableMap().get(clazz);
        }else{
            tableName = clazz.getSimpleName();
        }
        // The class only picks the table. The delete runs through the string-based form on the
        // client's default database.
        return deleteData(client.getDBName(), tableName, id, isRef);
    }
    /**
     * 删除数据
     *
     * @param <T>    类型参数
     * @param clazz  类
     * @param dbName 数据库名
     * @param id     数据id
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> boolean deleteData(Class<T> clazz, String dbName, String id) throws DataSongException{
        return deleteData(clazz, dbName, id, false);
    }
    /**
     * 删除数据
     *
     * @param <T>       类型参数
     * @param clazz     类
     * @param dbName    数据库名
     * @param id        数据id
     * @param isRef     是否删除引用
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> boolean deleteData(Class<T> clazz, String dbName, String id, boolean isRef) throws DataSongException{
        String tableName = null;
        if (client.getClassToTableMap().containsKey(clazz)){
            tableName = client.getClassToTableMap().get(clazz);
        }else{
            tableName = clazz.getSimpleName();
        }
        // Here the caller's database is used, but the table still comes from the registry or the
        // simple name.
        return deleteData(dbName, tableName, id, isRef);
    }
    /**
     * 删除数据
     *
     * @param tableName 表名
     * @param id        数据id
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public boolean deleteData(String tableName, String id) throws DataSongException{
        // isRef defaults to false.
        return deleteData(tableName, id, false);
    }

    /**
     * 删除数据
     *
     * @param tableName 表名
     * @param id        数据id
     * @param isRef     是否删除引用
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public boolean deleteData(String tableName, String id, boolean isRef) throws DataSongException{
        // The client's default database is used; the table name is passed through unchecked.
        return deleteData(client.getDBName(), tableName, id, isRef);
    }
    /**
     * 删除数据
     *
     * @param dbName    数据库名
     * @param tableName 表名
     * @param id        数据id
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public boolean deleteData(String dbName, String tableName, String id) throws DataSongException{
        // isRef defaults to false.
        return deleteData(dbName, tableName, id, false);
    }
    /**
     * 批量删除数据
     *
     * @param <T>   类型参数
     * @param clazz 类
     * @param ids   id
     * @return long
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> long batchDeleteData(Class<T> clazz, List<String> ids) throws DataSongException{
        // isRef defaults to false.
        return batchDeleteData(clazz, ids, false);
    }
    /**
     * 批量删除数据
     *
     * @param <T>       类型参数
     * @param clazz     类
     * @param ids       id
     * @param isRef     是否删除引用
     * @return long
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> long batchDeleteData(Class<T> clazz, List<String> ids, boolean isRef) throws DataSongException{
        String tableName = null;
        if (client.getClassToTableMap().containsKey(clazz)){
            tableName = client.getClassToTableMap().get(clazz);
        }else{
            tableName = clazz.getSimpleName();
        }
        // The class only picks the table; the client's default database is used.
        return batchDeleteData(client.getDBName(), tableName, ids, isRef);
    }
    /**
     * 批量删除数据
     *
     * @param <T>    类型参数
     * @param clazz  类
     * @param dbName 数据库名
     * @param ids    id
     * @return long
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> long batchDeleteData(Class<T> clazz, String dbName, List<String> ids) throws DataSongException{
        // isRef defaults to false.
        return batchDeleteData(clazz, dbName, ids, false);
    }
    /**
     * 批量删除数据
     *
     * @param <T>       类型参数
     * @param clazz     类
     * @param dbName    数据库名
     * @param ids       id
     * @param isRef     是否删除引用
     * @return long
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> long batchDeleteData(Class<T> clazz, String dbName, List<String> ids, boolean isRef) throws DataSongException{
        String tableName = null;
        if (client.getClassToTableMap().containsKey(clazz)){
            tableName = client.getClassToTableMap().get(clazz);
        }else{
            tableName = clazz.getSimpleName();
        }
        // The caller's database is used with a table resolved from the class.
        return batchDeleteData(dbName, tableName, ids, isRef);
    }
    /**
     * 批量删除数据
     *
     * @param tableName 表名
     * @param ids       id
     * @return long
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public long batchDeleteData(String tableName, List<String> ids) throws DataSongException{
        // isRef defaults to false.
        return batchDeleteData(tableName, ids, false);
    }
    /**
     * 批量删除数据
     *
     * @param tableName 表名
     * @param ids       id
     * @return long
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public long batchDeleteData(String tableName, List<String> ids, boolean isRef) throws DataSongException{
        // The client's default database is used.
        return batchDeleteData(client.getDBName(), tableName, ids, isRef);
    }
    /**
     * 批量删除数据
     *
     * @param dbName    数据库名
     * @param tableName 表名
     * @param ids       id
     * @return long
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public long batchDeleteData(String dbName, String tableName, List<String> ids) throws DataSongException{
        // isRef defaults to false.
        return batchDeleteData(dbName, tableName, ids, false);
    }
    /**
     * 清除数据
     *
     * @param dbName    数据库名
     * @param tableName 表名
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public boolean clearData(String dbName, String tableName) throws DataSongException{
        // isRef defaults to false.
        return clearData(dbName, tableName, false);
    }
    /**
     * 清除数据
     *
     * @param tableName 表名
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public boolean clearData(String tableName) throws DataSongException{
        // isRef defaults to false.
        return clearData(tableName, false);
    }
    /**
     * 清除数据
     *
     * @param tableName 表名
     * @param isRef     是否清除引用
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public boolean clearData(String tableName, boolean isRef) throws DataSongException{
        // The client's default database is used.
        return clearData(client.getDBName(), tableName, isRef);
    }
    /**
     * 清除数据
     *
     * @param <T>    类型参数
     * @param dbName 数据库名
     * @param clazz  类
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> boolean clearData(String dbName, Class<T> clazz) throws DataSongException{
        // isRef defaults to false.
        return clearData(dbName, clazz, false);
    }
    /**
     * 清除数据
     *
     * @param dbName    数据库名
     * @param clazz     类
     * @param isRef     是否清除引用
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> boolean clearData(String dbName, Class<T> clazz, boolean isRef) throws DataSongException{
        String tableName = null;
        if (client.getClassToTableMap().containsKey(clazz)){
            tableName = client.getClassToTableMap().get(clazz);
        }else{
            tableName = clazz.getSimpleName();
        }
        // The class only picks the table within the caller's database.
        return clearData(dbName, tableName, isRef);
    }
    /**
     * 清除数据
     *
     * @param <T>   类型参数
     * @param clazz 类
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> boolean clearData(Class<T> clazz) throws DataSongException{
        // isRef defaults to false.
        return clearData(clazz, false);
    }
    /**
     * 清除数据
     *
     * @param <T>       类型参数
     * @param clazz     类
     * @param isRef     是否清除引用
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    @Override
    public <T> boolean clearData(Class<T> clazz, boolean isRef) throws DataSongException{
        // The client's default database is used; the table is resolved from the class in the
        // overload above.
        return clearData(client.getDBName(), clazz, isRef);
    }

    /**
     * 保存数据，指定表名
     *
     * @param tableName 表名
     * @param data
     * @return 数据的id
     * @throws DataSongException
     */
    @Override
    public <T> String saveData(String tableName, T data) throws DataSongException {
        // The table name is used as given and is not checked against the registry.
        return saveData(client.getDBName(), tableName, data);
    }

    /**
     * 保存数据，自动获取表名
     *
     * @param data
     * @return 数据的id
     * @throws DataSongException
     */
    @Override
    public <T> String saveData(T data) throws DataSongException {
        String tableName = null;
        // The runtime class is looked up, not the declared type T. An instance of an unregistered
        // subclass therefore goes to a table named after the subclass, even when its parent class
        // is registered. A null data fails here with NullPointerException.
        if (client.getClassToTableMap().containsKey(data.getClass())){
            tableName = client.getClassToTableMap().get(data.getClass());
        }else{
            tableName = data.getClass().getSimpleName();
        }
        return saveData(client.getDBName(), tableName, data);
    }

    /**
     * 保存一批相同类型的对象
     *
     * @param tableName
     * @param datas
     * @return 数据的id列表
     */
    @Override
    public <T> List<String> batchSaveData(String tableName, List<T> datas) throws DataSongException{
        // The table name is used as given; element types are not checked.
        return batchSaveData(client.getDBName(), tableName, datas);
    }

    /**
     * 保存一批相同类型的对象，表名由第一个对象的类型决定
     *
     * @param datas
     * @return
     * @throws DataSongException
     */
    @Override
    public <T> List<String> batchSaveData(List<T> datas) throws DataSongException{
        String tableName = null;
        // The first element alone picks the table for the whole batch, so every element is stored
        // there even if its type differs. An empty list fails here with IndexOutOfBoundsException
        // before anything is saved, and a null list or null first element fails with
        // NullPointerException.
        if (client.getClassToTableMap().containsKey(datas.get(0).getClass())){
            tableName = client.getClassToTableMap().get(datas.get(0).getClass());
        }else{
            tableName = datas.get(0).getClass().getSimpleName();
        }
        return batchSaveData(client.getDBName(), tableName, datas);
    }

    /**
     * map defaults to false, as in the other search overloads.
     */
    @Override
    public <T> DataSongSearchResult<T> searchData(Class<T> clazz, String dbName,String tableName, SearchDataRequest request) throws DataSongException {
        return searchData(clazz, dbName, tableName, request, false);
    }
    @Override
    public <T> DataSongSearchResult<T> searchData(Class<T> clazz, String tableName, SearchDataRequest request)
            throws DataSongException {
        // map defaults to false.
        return searchData(clazz, tableName, request, false);
    }
    @Override
    public <T> DataSongSearchResult<T> searchData(Class<T> clazz, String tableName, SearchDataRequest request,
                                             boolean map) throws DataSongException {
        // The client's default database is used.
        return searchData(clazz, client.getDBName(), tableName, request, map);
    }
    @Override
    public <T> DataSongSearchResult<T> searchData(String tableName, SearchDataRequest request) throws DataSongException {
        // map defaults to false; an unregistered table name throws below.
        return searchData(tableName, request, false);
    }
    /**
     * 根据表名、数据查询参数查询数据，返回结果为表名注册的类型的对象
     *
     * @param tableName 动态数据类名
     * @param request   数据查询参数
     * @param map 是否需要反序列化映射，默认为false，需要具体处理时才需要指定，如果为true,后续还需要自行解析需要的数据
     * @return
     */
    @Override
    public <T> DataSongSearchResult<T> searchData(String tableName, SearchDataRequest request, boolean map)
            throws DataSongException {
        // The raw Class lets the registered class be passed on for any T. An unregistered name
        // throws exactly as in getData.
        Class classType = null;
        if (client.getTableToClassMap().containsKey(tableName)){
            classType = client.getTableToClassMap().get(tableName);
            return searchData(classType, client.getDBName(), tableName, request, map);
        }else{
            throw new DataSongException(Status.PARAM_ERROR, String.format("the class of [%s] is not register", tableName));
        }
    }
    @Override
    public <T> DataSongSearchResult<T> searchData(Class<T> clazz, SearchDataRequest request) throws DataSongException {
        // map defaults to false.
        return searchData(clazz, request, false);
    }
    /**
     * 根据类型、数据查询参数查询数据，返回结果为clazz参数指定的类型的对象
     *
     * @param request   数据查询参数
     * @return
     * @throws DataSongException
     */
    @Override
    public <T> DataSongSearchResult<T> searchData(Class<T> clazz, SearchDataRequest request, boolean map)
            throws DataSongException {
        // The table is resolved the same way as in getData, so searching and saving a class hit
        // the same table.
        String tableName = null;
        if (client.getClassToTableMap().containsKey(clazz)){
            tableName = client.getClassToTableMap().get(clazz);
        }else{
            tableName = clazz.getSimpleName();
        }
        return searchData(clazz, client.getDBName(), tableName, request, map);
    }
}
