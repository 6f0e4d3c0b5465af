/*
 * Declares SQL operations against a named database, each statement kind paired with an isSupport
 * query a caller can test before sending it; select yields a DataSongSearchResult, while update,
 * delete and insert yield an int.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.lib.common.DataSongException;

public interface DataSongHttpSqlService {
   
	public boolean isSupportSelectSql();

	public DataSongSearchResult selectBySql(String databaseName, String selectSql) throws DataSongException ;
   
	public boolean isSupportUpdateSql();

	public int updateBySql(String databaseName, String updateSql) throws DataSongException ;

	public boolean isSupportDeleteSql();

	public int deleteBySql(String databaseName, String deleteSql) throws DataSongException ;

	public boolean isSupportInsertSql();

	public int insertBySql(String databaseName, String insertSql) throws DataSongException ;

}
