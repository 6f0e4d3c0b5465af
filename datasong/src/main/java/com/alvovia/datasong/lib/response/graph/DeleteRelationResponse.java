package com.alvovia.datasong.lib.response.graph;

import com.alvovia.datasong.lib.response.DataSongResponse;

/**
 * @Description: 删除关系
 **/
public class DeleteRelationResponse extends DataSongResponse {
}
