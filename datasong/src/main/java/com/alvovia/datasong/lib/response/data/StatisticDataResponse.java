/*
 * Wraps one StatisticResult as the payload of a DataSongResponse; the result stays null until
 * setStatisticResult is called.
 */
package com.alvovia.datasong.lib.response.data;

import com.alvovia.datasong.lib.common.StatisticResult;
import com.alvovia.datasong.lib.response.DataSongResponse;

public class StatisticDataResponse extends DataSongResponse {

    private StatisticResult statisticResult;


    public StatisticResult getStatisticResult() {
        return statisticResult;
    }

    public void setStatisticResult(StatisticResult statisticResult) {
        this.statisticResult = statisticResult;
    }
}
