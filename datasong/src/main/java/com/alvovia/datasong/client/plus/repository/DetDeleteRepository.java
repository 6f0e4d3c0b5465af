package com.alvovia.datasong.client.plus.repository;

import java.io.Serializable;
import java.util.List;

/**
 * Single and delete-all forms report only a boolean, while batch forms return how many deletions
 * succeeded, so a partly failed batch can be told apart from a full one.
 */
public interface DetDeleteRepository<T, ID extends Serializable> {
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
}
