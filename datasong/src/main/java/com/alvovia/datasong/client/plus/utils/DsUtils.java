/*
 * Turns a search response into a list of maps, parsing each item's JSON source string and keeping
 * the items' order.
 */
package com.alvovia.datasong.client.plus.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.alvovia.datasong.lib.common.DataItem;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import com.alvovia.datasong.lib.util.DataSongJsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DsUtils {

    /**
     * 将searchDataResponse 的每条item的source转换成Map
     */
    public static List<Map> convertResponseToMap(SearchDataResponse response) throws DataSongException {
        final List<Map> maps = new ArrayList<>();
        // The anonymous subclass carries the Map type to Jackson; one instance serves every item.
        TypeReference<Map> typeReference = new TypeReference<Map>(){};
        // A null response or a null item list gives an empty list, not null.
        if (response != null && response.getItems()!=null){
            for (DataItem dataItem : response.getItems()){
                final String source = dataItem.getSource();
                // Any DataSongException from fromJson ends the loop, and no list is returned.
                final Map map = DataSongJsonUtils.fromJson(source, typeReference);
                maps.add(map);
            }
        }
        return maps;
    }

}
