/*
 * Callback for server-side rule checks: validateData treats any reply other than "success" as the
 * error message.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler.helper;

import com.alvovia.datasong.client.plus.model.RuleInfo;

import java.util.List;

@FunctionalInterface
public interface RuleCallback {
    String validate(List<RuleInfo> ruleInfoList);
}
