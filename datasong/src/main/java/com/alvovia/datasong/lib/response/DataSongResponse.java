package com.alvovia.datasong.lib.response;

import java.io.Serializable;

/**
 * What every DataSong reply carries: a Status code and an info text.
 */
public class DataSongResponse implements Serializable {
    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
