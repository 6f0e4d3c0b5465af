package com.alvovia.datasong.lib.response.graph;

import com.alvovia.datasong.lib.response.DataSongResponse;

/**
 * @Description: 删除节点
 **/
public class DeleteNodeResponse extends DataSongResponse {
}
