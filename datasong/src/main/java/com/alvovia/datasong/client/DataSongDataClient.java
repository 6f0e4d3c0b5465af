package com.alvovia.datasong.client;

import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.request.SearchDataRequest;

import java.util.List;

/**
 * @ClassName DataSongDataClient
 * @Description DataSongDataClient接口
 */
public interface DataSongDataClient {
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
    <T> T getData(Class<T> clazz, String tableName, String id) throws DataSongException;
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
    <T> T getData(Class<T> clazz, String tableName, String id, boolean deserialize) throws DataSongException;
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
    <T> T getData(Class<T> clazz, String id) throws DataSongException;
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
    <T> T getData(Class<T> clazz, String id, boolean deserialize) throws DataSongException;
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
    @SuppressWarnings("unchecked")
    <T> T getData(String tableName, String id) throws DataSongException;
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
    @SuppressWarnings("unchecked")
    <T> T getData(String tableName, String id, boolean deserialize)throws DataSongException ;

    /**
     * 根据类名，id获取数据,且不反序列化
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
    <T> T getData(Class<T> clazz, String dbName, String tableName, String id) throws DataSongException;
    /**
     * 根据类名，id,反序列化获取数据
     *
     * @param <T>    类型参数
     * @param clazz  类
     * @param dbName 数据库名
     * @param tableName 表名
     * @param id     数据id
     * @param deserialize 是否反序列化
     * @return 类
     * @throws DataSongException 数据歌
     *                           异常
     */
    <T> T getData(Class<T> clazz, String dbName, String tableName, String id, boolean deserialize) throws DataSongException;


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
    <T> List<T> batchGetData(Class<T> clazz, String tableName, List<String> ids) throws DataSongException;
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
    <T> List<T> batchGetData(Class<T> clazz, String tableName, List<String> ids, boolean deserialize) throws DataSongException;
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
    @SuppressWarnings("unchecked")
    <T> List<T> batchGetData(String tableName, List<String> ids) throws DataSongException;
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
    @SuppressWarnings("unchecked")
    <T> List<T> batchGetData(String tableName, List<String> ids, boolean deserialize) throws DataSongException;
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
    <T> List<T> batchGetData(Class<T> clazz, List<String> ids)throws DataSongException ;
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
    <T> List<T> batchGetData(Class<T> clazz, List<String> ids, boolean deserialize) throws DataSongException;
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
    <T> List<T> batchGetData(Class<T> clazz, String dbName, String tableName, List<String> ids) throws DataSongException;

