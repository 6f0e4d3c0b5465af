/*
 * Holds string constants that spell fragments of query method names: operation prefixes, And/Or
 * connectives and match operators; as interface fields they are implicitly public static final.
 */
package com.alvovia.datasong.client.plus.repository;

import java.io.Serializable;

public interface DetComlexConditionRepository<T, ID extends Serializable> {

  String findPrefix = "findBy";
  String deletePrefix = "deleteBy";
  String findOnePrefix = "findOneBy";
  String findOneWithExceptionPrefix = "findOneErBy";
  String countByPrefix = "countBy";
  String and = "And";
  String or = "Or";
  String like = "Like";
  /**
   * Like begins LikeLeft and LikeRight, and Not begins NotLike, so one of these tokens can be the
   * start of another.
   */
  String likeLeft = "LikeLeft";
  String likeRight = "LikeRight";
  String notLike = "NotLike";
  String notLikeLeft = "NotLikeLeft";
  String notLikeRight = "NotLikeRight";
  String range = "Between";
  String to = "LessThan";
  String from = "GreaterThan";
  String isNull = "IsNull";
  String isNotNull = "IsNotNull";
  String not = "Not";
  String prefix = "Prefix";
  String $and = "$And";
  String $or = "$Or";

}
