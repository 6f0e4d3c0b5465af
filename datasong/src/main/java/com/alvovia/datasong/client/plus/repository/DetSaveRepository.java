package com.alvovia.datasong.client.plus.repository;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Save takes either an entity or a raw Map; saveBatch takes a raw List, so its element types go
 * unchecked.
 */
public interface DetSaveRepository<T, ID extends Serializable> {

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
}
