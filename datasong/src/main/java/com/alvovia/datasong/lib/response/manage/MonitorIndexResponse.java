/*
 * Reports the state of the product as a list of monitor indices, one entry per measured indicator,
 * held as the list reference passed to setIndices.
 */
package com.alvovia.datasong.lib.response.manage;

import com.alvovia.datasong.lib.common.MonitorIndex;
import com.alvovia.datasong.lib.response.DataSongResponse;

import java.util.List;

/**
 * @Description: 产品状态检测
 **/
public class MonitorIndexResponse extends DataSongResponse {
    /**
     * 各监控指标
     */
    private List<MonitorIndex> indices;

    public List<MonitorIndex> getIndices() {
        return indices;
    }

    public void setIndices(List<MonitorIndex> indices) {
        this.indices = indices;
    }
}
