/*
 * Abstract serializable base type, which CreateTableRequest extends.
 */
package com.alvovia.datasong.lib.request;

import java.io.Serializable;

/**
 * DataSong请求
 */
public abstract class DataSongRequest implements Serializable {
    public void setNAME(String NAME) {

    }
}
