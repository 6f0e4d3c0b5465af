/*
 * Implements every IBaseService operation by forwarding the call and its arguments unchanged to
 * one injected repository and returning its result. That repository field is the only state, with
 * no extra validation and no required call order. Cascading, paging and rule-based saving
 * therefore depend on the repository bound to M, and a subclass that fixes M, T and ID inherits
 * the full service.
 */
package com.alvovia.datasong.client.plus.service;

import com.alvovia.datasong.client.plus.model.Page;
import com.alvovia.datasong.client.plus.model.Sort;
import com.alvovia.datasong.client.plus.proxy.methodHandler.helper.RuleCallback;
import com.alvovia.datasong.client.plus.repository.DetRepository;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.ISearchCondition;
import com.alvovia.datasong.lib.response.data.SearchDataResponse;
import com.alvovia.templet.view.table.TableHeaderResponseData;
import com.alvovia.templet.view.table.TableResponseData;
import com.alvovia.templet.view.table.TableSearchRequest;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * M must be a DetRepository over the same T and ID, which lets every method below call the
 * repository with the service's own types and no casts.
 */
public class BaseService<M extends DetRepository<T, ID>, T, ID extends Serializable> implements IBaseService<T, ID> {

  /**
   * With required set to false, Spring starts even when no bean matches M and leaves this field
   * null, and any method called then fails with a NullPointerException. The field is public, so
   * outside code can also assign it.
   */
  @Autowired(required = false)
  public M detRepository;


  @Override
  public boolean exists(ID id) {
    return detRepository.exists(id);
  }

  @Override
  public long count() {
    return detRepository.count();
  }

  /**
   * The T and Map overloads both return the key the repository reports for the new record; the
   * compiler picks one from the argument's static type.
   */
  @Override
  public ID save(T t) {
    return detRepository.save(t);
  }

  @Override
  public ID save(Map t) {
    return detRepository.save(t);
  }

  /**
   * The list is raw, so its elements are not type-checked here and reach the repository as given.
   */
  @Override
  public List<ID> saveBatch(List ts) {
    return detRepository.saveBatch(ts);
  }

  @Override
  public List<T> findUseSort(List<Sort> sorts) {
    return detRepository.findUseSort(sorts);
  }

  @Override
  public List<T> findUseSort(List<Sort> sorts, boolean cascade) {
    return detRepository.findUseSort(sorts, cascade);
  }

  /**
   * Accepts a raw Page and returns a Page typed to T; the repository reads the paging values, not
   * this method.
   */
  @Override
  public Page<T> findUsePage(Page page) {
    return detRepository.findUsePage(page);
  }

  @Override
  public Page<T> findUsePage(Page page, boolean cascade) {
    return detRepository.findUsePage(page, cascade);
  }

  /**
   * The caller supplies the table name instead of it being taken from T, so these four methods can
   * query any table with a prebuilt request.
   */
  @Override
  public SearchDataResponse origFind(SearchDataRequest searchDataRequest, String tableName) {
    return detRepository.origFind(searchDataRequest, tableName);
  }

  @Override
  public SearchDataResponse origFind(SearchDataRequest searchDataRequest, String tableName, boolean cascade) {
    return detRepository.origFind(searchDataRequest, tableName, cascade);
  }

  @Override
  public List<Map> origFindToMap(SearchDataRequest searchDataRequest, String tableName) {
    return detRepository.origFindToMap(searchDataRequest, tableName);
  }

  @Override
  public List<Map> origFindToMap(SearchDataRequest searchDataRequest, String tableName, boolean cascade) {
    return detRepository.origFindToMap(searchDataRequest, tableName, cascade);
  }

  @Override
  public T findOne(ID id) {
    return detRepository.findOne(id);
  }

  /**
   * Overloads with a cascade flag pass it through; the ones without it call the repository's
   * matching overload that has no flag.
   */
  @Override
  public T findOne(ID id, boolean cascade) {
    return detRepository.findOne(id, cascade);
  }

  @Override
  public List<T> findAll() {
    return detRepository.findAll();
  }

  @Override
  public List<T> findAll(boolean cascade) {
    return detRepository.findAll(cascade);
  }

  @Override
  public List<T> findAll(List<ID> ids) {
    return detRepository.findAll(ids);
  }

