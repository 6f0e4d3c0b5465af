/*
 * Base for cascade statistic conditions that can carry nested single-sequence child conditions. It
 * holds the child list along with sorting and minimum-bucket-count settings shared by its term,
 * range and date-range subclasses. Each subclass supplies its own type key and alias rule, while
 * this class only stores settings.
 */
package com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.cascade;

import com.alvovia.datasong.lib.common.SortOrder;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.SingleSeqStatisticCondition;
import com.alvovia.datasong.lib.request.search.condition.statistic.singleseq.metric.MetricStatisticCondition;

import java.util.ArrayList;
import java.util.List;

public abstract class CascadeStatisticCondition extends SingleSeqStatisticCondition {
    /**
     * Null until setChildren or addChild runs. setChildren replaces the whole list with a single
     * element, while addChild appends only metric conditions and creates the list on first use.
     */
    private List<SingleSeqStatisticCondition> children;
    // 最终序列的最小长度（总桶个数）
    private Integer minTermCount = 1;
    // 用于排序
    protected SortOrder sort;

    /**
     * 是否按统计值进行排序，主要是用于 terms 中（group by count(*)）
     */
    private Boolean orderbyCount;

    /**
     * 排序方式
     */
    private SortOrder sortOrder = null;

    public CascadeStatisticCondition() {
    }

    public void setChildren(SingleSeqStatisticCondition child) {
        this.children = new ArrayList<>();
        this.children.add(child);
    }

    public void addChild(MetricStatisticCondition child) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(child);
    }

    public List<SingleSeqStatisticCondition> getChildren() {
        return children;
    }

    public Integer getMinTermCount() {
        return minTermCount;
    }

    public void setMinTermCount(Integer minTermCount) {
        this.minTermCount = minTermCount;
    }

    /**
     * sort and sortOrder are separate fields with separate accessors, so setting one leaves the
     * other unchanged.
     */
    public SortOrder getSort() {
        return sort;
    }

    public void setSort(SortOrder sort) {
        this.sort = sort;
    }

    public Boolean getOrderbyCount() {
        return orderbyCount;
    }

    public void setOrderbyCount(Boolean orderbyCount) {
        this.orderbyCount = orderbyCount;
    }

    public SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
