/*
 * Builds the Spring context the plus tests run in, with a registry post-processor that makes
 * repository proxies and a MemberService bean. Settings live in static DetProps fields, so start
 * writes them before each refresh and every later context sees the latest values.
 */
package com.alvovia.datasong.plus;

import com.alvovia.datasong.StandIn;
import com.alvovia.datasong.client.plus.config.MyBeanDefinitionRegistryPostProcessor;
import com.alvovia.datasong.client.plus.model.DetProps;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * A Spring context with the plus layer: repositories of this package as proxies of the given
 * type, against the stand-in.
 */
@Configuration
public class PlusContext {
    public static final String DB = "plusjobs";

    @Bean
    public static MyBeanDefinitionRegistryPostProcessor repositories() {
        return new MyBeanDefinitionRegistryPostProcessor(new DetProps());
    }

    @Bean
    public MemberService memberService() {
        return new MemberService();
    }

    /** Starts the configurations given, or else this one. */
    public static AnnotationConfigApplicationContext start(DetProps.ProxyType proxyType, Class<?>... configurations) {
        DetProps.setIp("127.0.0.1");
        DetProps.setPort(String.valueOf(StandIn.port()));
        DetProps.setDbName(DB);
        DetProps.setProxyType(proxyType);
        // Scanning all of "com.alvovia" is expected to produce exactly one repository bean, which
        // RepositoryTest checks.
        DetProps.setRepositoryPackages(new String[]{"com.alvovia"});
        AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
        context.register(configurations.length > 0 ? configurations : new Class<?>[]{PlusContext.class});
        context.refresh();
        return context;
    }
}
