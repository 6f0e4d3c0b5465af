/*
 * Data holder for one server-side validation rule: its rule type, field, value and header.
 */
package com.alvovia.datasong.client.plus.model;

import com.alvovia.templet.view.validator.ServerRuleType;

public class RuleInfo {
	/**
	 * The type defaults to distinct only through the no-arg constructor; the four-argument
	 * constructor stores whatever it is given, null included.
	 */
	private ServerRuleType type = ServerRuleType.distinct;
	private String field;
	private Object val;
	private String header;

	/**
	 * The accessor pair is named for serverRuleType, while the field itself is named type.
	 */
	public ServerRuleType getServerRuleType() {
		return type;
	}

	public void setServerRuleType(ServerRuleType serverRuleType) {
		this.type = serverRuleType;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public Object getVal() {
		return val;
	}

	public void setVal(Object val) {
		this.val = val;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public RuleInfo(ServerRuleType serverRuleType, String field, Object val, String header) {
		this.type = serverRuleType;
		this.field = field;
		this.val = val;
		this.header = header;
	}

	public RuleInfo() {
	}
}
