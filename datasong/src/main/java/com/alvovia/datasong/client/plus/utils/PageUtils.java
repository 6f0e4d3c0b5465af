/*
 * Fills a page from a search result with the row count, the page count and the items.
 */
package com.alvovia.datasong.client.plus.utils;

import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.client.plus.model.Page;

public class PageUtils {

    public static void insertPage(Page page,
                                  DataSongSearchResult dataSongSearchResult){
        page.setRows(dataSongSearchResult.getTotal());
        final long totalElements = page.getRows();
        // Ceiling division: 25 rows at page size 10 give 25/10+1 = 3 pages, and 20 rows give 2.
        // The long passes through a string to become an int.
        final int totalPage = Integer.valueOf(""+(totalElements%page.getPageSize()==0
                ? totalElements/page.getPageSize()
                : totalElements/page.getPageSize()+1));
        page.setTotalPage(totalPage);
        page.setData(dataSongSearchResult.getItems());
    }

}
