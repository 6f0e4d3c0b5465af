package com.alvovia.datasong.client.plus.service;

import com.alvovia.datasong.client.plus.model.Page;
import com.alvovia.datasong.client.plus.model.Sort;
import com.alvovia.datasong.client.plus.proxy.methodHandler.helper.RuleCallback;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.ISearchCondition;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import com.alvovia.templet.view.table.TableHeaderResponseData;
import com.alvovia.templet.view.table.TableResponseData;
import com.alvovia.templet.view.table.TableSearchRequest;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Service contract mirroring DetRepository's operations without its name-token constants or
 * convertResponseToMap, so callers can depend on this interface instead of the repository.
 */
public interface IBaseService<T, ID extends Serializable> {

  /**
   * Unlike most lookups here, exists and count have no cascade overload.
   */
  boolean exists(ID id);

  /**
   * The total is a long, so callers should not narrow it to int without checking the range.
   */
  long count();

  /**
   * 新增一个
   *
   * @param t
   * @return 主键
   */
  ID save(T t);

  /**
   * 新增一个
   *
   * @param t
   * @return 主键
   */
  ID save(Map t);


  /**
   * 批量新增
   *
   * @param ts
   * @return 主键列表
   */
  List<ID> saveBatch(List ts);

  /**
   * 排序查询
   *
   * @param sorts
   * @return
   */
  List<T> findUseSort(List<Sort> sorts);


  /**
   * 排序查询
   *
   * @param sorts
   * @param cascade
   * @return
   */
  List<T> findUseSort(List<Sort> sorts, boolean cascade);

  /**
   * 分页查询
   *
   * @param page
   * @return
   */
  Page<T> findUsePage(Page page);


  /**
   * 分页查询
   *
   * @param page
   * @param cascade
   * @return
   */
  Page<T> findUsePage(Page page, boolean cascade);

  /**
   * The caller builds the SearchDataRequest and names the table; the result is the raw response
   * rather than typed entities.
   */
  SearchDataResponse origFind(SearchDataRequest searchDataRequest, String tableName);

  SearchDataResponse origFind(SearchDataRequest searchDataRequest, String tableName, boolean cascade);

  /**
   * Each hit comes back as an untyped Map instead of T, so the keys follow the stored fields
   * rather than the entity's fields.
   */
  List<Map> origFindToMap(SearchDataRequest searchDataRequest, String tableName);

  List<Map> origFindToMap(SearchDataRequest searchDataRequest, String tableName, boolean cascade);

  /**
   * 根据主键查找
   *
   * @param id
   * @return
   */
  T findOne(ID id);

  /**
   * 根据主键查找
   *
   * @param id
   * @param cascade
   * @return
   */
  T findOne(ID id, boolean cascade);

  /**
   * 查询全部
   *
   * @return
   */
  List<T> findAll();

  /**
   * 查询全部
   *
   * @param cascade
   * @return
   */
  List<T> findAll(boolean cascade);

  /**
   * 批量查询某些
   *
   * @param ids
   * @return
   */
  List<T> findAll(List<ID> ids);

  /**
   * 批量查询某些
   *
   * @param ids
   * @param cascade
   * @return
   */
  List<T> findAll(List<ID> ids, boolean cascade);

  /**
   * 删除所有
   *
   * @return
   */
  boolean deleteAll();

  /**
   * 删除某个
   *
   * @param id
   * @return
   */
  boolean delete(ID id);

  /**
   * 删除某个
   *
   * @param id
   * @param cascade
   * @return
   */
  boolean delete(ID id, boolean cascade);

  /**
   * 删除某个
   *
   * @param t
   * @return
   */
  boolean delete(T t);

  /**
   * 删除某个
   *
   * @param t
   * @param cascade
   * @return
   */
  boolean delete(T t, boolean cascade);

  /**
   * 批量删除某些
   *
   * @param ids
   * @return 成功的数量
   */
  long deleteIdBatch(List<ID> ids);

  /**
   * 批量删除某些
   *
   * @param ids
   * @return 成功的数量
   */
  long deleteIdBatch(List<ID> ids, boolean cascade);

  /**
   * 批量删除某些
   *
   * @param ts
   * @return 成功的数量
   */
  long deleteBatch(List<T> ts);

  /**
   * 批量删除某些
   *
   * @return 成功的数量
   */
  long deleteBatch(List<T> ts, boolean cascade);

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
