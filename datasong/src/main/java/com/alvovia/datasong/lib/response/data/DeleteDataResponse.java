/*
 * Reply to a delete-data call; besides status and info, it reports how many rows the delete
 * removed.
 */
package com.alvovia.datasong.lib.response.data;

import com.alvovia.datasong.lib.response.DataSongResponse;

public class DeleteDataResponse extends DataSongResponse {
    /**
     * How many records were actually deleted.
     */
    private long successRows;

    public long getSuccessRows() {
        return successRows;
    }

    public void setSuccessRows(long successRows) {
        this.successRows = successRows;
    }
}
