/*
 * Adds repository proxy bean definitions at Spring's registry stage by passing the registry and
 * the held DetProps to BeanDefinitionRegistryUtils.createProxyDet.
 */
package com.alvovia.datasong.client.plus.config;

import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.utils.BeanDefinitionRegistryUtils;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;

public class MyBeanDefinitionRegistryPostProcessor implements BeanDefinitionRegistryPostProcessor {

	private DetProps detProps;

	public MyBeanDefinitionRegistryPostProcessor(DetProps detProps) {
		this.detProps = detProps;
	}

	@Override
	public void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry beanDefinitionRegistry) throws BeansException {
		// This runs before any bean is instantiated, so definitions added here are then created
		// like ordinary beans.
		BeanDefinitionRegistryUtils.createProxyDet(beanDefinitionRegistry, detProps);
	}

	/**
	 * Does no work at the bean-factory stage; all the work happens in the registry callback.
	 */
	@Override
	public void postProcessBeanFactory(ConfigurableListableBeanFactory configurableListableBeanFactory) throws BeansException {

	}
}
