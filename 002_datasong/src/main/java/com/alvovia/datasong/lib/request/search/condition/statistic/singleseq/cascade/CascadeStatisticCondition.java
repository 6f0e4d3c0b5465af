package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.cascade;

import com.alvovia.datasong.lib.common.SortOrder;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.SingleSeqStatisticCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric.MetricStatisticCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistic condition that holds nested child conditions plus ordering and a minimum term count.
 */
public abstract class CascadeStatisticCondition extends SingleSeqStatisticCondition {

    private List<SingleSeqStatisticCondition> children;

    /**
     * 是否按统计值进行排序，主要是用于 terms 中（group by count(*)）
     */
    private Boolean orderbyCount;

    /**
     * 排序方式
     */
    private SortOrder sortOrder = null;

    /**
     * terms 聚合专用，有值的情况下，大于等于该值才会返回
     */
    private Integer minTermCount = 1;

    public CascadeStatisticCondition() {
    }

    /**
     * Replaces any existing children with a new list that holds only this one child.
     */
    public void setChildren(SingleSeqStatisticCondition child) {
        this.children = new ArrayList<SingleSeqStatisticCondition>();
        children.add(child);
    }

    /**
     * Only metric conditions can be added here. The list is created on first use, so getChildren
     * returns null until a child is set or added.
     */
    public void addChild(MetricStatisticCondition child) {
        if (this.children == null) {
            this.children = new ArrayList<SingleSeqStatisticCondition>();
        }
        children.add(child);
    }

    public List<SingleSeqStatisticCondition> getChildren() {
        return this.children;
    }

    public Boolean getOrderbyCount() {
        return orderbyCount;
    }

    /**
     * Null by default; the sort order is kept separately in sortOrder.
     */
    public void setOrderbyCount(Boolean orderbyCount) {
        this.orderbyCount = orderbyCount;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Integer getMinTermCount() {
        return minTermCount;
    }

    /**
     * Defaults to 1, so terms with at least one hit are returned unless this is raised.
     */
    public void setMinTermCount(Integer minTermCount) {
        this.minTermCount = minTermCount;
    }
}
