package com.alvovia.datasong.lib.response.data;

import com.alvovia.datasong.lib.response.DataSongResponse;

public class CreatePullDataResponse extends DataSongResponse {
    /**
     * Names the pull in the calls that fetch its batches.
     */
    private String pullId;

    public String getPullId() {
        return pullId;
    }

    public void setPullId(String pullId) {
        this.pullId = pullId;
    }
}