  @Override
  public List<T> findAll(List<ID> ids, boolean cascade) {
    return detRepository.findAll(ids, cascade);
  }

  @Override
  public boolean deleteAll() {
    return detRepository.deleteAll();
  }

  @Override
  public boolean delete(ID id) {
    return detRepository.delete(id);
  }

  @Override
  public boolean delete(ID id, boolean cascade) {
    return detRepository.delete(id, cascade);
  }

  @Override
  public boolean delete(T t) {
    return detRepository.delete(t);
  }

  @Override
  public boolean delete(T t, boolean cascade) {
    return detRepository.delete(t, cascade);
  }

  /**
   * deleteIdBatch takes keys while deleteBatch takes entities; both return the count the
   * repository reports as deleted.
   */
  @Override
  public long deleteIdBatch(List<ID> ids) {
    return detRepository.deleteIdBatch(ids);
  }

  @Override
  public long deleteIdBatch(List<ID> ids, boolean cascade) {
    return detRepository.deleteIdBatch(ids, cascade);
  }

  @Override
  public long deleteBatch(List<T> ts) {
    return detRepository.deleteBatch(ts);
  }

  @Override
  public long deleteBatch(List<T> ts, boolean cascade) {
    return detRepository.deleteBatch(ts, cascade);
  }

  @Override
  public TableResponseData<List> findAllToTable() {
    return detRepository.findAllToTable();
  }

  @Override
  public TableResponseData<List> findAllToTable(boolean cascade) {
    return detRepository.findAllToTable(cascade);
  }

  @Override
  public TableResponseData<List> findAllToTable(List<ID> ids) {
    return detRepository.findAllToTable(ids);
  }

  @Override
  public TableResponseData<List> findAllToTable(List<ID> ids, boolean cascade) {
    return detRepository.findAllToTable(ids, cascade);
  }

  @Override
  public TableResponseData<List> findToTableByRequest(TableSearchRequest tableSearchRequest, TableHeaderResponseData tableHeaderResponseData) {
    return detRepository.findToTableByRequest(tableSearchRequest, tableHeaderResponseData);
  }

  @Override
  public TableResponseData<List> findToTableByRequest(TableSearchRequest tableSearchRequest, TableHeaderResponseData tableHeaderResponseData, boolean cascade) {
    return detRepository.findToTableByRequest(tableSearchRequest, tableHeaderResponseData, cascade);
  }

  /**
   * otherCondition lets a caller add a search condition alongside the table request; the
   * repository decides how the two are combined.
   */
  @Override
  public TableResponseData<List> findToTableByRequest(TableSearchRequest tableSearchRequest, TableHeaderResponseData tableHeaderResponseData, ISearchCondition otherCondition) {
    return detRepository.findToTableByRequest(tableSearchRequest, tableHeaderResponseData, otherCondition);
  }

  @Override
  public TableResponseData<List> findToTableByRequest(TableSearchRequest tableSearchRequest, TableHeaderResponseData tableHeaderResponseData, ISearchCondition otherCondition, boolean cascade) {
    return detRepository.findToTableByRequest(tableSearchRequest, tableHeaderResponseData, otherCondition, cascade);
  }

  /**
   * The callback and edit flag go to the repository untouched; the T and Map forms differ only in
   * the record's static type.
   */
  @Override
  public ID saveTableByRule(T ts, TableHeaderResponseData tableHeaderResponseData, RuleCallback ruleCallback, boolean edit) {
    return detRepository.saveTableByRule(ts, tableHeaderResponseData, ruleCallback, edit);
  }

  @Override
  public ID saveTableByRule(Map ts, TableHeaderResponseData tableHeaderResponseData, RuleCallback ruleCallback, boolean edit) {
    return detRepository.saveTableByRule(ts, tableHeaderResponseData, ruleCallback, edit);
  }

  /**
   * As in saveBatch, the raw list is passed without element checks and the repository returns the
   * list of keys.
   */
  @Override
  public List<ID> saveTableBatchByRule(List ts, TableHeaderResponseData tableHeaderResponseData, RuleCallback ruleCallback, boolean edit) {
    return detRepository.saveTableBatchByRule(ts, tableHeaderResponseData, ruleCallback, edit);
  }
}
