package com.alvovia.datasong.client.plus.repository.templet.table;

import com.alvovia.datasong.lib.request.search.condition.search.ISearchCondition;
import com.alvovia.templet.view.table.TableHeaderResponseData;
import com.alvovia.templet.view.table.TableResponseData;
import com.alvovia.templet.view.table.TableSearchRequest;

import java.io.Serializable;
import java.util.List;

/**
 * Queries that return table-shaped results for the templet view layer. Each comes as a plain form
 * and a cascade form; the request-based ones also accept an extra ISearchCondition passed
 * alongside the front-end request and the table header. Batch forms take a list of keys, so their
 * result depends on the keys given rather than the whole table.
 */
public interface DetTableFindRepository<T, ID extends Serializable> {
  /**
   * 根据表格查询所有
   *
   * @return
   */
  TableResponseData<List> findAllToTable();

  /**
   * 根据表格查询所有
   *
   * @param cascade
   * @return
   */
  TableResponseData<List> findAllToTable(boolean cascade);

  /**
   * 根据表格查询所有
   *
   * @param ids
   * @return
   */
  TableResponseData<List> findAllToTable(List<ID> ids);

  /**
   * 根据表格查询所有
   *
   * @param ids
   * @param cascade
   * @return
   */
  TableResponseData<List> findAllToTable(List<ID> ids, boolean cascade);

  /**
   * 根据前端查询条件封装后请求
   *
   * @param tableSearchRequest
   * @param tableHeaderResponseData
   * @return
   */
  TableResponseData<List> findToTableByRequest(TableSearchRequest tableSearchRequest, TableHeaderResponseData tableHeaderResponseData);

  /**
   * 根据前端查询条件封装后请求
   *
   * @param tableSearchRequest
   * @param tableHeaderResponseData
   * @param cascade
   * @return
   */
  TableResponseData<List> findToTableByRequest(TableSearchRequest tableSearchRequest, TableHeaderResponseData tableHeaderResponseData, boolean cascade);

  /**
   * 根据前端查询条件封装后请求
   *
   * @param tableSearchRequest
   * @param tableHeaderResponseData
   * @param otherCondition
   * @return
   */
  TableResponseData<List> findToTableByRequest(TableSearchRequest tableSearchRequest, TableHeaderResponseData tableHeaderResponseData, ISearchCondition otherCondition);

  /**
   * 根据前端查询条件封装后请求
   *
   * @param tableSearchRequest
   * @param tableHeaderResponseData
   * @param otherCondition
   * @param cascade
   * @return
   */
  TableResponseData<List> findToTableByRequest(TableSearchRequest tableSearchRequest, TableHeaderResponseData tableHeaderResponseData, ISearchCondition otherCondition, boolean cascade);
}
