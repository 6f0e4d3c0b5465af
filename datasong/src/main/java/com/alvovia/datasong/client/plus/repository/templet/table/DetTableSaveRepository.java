package com.alvovia.datasong.client.plus.repository.templet.table;

import com.alvovia.datasong.client.plus.proxy.methodHandler.helper.RuleCallback;
import com.alvovia.templet.view.table.TableHeaderResponseData;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Rule-driven saves built from the table header and a RuleCallback. The single-row form accepts
 * either T or a Map, and the batch form a raw List whose elements are unchecked; the edit flag
 * travels with every call.
 */
public interface DetTableSaveRepository<T, ID extends Serializable> {
  /**
   * 规则表格新增一个
   *
   * @param ts
   * @param tableHeaderResponseData
   * @param ruleCallback
   * @param edit
   * @return
   */
  ID saveTableByRule(T ts, TableHeaderResponseData tableHeaderResponseData, RuleCallback ruleCallback, boolean edit);

  /**
   * 规则表格新增一个
   *
   * @param ts
   * @param tableHeaderResponseData
   * @param ruleCallback
   * @param edit
   * @return
   */
  ID saveTableByRule(Map ts, TableHeaderResponseData tableHeaderResponseData, RuleCallback ruleCallback, boolean edit);

  /**
   * 规则批量新增
   *
   * @param ts
   * @param tableHeaderResponseData
   * @param ruleCallback
   * @param edit
   * @return 主键列表
   */
  List<ID> saveTableBatchByRule(List ts, TableHeaderResponseData tableHeaderResponseData, RuleCallback ruleCallback, boolean edit);
}
