package com.alvovia.datasong.client.plus.repository;

import java.io.Serializable;
import java.util.List;

/**
 * Lookups by key, for all rows, or for a list of keys; each has a cascade overload, and the form
 * without the flag leaves the cascade choice to the implementer.
 */
public interface DetFindRepository<T, ID extends Serializable> {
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
}