    /**
     * 根据类名，数据库名，表名,id批量获取数据
     *
     * @param <T>       类型参数
     * @param clazz     类
     * @param dbName    数据库名
     * @param tableName 表名
     * @param ids       id
     * @param deserialize 是否反序列化
     * @return {@link List}<{@link T}>
     * @throws DataSongException 数据歌
     *                           异常
     */
    <T> List<T> batchGetData(Class<T> clazz, String dbName, String tableName, List<String> ids, boolean deserialize) throws DataSongException;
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
    <T> boolean deleteData(Class<T> clazz, String id) throws DataSongException;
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
    <T> boolean deleteData(Class<T> clazz, String id, boolean isRef) throws DataSongException;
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
    <T> boolean deleteData(Class<T> clazz, String dbName, String id) throws DataSongException;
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
    <T> boolean deleteData(Class<T> clazz, String dbName, String id, boolean isRef) throws DataSongException;
    /**
     * 删除数据
     *
     * @param tableName 表名
     * @param id        数据id
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    boolean deleteData(String tableName, String id) throws DataSongException;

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
    boolean deleteData(String tableName, String id, boolean isRef) throws DataSongException;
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
    boolean deleteData(String dbName, String tableName, String id) throws DataSongException;

    /**
     * 删除数据
     *
     * @param dbName    数据库名
     * @param tableName 表名
     * @param id        数据id
     * @param isRef     是否删除引用
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    boolean deleteData(String dbName, String tableName, String id, boolean isRef) throws DataSongException;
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
    <T> long batchDeleteData(Class<T> clazz, List<String> ids) throws DataSongException;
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
    <T> long batchDeleteData(Class<T> clazz, List<String> ids, boolean isRef) throws DataSongException;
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
    <T> long batchDeleteData(Class<T> clazz, String dbName, List<String> ids) throws DataSongException;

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
    <T> long batchDeleteData(Class<T> clazz, String dbName, List<String> ids, boolean isRef) throws DataSongException;
    /**
     * 批量删除数据
     *
     * @param tableName 表名
     * @param ids       id
     * @return long
     * @throws DataSongException 数据歌
     *                           异常
     */
    long batchDeleteData(String tableName, List<String> ids) throws DataSongException;
    /**
     * 批量删除数据
     *
     * @param tableName 表名
     * @param ids       id
     * @return long
     * @throws DataSongException 数据歌
     *                           异常
     */
    long batchDeleteData(String tableName, List<String> ids, boolean isRef) throws DataSongException;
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
    long batchDeleteData(String dbName, String tableName, List<String> ids) throws DataSongException;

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
    long batchDeleteData(String dbName, String tableName, List<String> ids, boolean isRef) throws DataSongException;
    /**
     * 清除数据
     *
     * @param dbName    数据库名
     * @param tableName 表名
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    boolean clearData(String dbName, String tableName) throws DataSongException;

    /**
     * 清除数据
     *
     * @param dbName    数据库名
     * @param tableName 表名
     * @param isRef     是否删除引用
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    boolean clearData(String dbName, String tableName, boolean isRef) throws DataSongException;
    /**
     * 清除数据
     *
     * @param tableName 表名
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    boolean clearData(String tableName) throws DataSongException;
    /**
     * 清除数据
     *
     * @param tableName 表名
     * @param isRef     是否删除引用
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    boolean clearData(String tableName, boolean isRef) throws DataSongException;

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
    <T> boolean clearData(String dbName, Class<T> clazz) throws DataSongException;

    /**
     * 清除数据
     *
     * @param <T>       类型参数
     * @param dbName    数据库名
     * @param clazz     类
     * @param isRef     是否删除引用
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    <T> boolean clearData(String dbName, Class<T> clazz, boolean isRef) throws DataSongException;
    /**
     * 清除数据
     *
     * @param <T>   类型参数
     * @param clazz 类
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    <T> boolean clearData(Class<T> clazz) throws DataSongException;
    /**
     * 清除数据
     *
     * @param <T>       类型参数
     * @param clazz     类
     * @param isRef     是否删除引用
     * @return boolean
     * @throws DataSongException 数据歌
     *                           异常
     */
    <T> boolean clearData(Class<T> clazz, boolean isRef) throws DataSongException;
    /**
     * 保存数据，指定库名，表名
     *
     * @param dbName 数据库名
     * @param tableName 表名
     * @param data
     * @return 数据的id
     * @throws DataSongException
     */
    <T> String saveData(String dbName, String tableName, T data) throws DataSongException;
    /**
     * 保存数据，指定表名
     *
     * @param tableName 表名
     * @param data
     * @return 数据的id
     * @throws DataSongException
     */
    <T> String saveData(String tableName, T data) throws DataSongException;

    /**
     * 保存数据，自动获取表名
     *
     * @param data
     * @return 数据的id
     * @throws DataSongException
     */
    <T> String saveData(T data) throws DataSongException;

    /**
     * 保存一批相同类型的对象，指定库名，表名
     *
     * @param dbName 数据库名
     * @param tableName
     * @param datas
     * @return 数据的id列表
     */
    <T> List<String> batchSaveData(String dbName, String tableName, List<T> datas) throws DataSongException;
    /**
     * 保存一批相同类型的对象
     *
     * @param tableName
     * @param datas
     * @return 数据的id列表
     */
    <T> List<String> batchSaveData(String tableName, List<T> datas) throws DataSongException;

