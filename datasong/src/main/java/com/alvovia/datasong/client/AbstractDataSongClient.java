/*
 * Holds a client's connection settings and a two-way registry between entity classes and table
 * names. Both registry maps are static, so every instance of every subclass reads and writes the
 * same entries. Data services read the maps through getClassToTableMap and getTableToClassMap, so
 * a custom table name only takes effect once it has been registered.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.client.util.PackageScannerUtils;
import com.alvovia.datasong.lib.annotation.table.DSStoreType;
import com.alvovia.datasong.lib.annotation.table.DSTableName;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractDataSongClient implements DataSongClient {
    protected static volatile DataSongClient client = null;

    protected String baseUrl;
    protected String dbName;
    protected String tableName;

    protected DataSongHttpGraphDataService dataService;
    protected DataSongFileService fileService;

    /**
     * ConcurrentHashMap allows registration and lookups from several threads, but it rejects null
     * keys and values, so a null class or name throws NullPointerException.
     */
    protected static Map<String, Class> tableToClassMap = new ConcurrentHashMap<>();
    protected static Map<Class, String> classToTableMap = new ConcurrentHashMap<>();

    @Override
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getDbName() {
        return dbName;
    }

    @Override
    public void setDatabaseName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * Writes the same field as setDatabaseName, and getDbName and getDBName both read it.
     */
    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    @Override
    public String getDBName() {
        return dbName;
    }

    @Override
    public Map<Class, String> getClassToTableMap() {
        return classToTableMap;
    }

    @Override
    public Map<String, Class> getTableToClassMap() {
        return tableToClassMap;
    }

    @Override
    public void registerTable(Class<?> cls, String tableName) {
        // Writing both maps keeps lookups by class and by name in step. A repeat call overwrites
        // entries with the same key, so re-registering a class under a new name leaves its old
        // name still mapped to it.
        tableToClassMap.put(tableName, cls);
        classToTableMap.put(cls, tableName);
    }

    @Override
    public void autoRegisterTable(String packagePath) throws DataSongException {
        List<Class<?>> clsList = PackageScannerUtils.getAllClassesByPacakge(packagePath);

        for (Class<?> clazz: clsList) {
            // A class with neither annotation is skipped. DSStoreType alone registers class Order
            // as "Order"; DSTableName("orders") registers it as "orders".
            if (clazz.isAnnotationPresent(DSStoreType.class) || clazz.isAnnotationPresent(DSTableName.class)) {
                String tableName = clazz.getSimpleName();
                if (clazz.isAnnotationPresent(DSTableName.class)) {
                    DSTableName tableNameAnn = clazz.getAnnotation(DSTableName.class);
                    if (tableNameAnn.value().isEmpty()) {
                        // The loop stops here, but classes already put into the maps earlier in
                        // the scan stay registered.
                        throw new DataSongException(Status.PARAM_ERROR, "DSTableName is empty");
                    }
                    tableName = tableNameAnn.value();
                }
                tableToClassMap.put(tableName, clazz);
                classToTableMap.put(clazz, tableName);
            }
        }
    }

    @Override
    public void registerTable(Class<?> cls) {
        // Same as the two-argument form, using the class's simple name as the table name.
        tableToClassMap.put(cls.getSimpleName(), cls);
        classToTableMap.put(cls, cls.getSimpleName());
    }

    @Override
    public DataSongDataService getDataService() {
        return dataService;
    }

    @Override
    public DataSongFileService getFileService() {
        return fileService;
    }


}
