/*
 * Holds the client's connection target, proxy style, scan packages and isolation level in static
 * fields. Every DetProps instance and every static caller therefore share one configuration, and a
 * single setter call changes it for all of them.
 */
package com.alvovia.datasong.client.plus.model;

import com.alvovia.datasong.client.plus.transaction.model.Isolation;

import java.util.Arrays;
import java.util.List;

public class DetProps {

	public enum ProxyType{
		JDK,
		CGLIB
	}

	//Datasong服务ip和端口
	private static String port;
	private static String ip;
	private static String dbName;

	//动态代理方式
	private static ProxyType proxyType = ProxyType.JDK;

	//扫描的包
	private static List<String> basePackages = Arrays.asList("com.alvovia");

	//调用Datasong服务的事务隔离级别
	private static Isolation isolation = Isolation.NONE;

	//代理的包
	private static String[] repositoryPackages = {"com.alvovia"};

	public static String getPort () {
		return port;
	}

	public static void setPort(String port) {
		DetProps.port = port;
	}

	public static String getIp () {
		return ip;
	}

	public static void setIp(String ip) {
		DetProps.ip = ip;
	}

	public static String getDbName() {
		return dbName;
	}

	public static void setDbName(String dbName) {
		DetProps.dbName = dbName;
	}

	/**
	 * Returns JDK when the proxy type was never set.
	 */
	public static ProxyType getProxyType() {
		return proxyType;
	}

	public static void setProxyType(ProxyType proxyType) {
		DetProps.proxyType = proxyType;
	}

	/**
	 * Returns the stored list itself. The default list comes from Arrays.asList, which is
	 * fixed-size, so adding to it throws UnsupportedOperationException.
	 */
	public static List<String> getBasePackages() {
		return basePackages;
	}

	public static void setBasePackages(List<String> basePackages) {
		DetProps.basePackages = basePackages;
	}

	public static Isolation getIsolation() {
		return isolation;
	}

	public static void setIsolation(Isolation isolation) {
		DetProps.isolation = isolation;
	}

	/**
	 * Returns the live array, so writing into it changes the configuration that every caller sees.
	 */
	public static String[] getRepositoryPackages() {
		return repositoryPackages;
	}

	public static void setRepositoryPackages(String[] repositoryPackages) {
		DetProps.repositoryPackages = repositoryPackages;
	}
}
