/*
 * Returns the ids of the relations saved in one batch call, as a list that whoever builds the
 * response sets; it is null until then.
 */
package com.alvovia.datasong.lib.response.graph;

import com.alvovia.datasong.lib.response.DataSongResponse;

import java.util.List;

/**
 * @Description: 批量保存关系，返回关系id列表
 **/
public class BatchSaveRelationResponse extends DataSongResponse {
    private List<String> _ids;

    public List<String> get_ids() {
        return _ids;
    }

    public void set_ids(List<String> _ids) {
        this._ids = _ids;
    }
}
