/*
 * Declares the client side: database and table settings, the class-to-table registry, access to
 * the data and file services, and creation and removal of databases and tables.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.lib.common.DataSongException;

import java.util.Map;

public interface DataSongClient {
    void setDatabaseName(String dbName);

    String getDBName();

    String getTableName();

    Map<Class, String> getClassToTableMap();

    Map<String, Class> getTableToClassMap();

    String getBaseUrl();

    /**
     * Registrations feed the data service's table lookups for class-based and name-based calls.
     */
    void registerTable(Class<?> cls, String tableName);

    void autoRegisterTable(String packagePath) throws DataSongException;

    void registerTable(Class<?> cls);

    DataSongDataService getDataService();

    DataSongFileService getFileService();

    /**
     * The no-argument forms of createDB and deleteDB act on the database set through
     * setDatabaseName.
     */
    boolean createDB(String dbName) throws DataSongException;

    boolean createDB() throws DataSongException;

    boolean createTable(Class<?> cls) throws DataSongException;

    boolean deleteDB(String dbName) throws DataSongException;

    boolean deleteDB() throws DataSongException;

    boolean deleteTable(Class<?> cls) throws DataSongException;

    boolean deleteTable(String tableName) throws DataSongException;

    boolean deleteTable(String dbName, Class<?> cls) throws DataSongException;

    boolean deleteTable(String dbName, String tableName) throws DataSongException;
}
