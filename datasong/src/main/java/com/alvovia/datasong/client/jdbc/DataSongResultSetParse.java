/*
 * Turns server responses into what the JDBC layer returns: headers and rows wrapped in
 * ObjectResult for searches, or a row count for writes. extractResults(String) decodes a JSON
 * response and takes columns from the keys found in the records. extractResults(Object) reads
 * Thrift response objects, whose column list and types come from the server. checkResultStatus and
 * response2Field serve the Thrift path, giving the status code and the per-column JDBC metadata
 * for the same response.
 */
package com.alvovia.datasong.client.jdbc;

import com.alvovia.datasong.client.thrift.TColumn;
import com.alvovia.datasong.client.thrift.TColumnType;
import com.alvovia.datasong.client.thrift.TDataItem;
import com.alvovia.datasong.client.thrift.TDeleteDataResponse;
import com.alvovia.datasong.client.thrift.TSaveDataResponse;
import com.alvovia.datasong.client.thrift.TSearchDataResponse;
import com.alvovia.datasong.client.util.DataSongTypeUtils;
import com.alvovia.datasong.lib.common.DataItem;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.response.DataSongResponse;
import com.alvovia.datasong.lib.response.data.SaveDataResponse;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import com.alvovia.datasong.lib.util.DataSongByteUtils;
import com.alvovia.datasong.lib.util.DataSongJsonUtils;
import com.alvovia.datasong.lib.util.DataSongStringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DataSongResultSetParse {
	public Object extractResults(String responseJson) throws DataSongException {
		// The body is decoded first as a plain DataSongResponse to read status and info, then
		// again as the specific response type once info names the operation.
		DataSongResponse baseResponse=DataSongJsonUtils.fromJson(responseJson,DataSongResponse.class);
		if(Status.OK.getValue()!=baseResponse.getStatus()) {
			return null;
		}
		// The operation is chosen by substring of info, tested in the order search, add, update,
		// delete, so an info holding two of these words takes the earlier branch.
		if(baseResponse.getInfo().contains("search")) {
			
			SearchDataResponse response = DataSongJsonUtils.fromJson(responseJson, SearchDataResponse.class);
			List<DataItem> dataItems = response.getItems();
			List<String> headers = createHeaders(dataItems);
			List<List<Object>> lines = createLines(headers, dataItems);
			return new ObjectResult(headers, lines);
		}else if(baseResponse.getInfo().contains("add")) {
			
			SaveDataResponse batchPutDataResponse = DataSongJsonUtils.fromJson(responseJson,SaveDataResponse.class);
			
			if(Status.OK.getValue()!=batchPutDataResponse.getStatus()) {
				return null;
			}
			// The count is the number of returned ids; for example three saved records give 3.
			return batchPutDataResponse.getIds().size();
		}
		else if(baseResponse.getInfo().contains("update")) {
			// Update and delete counts are taken from digits in the info text by
			// DataSongStringUtils.getNumber, not from a field of the response.
			return DataSongStringUtils.getNumber(baseResponse.getInfo());
		}else if(baseResponse.getInfo().contains("delete")) {
			return DataSongStringUtils.getNumber(baseResponse.getInfo());
		}
		return null;
	}

	// 获取result表头
	public List<String> createHeaders(List<DataItem> dataItems) throws DataSongException {
		if (null == dataItems || dataItems.isEmpty()) {
			return null;
		}
		// A HashSet collects the union of keys over all records, so a key found in only one record
		// still becomes a column, and column order follows the set's iteration, which is not
		// defined. Example: records {a,b} and {b,c} give the three headers a, b and c in some
		// order.
		Set<String> headerSet = new HashSet<>();
		for (DataItem dataItem : dataItems) {
			Map<String, String> sourceMap = DataSongJsonUtils.fromJson(dataItem.getSource(),Map.class);
			headerSet.addAll(sourceMap.keySet());
		}
		return new ArrayList<String>(headerSet);
	}
	public List<String> createTHeaders(TSearchDataResponse response) {
		if(null==response) {return null;}
		if(null==response.getHeaders()) {return null;}
		// Unlike the JSON path, columns keep the names and order of the header list the server
		// sent.
		List<String> headers = new ArrayList<String>();
		for(TColumn column:response.getHeaders()) {
			headers.add(column.getName());
		}
		return headers;
	}
	// 获取result表头
	public List<String> createTHeaders(List<TDataItem> dataItems) throws DataSongException {
		if (null == dataItems || dataItems.isEmpty()) {
			return null;
		}
		// Same key union as createHeaders, applied to Thrift items, with the same undefined column
		// order.
		Set<String> headerSet = new HashSet<>();
		for (TDataItem dataItem : dataItems) {
			Map<String, String> sourceMap = DataSongJsonUtils.fromJson(dataItem.getSource(),Map.class);
			headerSet.addAll(sourceMap.keySet());
		}
		return new ArrayList<String>(headerSet);
	}
	// 获取result表内容 行列表
	public List<List<Object>> createLines(List<String> headers, List<DataItem> dataItems) throws DataSongException {
		if (null == dataItems || dataItems.isEmpty()) {
			return null;
		}
		if (null == headers || headers.isEmpty()) {
			return null;
		}
		List<List<Object>> lines = new ArrayList<List<Object>>();
		for (DataItem dataItem : dataItems) {
			Map<String, String> sourceMap = DataSongJsonUtils.fromJson(dataItem.getSource(),Map.class);
			List<Object> line = new ArrayList<Object>();
			// Walking the header list keeps every row the same width and in header order, with
			// null where a record lacks the key. Example: headers [a,b,c] and record {a:1,c:3}
			// give the row [1,null,3].
			for (String header : headers) {
				if (sourceMap.containsKey(header)) {
					line.add(sourceMap.get(header));
				} else {
					line.add(null);
				}
			}
			lines.add(line);
		}
		return lines;
	}
	public List<List<Object>> createTLines(TSearchDataResponse response) throws DataSongException {
		if(null==response) {return null;}
		// The items list must not be null here; extractResults(Object) calls this only when the
		// list has entries.
		List<TDataItem> dataItems = response.getItems();
		List<List<Object>> lines = new ArrayList<List<Object>>();
		for (TDataItem dataItem : dataItems) {
			Map<String, Object> sourceMap = DataSongJsonUtils.fromJson(dataItem.getSource(),Map.class);
			List<Object> line = new ArrayList<Object>();
			for (TColumn header : response.getHeaders()) {
				if (sourceMap.containsKey(header.getName())) {
					// object and geometry columns are returned as bytes
					if(header.getType()==TColumnType.Object||header.getType()==TColumnType.Point||
							header.getType()==TColumnType.Point3D||header.getType()==TColumnType.Shape||
							header.getType()==TColumnType.Shape3D) {
						// A failed byte conversion prints the stack trace and stores null in that
						// cell, so one bad value does not stop the remaining rows.
						try {
							line.add(DataSongByteUtils.toBytes(sourceMap.get(header.getName())));
						} catch (DataSongException e) {
							e.printStackTrace();
							line.add(null);
						}
					}
					else {
						line.add(sourceMap.get(header.getName()));
					}
				} else {
					line.add(null);
				}
			}
			lines.add(line);
		}
		return lines;
	}
	public int checkResultStatus(Object responseObj) {
		if(responseObj instanceof TSearchDataResponse) {
			TSearchDataResponse response = (TSearchDataResponse)responseObj;
			return response.getStatus();
		}
		else if(responseObj instanceof TSaveDataResponse) {
			TSaveDataResponse response = (TSaveDataResponse)responseObj;
			return response.getStatus();
		}
		else if(responseObj instanceof TDeleteDataResponse) {
			TDeleteDataResponse response = (TDeleteDataResponse)responseObj;
			return response.getStatus();
		}
		// -1 covers null and every other type, since instanceof is false for both.
		return -1;
	}
	public Object extractResults(Object responseObj) throws DataSongException {
		if(responseObj instanceof TSearchDataResponse) {
			TSearchDataResponse response = (TSearchDataResponse)responseObj;
			List<List<Object>> lines = new ArrayList<>();
			List<String> headers = new ArrayList<>();
			List<TDataItem> dataItems = response.getItems();
			// With no items the headers still come from the column list, so an empty result keeps
			// its columns while lines stays null.
			if(null!=dataItems&&!dataItems.isEmpty()) {
				headers = this.createTHeaders(response);
				lines = this.createTLines(response);
			}else {
				headers=this.createTHeaders(response);
				lines=null;
			}
			return new ObjectResult(headers,lines);
		}else if(responseObj instanceof TSaveDataResponse) {
			TSaveDataResponse response = (TSaveDataResponse)responseObj;
			if(Status.OK.getValue()!=response.getStatus()) {
				return null;
			}
			return response.getSuccessRows();
		}else if(responseObj instanceof TDeleteDataResponse) {
			TDeleteDataResponse response = (TDeleteDataResponse)responseObj;
			if(Status.OK.getValue()!=response.getStatus()) {
				return null;
			}
			return response.getSuccessRows();
		}
		return null;
	}
	public List<Field> response2Field(Object responseObj) {
		if(null==responseObj) {return null;}
		if(responseObj instanceof TSearchDataResponse) {
			TSearchDataResponse response = (TSearchDataResponse)responseObj;
			if(null==response.getHeaders()) { return null;}
			List<Field> fields = new ArrayList<Field>();
			// One Field per column in header order: name and original name are both the column
			// name, and type, type name, sign, precision, scale and nullability each come from
			// DataSongTypeUtils for the column's TColumnType.
			for(TColumn tColumn:response.getHeaders()) {
				Field field = new Field();
				TColumnType tColumnType = tColumn.getType();
				field.setName(tColumn.getName());
				field.setOriginalName(tColumn.getName());
				field.setType(DataSongTypeUtils.getJdbcType(tColumnType));
				field.setTypeName(DataSongTypeUtils.getJdbcTypeName(tColumnType));
				field.setSigned(DataSongTypeUtils.isSigned(tColumnType));
				field.setPrecision(DataSongTypeUtils.getPrecision(tColumnType));
				field.setScale(DataSongTypeUtils.getScale(tColumnType));
				field.setIsNullable(DataSongTypeUtils.isNullable(tColumnType));
				fields.add(field);
			}
			return fields;
		}
		// Only search responses are read for columns here; any other object gives null.
		return null;
	}
	
}
