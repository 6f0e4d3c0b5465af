package com.alvovia.datasong.lib.response.data;

import com.alvovia.datasong.lib.response.DataSongResponse;

import java.util.Map;

public class GetDataResponse extends DataSongResponse {
    /**
     * Each record found, keyed by its id; the value is the record as JSON.
     */
    private Map<String, String> sources;

    public Map<String, String> getSources() {
        return sources;
    }

    public void setSources(Map<String, String> sources) {
        this.sources = sources;
    }
}
