/*
 * Finds repository types in the configured packages and registers a Spring bean definition for
 * each, whose supplier builds a JDK or CGLIB proxy when the bean is created. getDetClasses scans
 * the packages, and createProxyDet registers one definition per class under its canonical name.
 * createProxy picks the proxy kind from DetProps' static proxy type and passes on the entity and
 * id types that get2GenericTypes reads from a generic superclass.
 */
package com.alvovia.datasong.client.plus.utils;

import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.proxy.DetCglibProxy;
import com.alvovia.datasong.client.plus.proxy.DetJdkProxy;
import com.alvovia.datasong.client.plus.repository.DetRepository;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.support.AbstractBeanDefinition;
import org.springframework.beans.factory.support.BeanDefinitionBuilder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;

public class BeanDefinitionRegistryUtils {

    private BeanDefinitionRegistryUtils(){}

    /**
     * 获取包中实现了DetRepository的类
     */
    public static Set<Class<? extends Object>> getDetClasses(String[] packages){
        // Null packages yield an empty set; a class found through several packages appears only
        // once because the results are collected into a set.
        if (packages!=null){
            // Keeps each scanned class assignable to DetRepository, but drops DetRepository
            // itself.
            return Arrays.stream(packages)
                    .flatMap(pack -> ScannerUtils.getClasses(pack).stream())
                    .filter(DetRepository.class::isAssignableFrom)
                    .filter(c -> c != DetRepository.class)
                    .collect(Collectors.toSet());
        }
        return new HashSet<>();
    }

    /**
     * 创建代理类实例并注册到registry
     */
    public static void createProxyDet(BeanDefinitionRegistry registry,
                                      DetProps detProps){
        // 获取所有repository包
        final String[] packages = DetProps.getRepositoryPackages();
        // 获取所有的接口
        final Set<Class<? extends Object>> detClasses = getDetClasses(packages);
        // 创建代理实例对象放入registry
        for (Class detClass : detClasses){
            // The raw Class goes into a typed, effectively final variable the supplier lambda can
            // capture; the lambda runs later, when Spring creates the bean, not during
            // registration.
            final Class<? extends DetRepository> claxx = detClass;

            // 创建bean
            final AbstractBeanDefinition definition = BeanDefinitionBuilder.genericBeanDefinition(detClass,
                    () -> createProxy(claxx, detProps, get2GenericTypes(claxx))).getBeanDefinition();

            // 将类注入bean容器
            registry.registerBeanDefinition(detClass.getCanonicalName(), definition);

        }
    }

    /**
     * The repository proxy of the configured type. types, when given, are the entity and id types
     * that stand in when the repository's own generic interface does not name them; for an
     * interface get2GenericTypes gives none, since its getGenericSuperclass is null.
     */
    static DetRepository createProxy(Class<? extends DetRepository> claxx, DetProps detProps, Type[] types){
        // bean的创建方式
        DetRepository detRepository = null;
        // When types has two or more entries, the first becomes the entity type and the second the
        // id type; a null or shorter array leaves both unset here.
        if (DetProps.ProxyType.JDK.equals(DetProps.getProxyType())){
            final DetJdkProxy detJdkProxy = new DetJdkProxy(claxx, detProps);
            if (types != null && types.length >= 2){
                detJdkProxy.setEntityType(types[0]);
                detJdkProxy.setIdType(types[1]);
            }
            detRepository = (DetRepository)detJdkProxy.getProxy();
        }else if (DetProps.ProxyType.CGLIB.equals(DetProps.getProxyType())){
            final DetCglibProxy detCglibProxy = new DetCglibProxy(claxx, detProps);
            if (types != null && types.length >= 2){
                detCglibProxy.setEntityType(types[0]);
                detCglibProxy.setIdType(types[1]);
            }
            detRepository = (DetRepository)detCglibProxy.getProxy();
        }
        return detRepository;
    }

    /**
     * Returns the second and third type arguments of the class's generic superclass, only when
     * that superclass is parameterized, has more than two arguments, and its first argument is a
     * class assignable to DetRepository; otherwise it returns null.
     */
    static Type[] get2GenericTypes(Class clazz){
        Type[] types = null;
        if (clazz == null){
            return types;
        }
        // 获取第一个类型，判断是否是DetRepository
        Type genericSuperclass = clazz.getGenericSuperclass();
        // Interfaces, Object and primitive types have no generic superclass, so every repository
        // interface returns null here.
        if (genericSuperclass == null){
            return types;
        }else{
            if (!(genericSuperclass instanceof ParameterizedType)){
                return types;
            }
        }
        Type[] type = ((ParameterizedType) genericSuperclass).getActualTypeArguments();
        // For example, a superclass Base<MyRepo, User, Long> passes on to give [User, Long], while
        // Base<User, Long> stops here because it has only two arguments.
        if (type == null || type.length <=2){
            return types;
        }else if (!(type[0] instanceof Class) || !(DetRepository.class.isAssignableFrom((Class<?>) type[0]))){
            return types;
        }
        // 后两个参数直接返回
        types = new Type[2];
        // Copies indices 1 and 2 into positions 0 and 1; any type arguments after index 2 are
        // ignored.
        for (int i=1; i<3; i++){
            types[i-1] = type[i];
        }
        return types;
    }


}
