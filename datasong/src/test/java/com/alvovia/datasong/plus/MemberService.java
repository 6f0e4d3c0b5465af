/*
 * Service whose inherited BaseService methods forward to the MemberRepository bean.
 */
package com.alvovia.datasong.plus;

import com.alvovia.datasong.client.plus.service.BaseService;

public class MemberService extends BaseService<MemberRepository, Member, String> {
}
