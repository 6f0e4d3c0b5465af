/*
 * Reply to a file upload; besides status and info, it returns the stored file's _id.
 */
package com.alvovia.datasong.lib.response.file;

import com.alvovia.datasong.lib.response.DataSongResponse;

public class UploadFileResponse extends DataSongResponse {
    /**
     * Id of the stored file.
     */
    private String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
