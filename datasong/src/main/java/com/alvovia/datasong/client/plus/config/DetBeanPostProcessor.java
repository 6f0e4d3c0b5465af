/*
 * Spring bean post-processor that works in two stages. At construction it scans the configured
 * base packages and relaxes autowiring on each class it finds, through BeanPostProcessorUtils.
 * After each bean is initialized, it hands that bean to createDetAutowriedBean. Failures in either
 * stage are only printed, so startup goes on.
 */
package com.alvovia.datasong.client.plus.config;

import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.utils.BeanPostProcessorUtils;
import com.alvovia.datasong.client.plus.utils.CollectionUtils;
import com.alvovia.datasong.client.plus.utils.ScannerUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

@Deprecated
public class DetBeanPostProcessor implements BeanPostProcessor {
	private DetProps detProps;

	public DetBeanPostProcessor(DetProps detProps) {
		this.detProps = detProps;
		// The LinkedHashSet drops a class found twice by overlapping package scans and keeps the
		// order in which classes were found.
		Set<Class<?>> classSet = new LinkedHashSet<>();
		List<String> packages = DetProps.getBasePackages();
		if(!CollectionUtils.isEmpty(packages)) {
			for(String packageName : packages) {
				classSet.addAll(ScannerUtils.getClasses(packageName));
			}
		}
		if(!CollectionUtils.isEmpty(classSet)) {
			for(Class<?> clazz : classSet) {
				// Errors are caught per class, so one failing class does not skip the rest; the
				// console message points to the DetAutowired annotation instead.
				try {
					BeanPostProcessorUtils.setAutowiredRequiredFalse(detProps, clazz);
				} catch (Exception e) {
					e.printStackTrace();
					System.out.println("修改DetRepository autowired = false 失败，请使用DetAutowired注解");
				}
			}
		}
	}

	public void setDetProps(DetProps detProps) {
		this.detProps = detProps;
	}

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		// Reflection errors are only printed, and the same bean object is returned either way.
		try {
			BeanPostProcessorUtils.createDetAutowriedBean(bean, detProps);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		return bean;
	}
}
