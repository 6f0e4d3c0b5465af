package com.alvovia.datasong.client.plus.repository;

import com.alvovia.datasong.client.plus.model.Page;
import com.alvovia.datasong.client.plus.model.Sort;

import java.io.Serializable;
import java.util.List;

/**
 * Page goes in raw and comes back as Page<T>, so the element type of the page passed in is not
 * checked at compile time.
 */
public interface DetPageAndSortRepository<T, ID extends Serializable> {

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


}
