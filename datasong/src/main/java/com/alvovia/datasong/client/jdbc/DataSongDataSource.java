/*
 * Hands out DataSongConnection objects through the javax.sql.DataSource interface and keeps freed
 * connections in a per-instance pool for reuse. Settings come either from a JDBC string, split by
 * DataSongStringUtils helpers into a key map, or from Properties read with the same keys.
 * getConnection takes a pooled connection or builds a new one, freeConnection puts one back, and
 * both lock on the pool. The logging, timeout and wrapper methods are fixed stubs.
 */
package com.alvovia.datasong.client.jdbc;

import com.alvovia.datasong.client.thrift.DataSongThriftClient;
import com.alvovia.datasong.lib.util.DataSongStringUtils;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;

import javax.sql.DataSource;

/**
 * data源
 * 现在基于thrift
 *
 */
public class DataSongDataSource implements DataSource,Serializable {
    private String url;
    private String port;
    private String dbname;
    private String user;
    private String pswd;
    private String encode;
    private DataSongConnection connection;
    /**
     * One pool for each DataSongDataSource, so a connection goes back only to the source of its url
     * and database. getConnection takes from the head and freeConnection appends to the tail, so
     * connections are reused in FIFO order.
     */
    private LinkedList<Connection> pool =new LinkedList<>(Collections.synchronizedList(new LinkedList<Connection>()));

    /**
     * This form also sets host and port on DataSongThriftClient through static setters, which act
     * on the class rather than this instance; a missing or non-numeric port makes Integer.parseInt
     * throw NumberFormatException.
     */
    public DataSongDataSource(String jdbcStr){
        Map<String ,String > content = this.analysisJDBCStr(jdbcStr);
        url=content.get("url");
        port=content.get("port");
        dbname=content.get("dbname");
        user=content.get("user");
        pswd=content.get("pswd");
        encode=content.get("encode");
        DataSongThriftClient.setHost(content.get("url"));
        DataSongThriftClient.setPort(Integer.parseInt(content.get("port")));
    }
    /**
     * Reads the same keys as the string form but leaves DataSongThriftClient's host and port
     * untouched; any absent key leaves its field null.
     */
    public DataSongDataSource(Properties jdbcProp){
        url=jdbcProp.getProperty("url");
        port=jdbcProp.getProperty("port");
        dbname=jdbcProp.getProperty("dbname");
        user=jdbcProp.getProperty("user");
        pswd=jdbcProp.getProperty("pswd");
        encode=jdbcProp.getProperty("encode");
    }

    @Override
    public Connection getConnection() throws SQLException {
        // The size check and the removal run under one lock, so two threads cannot both take the
        // last pooled connection.
        synchronized (pool){
            if (pool.size()>0){
                return pool.removeFirst();
            }else{
                return makeConnection();
            }
        }

    }

    @Override
    public Connection getConnection(String username, String password) throws SQLException {
       // Returns the connection most recently built by makeConnection, or null if none has been
       // built yet; username and password are not read.
       return connection;
    }
    private Map<String,String> analysisJDBCStr(String jdbcStr){
        Map<String,String> content =new HashMap<>();
        content.put("url",DataSongStringUtils.getUrl(jdbcStr));
        content.put("port",DataSongStringUtils.getPort(jdbcStr));
        content.put("dbname",DataSongStringUtils.getDatabase(jdbcStr));
        content.put("user",DataSongStringUtils.getUser(jdbcStr));
        content.put("pswd",DataSongStringUtils.getPassword(jdbcStr));
        content.put("encode",DataSongStringUtils.getEncoding(jdbcStr));
        return content;
    }
    public void freeConnection(Connection conn){
        synchronized (pool){
            pool.addLast(conn);
        }
    }
    private Connection makeConnection() throws SQLException {
        // Each call builds a new connection and also stores it in the connection field, which the
        // two-argument getConnection returns.
        connection=new DataSongConnection(url,port,encode,dbname,user);
        return connection;
    }


    @Override
    public PrintWriter getLogWriter() throws SQLException {
        return null;
    }

    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {

    }

    @Override
    public void setLoginTimeout(int seconds) throws SQLException {

    }

    @Override
    public int getLoginTimeout() throws SQLException {
        // 0 is the JDBC value for no login timeout set.
        return 0;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        return null;
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return null;
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return false;
    }
}
