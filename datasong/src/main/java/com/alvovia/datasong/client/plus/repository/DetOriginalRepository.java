/*
 * Declares lookups that take a prebuilt SearchDataRequest and an explicit table name and return
 * either the raw SearchDataResponse or a list of maps, each with and without a cascade flag.
 */
package com.alvovia.datasong.client.plus.repository;

import com.alvovia.datasong.client.plus.utils.DsUtils;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;

import java.util.List;
import java.util.Map;

public interface DetOriginalRepository {

  SearchDataResponse origFind(SearchDataRequest searchDataRequest, String tableName);

  SearchDataResponse origFind(SearchDataRequest searchDataRequest, String tableName, boolean cascade);

  List<Map> origFindToMap(SearchDataRequest searchDataRequest, String tableName);

  List<Map> origFindToMap(SearchDataRequest searchDataRequest, String tableName, boolean cascade);

  /**
   * The default body forwards to DsUtils, so any implementation can turn a raw response into maps;
   * it may throw DataSongException.
   */
  default List<Map> convertResponseToMap(SearchDataResponse searchDataResponse) throws DataSongException {
    return DsUtils.convertResponseToMap(searchDataResponse);
  }
}
