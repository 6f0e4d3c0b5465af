/*
 * Returns the triplets that matched a lookup of one or more nodes, as a list that stays null until
 * setTriplets is called.
 */
package com.alvovia.datasong.lib.response.graph;

import com.alvovia.datasong.lib.common.graph.GraphTriplet;
import com.alvovia.datasong.lib.response.DataSongResponse;

import java.util.List;

/**
 * @Description: 获取某（些）节点，返回匹配的三元组。
 **/
public class GetTripletResponse extends DataSongResponse {
    private List<GraphTriplet> triplets;

    public List<GraphTriplet> getTriplets() {
        return triplets;
    }

    public void setTriplets(List<GraphTriplet> triplets) {
        this.triplets = triplets;
    }
}