    /**
     * 保存一批相同类型的对象
     *
     * @param datas
     * @return
     * @throws DataSongException
     */
    <T> List<String> batchSaveData(List<T> datas) throws DataSongException;
    /**
     * 根据类型、库名、表名、数据查询参数查询数据，返回结果为clazz参数指定的类型的对象
     *
     * @param <T>
     * @param clazz 实体类
     * @param dbName 数据库名
     * @param tableName 表名
     * @param request 数据查询参数
     * @return
     */
    <T> DataSongSearchResult<T> searchData(Class<T> clazz, String dbName, String tableName,
                                     SearchDataRequest request) throws DataSongException;
    /**
     * 根据类型、库名、表名、数据查询参数查询数据，返回结果为clazz参数指定的类型的对象
     *
     * @param <T>
     * @param clazz 实体类
     * @param dbName 数据库名
     * @param tableName 表名
     * @param request 数据查询参数
     * @param isRef 是否反序列化引用，默认为false,需要具体处理时才需要制定，如果为true，后续还需要自行解析需要的数据
     * @return
     */
    <T> DataSongSearchResult<T> searchData(Class<T> clazz, String dbName, String tableName,
                                     SearchDataRequest request, boolean isRef) throws DataSongException;
    /**
     *
     * 根据类型、数据查询参数查询数据，返回结果为clazz参数指定的类型的对象
     *
     * @param clazz 实体类
     * @param tableName 表名
     * @param request 数据查询参数
     * @return
     *
     */
    <T> DataSongSearchResult<T> searchData(Class<T> clazz, String tableName, SearchDataRequest request)
            throws DataSongException;
    /**
     *
     * 根据类型、数据查询参数查询数据，返回结果为clazz参数指定的类型的对象
     *
     * @param clazz 实体类
     * @param tableName  表名
     * @param request 数据查询参数
     * @param isRef 是否反序列化引用，默认为false,需要具体处理时才需要制定，如果为true，后续还需要自行解析需要的数据
     * @return
     * @throws DataSongException
     */
    <T> DataSongSearchResult<T> searchData(Class<T> clazz, String tableName, SearchDataRequest request,
                                     boolean isRef) throws DataSongException;
    /**
     * 根据表名、数据查询参数查询数据，返回结果为表名注册的类型的对象
     *
     * @param tableName  表名
     * @param request  数据查询参数
     * @return
     * @throws DataSongException
     */
    <T> DataSongSearchResult<T> searchData(String tableName, SearchDataRequest request) throws DataSongException;
    /**
     * 根据表名、数据查询参数查询数据，返回结果为表名注册的类型的对象
     *
     * @param tableName 动态数据类名
     * @param request   数据查询参数
     * @param isRef 是否反序列化引用，默认为false,需要具体处理时才需要指定，如果为true,后续还需要自行解析需要的数据
     * @return
     */
    <T> DataSongSearchResult<T> searchData(String tableName, SearchDataRequest request, boolean isRef)
            throws DataSongException;
    /**
     * 根据类型、数据查询参数查询数据，返回结果为clazz参数指定的类型的对象
     *
     * @param clazz  实体类
     * @param searchRequest  数据查询参数
     * @return SearchResponse
     * @throws DataSongException
     */
    <T> DataSongSearchResult<T> searchData(Class<T> clazz, SearchDataRequest searchRequest)
            throws DataSongException;
    /**
     * 根据类型、数据查询参数查询数据，返回结果为clazz参数指定的类型的对象
     *
     * @param clazz 实体类
     * @param searchRequest   数据查询参数
     * @param isRef 是否反序列化引用，默认为false,需要具体处理时才需要指定，如果为true,后续还需要自行解析需要的数据
     * @return SearchResponse
     */
    <T> DataSongSearchResult<T> searchData(Class<T> clazz, SearchDataRequest searchRequest,
                                     boolean isRef) throws DataSongException;
}
