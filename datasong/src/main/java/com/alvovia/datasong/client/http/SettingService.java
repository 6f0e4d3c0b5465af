/*
 * Creates a table on a DataSong server over HTTP. createTable rejects an empty dbName or tableName
 * locally, otherwise PUTs the request as JSON to a URL built from ip, port and both names, then
 * copies the reply's status and info into a new DataSongResponse.
 */
package com.alvovia.datasong.client.http;

import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.request.CreateTableRequest;
import com.alvovia.datasong.lib.response.DataSongResponse;
import com.alvovia.datasong.lib.response.setting.CreateTableResponse;
import com.alvovia.datasong.lib.util.DataSongHttpClientUtils;
import com.alvovia.datasong.lib.util.DataSongJsonUtils;
import com.alvovia.datasong.lib.util.DataSongStringUtils;

public class SettingService {
	
	/**
	 * One helper per SettingService, reused by every createTable call on that instance.
	 */
	private   DataSongHttpClientUtils httpClientUtil = new  DataSongHttpClientUtils();
	
	public DataSongResponse createTable(String ip,String port,String dbName, String tableName, CreateTableRequest request) throws DataSongException {
		DataSongResponse dataSongResponse =new DataSongResponse();
		// Both names are checked locally. An empty one returns PARAM_ANALYZE_ERROR without sending
		// any request.
		if(DataSongStringUtils.isEmpty(dbName)){
			dataSongResponse.setInfo("param format error -> dbName is null ");
			dataSongResponse.setStatus(Status.PARAM_ANALYZE_ERROR.getValue());
			return dataSongResponse;
		}
		if(DataSongStringUtils.isEmpty(tableName)){
			dataSongResponse.setInfo("param format error -> tableName is null ");
			dataSongResponse.setStatus(Status.PARAM_ANALYZE_ERROR.getValue());
			return dataSongResponse;
		}
		
		String DataSongUrl = String.format("http://%s:%s/datasong/settingService/%s/%s", ip,port,
				dbName, tableName);
		
		
		// The request object is serialized to JSON as the PUT body.
		String result = httpClientUtil.doPut(DataSongUrl, DataSongJsonUtils.toJson(request));
		
		CreateTableResponse createTableResponse = DataSongJsonUtils.fromJson(result,CreateTableResponse.class);		
		// Only status and info from the server reply are passed back to the caller.
		dataSongResponse.setStatus(createTableResponse.getStatus());
		dataSongResponse.setInfo(createTableResponse.getInfo());
		return  dataSongResponse;
	}

}
