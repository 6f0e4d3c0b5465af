package com.alvovia.datasong.lib.response.data;

import com.alvovia.datasong.lib.response.DataSongResponse;

import java.util.List;

public class SaveDataResponse extends DataSongResponse {
    /**
     * Ids of the saved records, in the order they were sent.
     */
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
