/*
 * Returns the ids of the nodes saved in one batch call, as a list that whoever builds the response
 * sets; it is null until then.
 */
package com.alvovia.datasong.lib.response.graph;

import com.alvovia.datasong.lib.response.DataSongResponse;

import java.util.List;

/**
 * @Description: 批量保存节点，返回节点id列表
 **/
public class BatchSaveNodeResponse extends DataSongResponse {
    private List<String> _ids;

    public List<String> get_ids() {
        return _ids;
    }

    public void set_ids(List<String> _ids) {
        this._ids = _ids;
    }
}
