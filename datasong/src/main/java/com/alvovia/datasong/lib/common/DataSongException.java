package com.alvovia.datasong.lib.common;

/**
 * Checked error of every DataSong call: a Status code and the info text that explains it.
 */
public class DataSongException extends Exception {
    private final int status;

    public DataSongException(Status status, String info) {
        this(status.getValue(), info);
    }

    public DataSongException(int status, String info) {
        super(info);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
