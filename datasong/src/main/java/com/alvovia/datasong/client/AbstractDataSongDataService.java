/*
 * Turns the many convenience overloads of the data interface into calls on a few abstract ones
 * that take an explicit database and table name. When an argument is left out, the database comes
 * from client.getDBName(), the table name from the client's class-to-table map (falling back to
 * the class's simple name), and isRef defaults to false. Typed reads run the string-returning
 * variant first and then convert each JSON result with DataSongJsonUtils.fromJson. Subclasses
 * supply the transport methods and must set client before any call, because every default is read
 * through it.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.lib.common.DataSongConstant;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.graph.GraphNode;
import com.alvovia.datasong.lib.common.graph.GraphRelation;
import com.alvovia.datasong.lib.request.CreatePullDataRequest;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import com.alvovia.datasong.lib.util.DataSongJsonUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDataSongDataService implements DataSongDataService {
    /**
     * The source of the default database and of both registry maps; a null value makes every
     * overload that reads it throw NullPointerException.
     */
    protected DataSongClient client;

    @Override
    public <T> T getData(Class<T> cls, String tableName, String id) throws DataSongException {
        // The default database is read on each call rather than cached, so changing the client's
        // database affects the next call.
        return getData(cls,client.getDBName(),tableName,id,false);
    }

    @Override
    public <T> T getData(Class<T> cls, String tableName, String id, boolean isRef) throws DataSongException {
        return getData(cls,client.getDBName(),tableName,id,isRef);
    }

    @Override
    public <T> T getData(Class<T> cls, String id) throws DataSongException {
        return getData(cls,id,false);
    }

    @Override
    public <T> T getData(Class<T> cls, String id, boolean isRef) throws DataSongException {
        // Registered name first, simple name second: a class Order registered as "orders" is read
        // from "orders", while an unregistered Order is read from "Order".
        String tableName=null;
        if(client.getClassToTableMap().containsKey(cls)){
            tableName=client.getClassToTableMap().get(cls);
        }else {
            tableName=cls.getSimpleName();
        }
        return getData(cls,client.getDBName(),tableName,id,isRef);
    }

    @Override
    public <T> T getData(String tableName, String id) throws DataSongException {
        return getData(tableName,id,false);
    }

    @Override
    public <T> T getData(String tableName, String id, boolean isRef) throws DataSongException {
        // A registered table name yields a typed object. An unregistered name goes to the untyped
        // four-argument variant, whose result is returned without any JSON conversion.
        if(client.getTableToClassMap().containsKey(tableName)){
            Class<T> cls=client.getTableToClassMap().get(tableName);
            return getData(cls, client.getDBName(),tableName,id,isRef);
        }
        return getData(client.getDBName(),tableName,id,isRef);
    }

    @Override
    public <T> T getData(Class<T> cls, String dbName, String tableName, String id, boolean isRef) throws DataSongException {
        // T is inferred as String here, so the subclass's untyped read must return the record's
        // JSON text for fromJson to parse.
        String source=getData(dbName,tableName,id,isRef);
        return DataSongJsonUtils.fromJson(source, cls);
    }

    @Override
    public <T> T getData(Class<T> cls, String dbName, String tableName, String id) throws DataSongException {
        return getData(cls,dbName,tableName,id,false);
    }



    @Override
    public <T> List<T> batchGetData(Class<T> cls, String tableName, List<String> ids) throws DataSongException {
        return batchGetData(cls,tableName,ids,false);
    }

    @Override
    public <T> List<T> batchGetData(Class<T> cls, String tableName, List<String> ids, boolean isRef) throws DataSongException {
        return batchGetData(cls,client.getDBName(),tableName,ids,isRef);
    }

    @Override
    public <T> List<T> batchGetData(String tableName, List<String> ids) throws DataSongException {
        return batchGetData(tableName,ids,false);
    }

    @Override
    public <T> List<T> batchGetData(String tableName, List<String> ids, boolean isRef) throws DataSongException {
        // Same split as the single-item version: typed conversion only when the table name has a
        // registered class.
        Class<T> cls=null;
        if(client.getTableToClassMap().containsKey(tableName)){
            cls=client.getTableToClassMap().get(tableName);
            return batchGetData(cls,client.getDBName(),tableName,ids,isRef);
        }
        return batchGetData(client.getDBName(),tableName,ids,isRef);
    }

    @Override
    public <T> List<T> batchGetData(Class<T> cls, List<String> ids) throws DataSongException {
        return batchGetData(cls,ids,false);
    }

    @Override
    public <T> List<T> batchGetData(Class<T> cls, List<String> ids, boolean isRef) throws DataSongException {
        String tableName=null;
        if(client.getClassToTableMap().containsKey(cls)){
            tableName=client.getClassToTableMap().get(cls);
        }else {
            tableName=cls.getSimpleName();
        }
        return batchGetData(cls,client.getDBName(),tableName,ids,isRef);
    }

    @Override
    public <T> List<T> batchGetData(Class<T> cls, String dbName, String tableName, List<String> ids) throws DataSongException {
        return batchGetData(cls,dbName,tableName,ids,false);
    }

    @Override
    public <T> List<T> batchGetData(Class<T> cls, String dbName, String tableName, List<String> ids, boolean isRef) throws DataSongException {
        // Each JSON string is converted in order, so the result lines up with the returned items
        // one to one. An empty items list gives an empty result, and one bad JSON entry stops the
        // whole batch.
        List<String> items=batchGetData(dbName,tableName,ids,isRef);
        List<T> result=new ArrayList<>();
        for (String json:items){
            result.add(DataSongJsonUtils.fromJson(json,cls));
        }
        return result;
    }

    @Override
    public <T> boolean deleteData(Class<T> cls, String id) throws DataSongException {
        return deleteData(cls,id,false);
    }

    @Override
    public <T> boolean deleteData(Class<T> cls, String id, boolean isRef) throws DataSongException {
        String tableName=null;
        if(client.getClassToTableMap().containsKey(cls)){
            tableName=client.getClassToTableMap().get(cls);
        }else {
            tableName=cls.getSimpleName();
        }
        // The class only picks the table name; nothing is converted, and the boolean comes
        // straight from the subclass's delete.
        return deleteData(client.getDBName(),tableName,id,isRef);
    }

    @Override
    public <T> boolean deleteData(Class<T> cls, String dbName, String id) throws DataSongException {
        return deleteData(cls,dbName,id,false);
    }

    @Override
    public <T> boolean deleteData(Class<T> cls, String dbName, String id, boolean isRef) throws DataSongException {
        // Here the second argument is the database name, and the table still comes from the class.
        String tableName=null;
        if(client.getClassToTableMap().containsKey(cls)){
            tableName=client.getClassToTableMap().get(cls);
        }else {
            tableName=cls.getSimpleName();
        }
        return deleteData(dbName,tableName,id,isRef);
    }

    @Override
    public boolean deleteData(String tableName, String id) throws DataSongException {
        return deleteData(tableName,id,false);
    }

    @Override
    public boolean deleteData(String tableName, String id, boolean isRef) throws DataSongException {
        // A String table name is used as given, with no registry lookup.
        return deleteData(client.getDBName(),tableName,id,isRef);
    }

    @Override
    public boolean deleteData(String dbName, String tableName, String id) throws DataSongException {
        return deleteData(dbName,tableName,id,false);
    }

    @Override
    public <T> long batchDeleteData(Class<T> cls, List<String> ids) throws DataSongException {
        return batchDeleteData(cls,ids,false);
    }

    @Override
    public <T> long batchDeleteData(Class<T> cls, List<String> ids, boolean isRef) throws DataSongException {
        String tableName=null;
        if(client.getClassToTableMap().containsKey(cls)){
            tableName=client.getClassToTableMap().get(cls);
        }else {
            tableName=cls.getSimpleName();
        }
        // Returns the subclass's long result unchanged for the ids sent.
        return batchDeleteData(client.getDBName(),tableName,ids,isRef);
    }

    @Override
    public <T> long batchDeleteData(Class<T> cls, String dbName, List<String> ids) throws DataSongException {
        return batchDeleteData(cls,dbName,ids,false);
    }

    @Override
    public <T> long batchDeleteData(Class<T> cls, String dbName, List<String> ids, boolean isRef) throws DataSongException {
        String tableName=null;
        if(client.getClassToTableMap().containsKey(cls)){
            tableName=client.getClassToTableMap().get(cls);
        }else {
            tableName=cls.getSimpleName();
        }
        return batchDeleteData(dbName,tableName,ids,isRef);
    }

    @Override
    public long batchDeleteData(String tableName, List<String> ids) throws DataSongException {
        return batchDeleteData(tableName,ids,false);
    }

    @Override
    public long batchDeleteData(String tableName, List<String> ids, boolean isRef) throws DataSongException {
        // The table name is passed through as given, and only the database is defaulted.
        return batchDeleteData(client.getDBName(),tableName,ids,isRef);
    }

    @Override
    public long batchDeleteData(String dbName, String tableName, List<String> ids) throws DataSongException {
        return batchDeleteData(dbName,tableName,ids,false);
    }

    @Override
    public boolean clearData(String dbName, String tableName) throws DataSongException {
        // Like every other flag-less overload, this sends isRef as false.
        return clearData(dbName,tableName,false);
    }

    @Override
    public boolean clearData(String tableName) throws DataSongException {
        return clearData(tableName,false);
    }

    @Override
    public boolean clearData(String tableName, boolean isRef) throws DataSongException {
        return clearData(client.getDBName(),tableName,isRef);
    }

    @Override
    public <T> boolean clearData(String dbName, Class<T> cls) throws DataSongException {
        return clearData(dbName,cls,false);
    }

    @Override
    public <T> boolean clearData(String dbName, Class<T> cls, boolean isRef) throws DataSongException {
        // Same class-to-table resolution as the read and delete overloads, so a class cleared here
        // maps to the same table it was saved to.
        String tableName=null;
        if(client.getClassToTableMap().containsKey(cls)){
            tableName=client.getClassToTableMap().get(cls);
        }else {
            tableName=cls.getSimpleName();
        }
        return clearData(dbName,tableName,isRef);
    }

    @Override
    public <T> boolean clearData(Class<T> cls) throws DataSongException {
        return clearData(cls,false);
    }

    @Override
    public <T> boolean clearData(Class<T> cls, boolean isRef) throws DataSongException {
        // Goes through the database-plus-class overload so the table is resolved in one place.
        return clearData(client.getDBName(),cls,isRef);
    }

    @Override
    public <T> String saveData(String tableName, T data) throws DataSongException {
        return saveData(client.getDBName(),tableName,data);
    }

    @Override
    public <T> String saveData(T data) throws DataSongException {
        // GraphNode and GraphRelation instances go to reserved table names even if their class is
        // registered, because those checks come first. Other objects use the registry, then the
        // simple name. A null data throws NullPointerException at data.getClass().
        String tableName=null;
        if(data instanceof GraphNode){
            tableName=DataSongConstant.Reserved_Word_GraphNode;
        }else if(data instanceof GraphRelation){
            tableName=DataSongConstant.Reserved_Word_GraphRelation;
        }else if(client.getClassToTableMap().containsKey(data.getClass())){
            tableName=client.getClassToTableMap().get(data.getClass());
        }else {
            tableName=data.getClass().getSimpleName();
        }
        return saveData(client.getDBName(),tableName,data);
    }


    @Override
    public <T> List<String> batchSaveData(String tableName, List<T> datas) throws DataSongException {
        return batchSaveData(client.getDBName(),tableName,datas);
    }

    @Override
    public <T> List<String> batchSaveData(List<T> datas) throws DataSongException {
        String tableName=null;
        // The table is chosen from the first element only, so every element is saved to that table
        // whatever its class. An empty list throws IndexOutOfBoundsException from get(0).
        if(client.getClassToTableMap().containsKey(datas.get(0).getClass())){
            tableName=client.getClassToTableMap().get(datas.get(0).getClass());
        }else {
            tableName=datas.get(0).getClass().getSimpleName();
        }
        return batchSaveData(client.getDBName(),tableName,datas);
    }


    @Override
    public <T> DataSongSearchResult<T>  searchData(Class<T> cls, String dbName, String tableName, SearchDataRequest request) throws DataSongException {
        return searchData(cls,dbName,tableName,request,false);
    }


    @Override
    public <T> DataSongSearchResult<T>  searchData(Class<T> cls, String tableName, SearchDataRequest request) throws DataSongException {
        return searchData(cls,tableName,request,false);
    }


    @Override
    public <T> DataSongSearchResult<T>  searchData(Class<T> cls, String tableName, SearchDataRequest request, boolean isRef) throws DataSongException {
        return searchData(cls, client.getDBName(),tableName,request,isRef);
    }

    @Override
    public <T> DataSongSearchResult<T>  searchData(String tableName, SearchDataRequest request) throws DataSongException {
        return searchData(tableName,request,false);
    }

    @Override
    public <T> DataSongSearchResult<T>  searchData(String tableName, SearchDataRequest request, boolean isRef) throws DataSongException {
        // An unregistered table falls back to Object.class so the typed search overload can still
        // be used.
        Class cls=null;
        if(client.getTableToClassMap().containsKey(tableName)){
            cls=client.getTableToClassMap().get(tableName);
        }else {
            cls=Object.class;
        }
        return searchData(cls, client.getDBName(),tableName,request,isRef);
    }


    @Override
    public <T> DataSongSearchResult<T>  searchData(Class<T> cls, SearchDataRequest request) throws DataSongException {
        return searchData(cls,request,false);
    }


    @Override
    public <T> DataSongSearchResult<T>  searchData(Class<T> cls, SearchDataRequest request, boolean isRef) throws DataSongException {
        // Same class-to-table resolution as the other class-based overloads, with the client's
        // default database.
        String tableName=null;
        if(client.getClassToTableMap().containsKey(cls)){
            tableName=client.getClassToTableMap().get(cls);
        }else {
            tableName=cls.getSimpleName();
        }
        return searchData(cls,client.getDBName(),tableName,request,isRef);
    }




    @Override
    public SearchDataResponse search(String dbName, String tableName, SearchDataRequest request) throws DataSongException {
        // Passes isRef as false, so this returns whatever the subclass's four-argument search
        // returns.
        return search(dbName,tableName,request,false);
    }


    @Override
    public SearchDataResponse search(String tableName, SearchDataRequest request, boolean isRef) throws DataSongException {
        // Only the database is defaulted; the table name is used as given.
        return search(client.getDBName(),tableName,request,isRef);
    }

    @Override
    public SearchDataResponse search(String tableName, SearchDataRequest request) throws DataSongException {
        return search(tableName,request,false);
    }


    @Override
    public <T> String createPullData(Class<T> cls, CreatePullDataRequest request) throws DataSongException {
        // All three createPullData overloads end in the subclass's database-and-table version, and
        // its string result is returned unchanged.
        String tableName=null;
        if(client.getClassToTableMap().containsKey(cls)){
            tableName=client.getClassToTableMap().get(cls);
        }else {
            tableName=cls.getSimpleName();
        }
        return createPullData(client.getDBName(),tableName,request);
    }

    @Override
    public String createPullData(String tableName, CreatePullDataRequest request) throws DataSongException {
        // The table name is passed through as given.
        return createPullData(client.getDBName(),tableName,request);
    }

    @Override
    public <T> String createPullData(String dbName, Class<T> cls, CreatePullDataRequest request) throws DataSongException {
        String tableName=null;
        if(client.getClassToTableMap().containsKey(cls)){
            tableName=client.getClassToTableMap().get(cls);
        }else {
            tableName=cls.getSimpleName();
        }
        // The database is given explicitly, and the table still comes from the class.
        return createPullData(dbName,tableName,request);
    }



}
