/*
 * Declares the repository that the plus layer turns into a proxy bean. It inherits generic CRUD
 * from DetRepository and adds queries whose meaning comes from the method names: fields, operators
 * such as Like, Between or Not, and And or Or joins. A trailing Page, Sort list or boolean rides
 * along as paging, ordering or a flag.
 */
package com.alvovia.datasong.plus;

import com.alvovia.datasong.client.plus.model.Page;
import com.alvovia.datasong.client.plus.model.Sort;
import com.alvovia.datasong.client.plus.repository.DetRepository;

import java.util.List;

public interface MemberRepository extends DetRepository<Member, String> {
    List<Member> findByCity(String city);

    Page<Member> findByCity(String city, Page page);

    List<Member> findByCityAndAgeGreaterThan(String city, Integer age);

    List<Member> findByName$AndCity(String name, String city);

    List<Member> findByNameLike(String part);

    List<Member> findByNameLikeLeft(String part);

    List<Member> findByNameLikeRight(String part);

    List<Member> findByNameNotLike(String part);

    List<Member> findByAgeBetween(Integer from, Integer to, List<Sort> sorts);

    List<Member> findByAgeLessThan(Integer age, boolean cascade);

    List<Member> findByCityNot(String city);

    List<Member> findByNamePrefix(String prefix);

    List<Member> findByCityOrAge(String city, Integer age);

    List<Member> findByCity$OrNameNotLike(String city, String part);

    Member findOneByCity(String city);

    Member findOneErByCity(String city);

    Long deleteByCity(String city);

    Long countByCity(String city);
}
