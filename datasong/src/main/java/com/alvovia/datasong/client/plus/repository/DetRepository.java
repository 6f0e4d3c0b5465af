/*
 * Merges eight repository interfaces into one type, adds exists and count, and serves as the bound
 * BaseService places on its repository parameter.
 */
package com.alvovia.datasong.client.plus.repository;

import com.alvovia.datasong.client.plus.repository.templet.table.DetTableFindRepository;
import com.alvovia.datasong.client.plus.repository.templet.table.DetTableSaveRepository;

import java.io.Serializable;

/**
 * ID must be Serializable, matching the bound on each generic parent interface.
 */
public interface DetRepository<T, ID extends Serializable> extends DetDeleteRepository<T, ID>, DetPageAndSortRepository<T, ID>, DetFindRepository<T, ID>,
        DetSaveRepository<T, ID>, DetComlexConditionRepository<T, ID>, DetTableFindRepository<T, ID>, DetTableSaveRepository<T, ID>, DetOriginalRepository {
  /**
   * 是否存在
   *
   * @param id
   * @return
   */
  boolean exists(ID id);

  /**
   * 总数
   *
   * @return
   */
  long count();
}
