package com.alvovia.datasong.client.plus.transaction.proxy;

import com.alvovia.datasong.client.plus.transaction.StaticInfo;
import com.alvovia.datasong.client.plus.transaction.annotation.Transactional;
import com.alvovia.datasong.client.plus.transaction.model.TransctionInfo;

import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Wraps one target instance in a cglib subclass. Only methods carrying Transactional get a
 * TransctionInfo.
 */
public class TransactionCglibProxy {

    private static Logger logger = LoggerFactory.getLogger(TransactionCglibProxy.class);

    private Object obj;

    private static ExecutorService es = Executors.newCachedThreadPool();


    public TransactionCglibProxy(Object obj){
        this.obj = obj;
    }

    /**
     * create() runs the superclass no-arg constructor, so the target class needs one and must not
     * be final.
     */
    public Object getProxy(){
        // 创建加强器,用来创建动态代理类
        Enhancer enhancer = new Enhancer();

        // 为加强器指定要代理的业务类（即：为下面生成的代理类指定父类
        enhancer.setSuperclass(obj.getClass());

        // 设置回调：对于代理类上所有方法的调用，都会调用callback,而
        // Callback则需要实现intercept（）方法进行拦截
        enhancer.setCallback(new MethodInterceptor() {
            @Override
            public Object intercept(Object proxy, Method method, Object[] args, MethodProxy methodProxy) throws Throwable {

                // Only the annotation declared on the intercepted method counts; it is not looked
                // up elsewhere.
                final Transactional transactional = method.getDeclaredAnnotation(Transactional.class);
                if (transactional != null){

                    // 需要事务配置

                    // proxy	cglib生成的代理对象
                    // method	被代理对象方法
                    // args	    方法入参
                    // methodProxy	代理方法

                    // 获取注解
                    final long timeout = transactional.timeout();

                    // 本地设置事务参数
                    final String tranId = UUID.randomUUID().toString();
                    final long start = System.currentTimeMillis();
                    final TransctionInfo transctionInfo = new TransctionInfo(tranId, timeout, start);
                    // Each annotated call binds its own info to the thread for the call's length,
                    // and at its end gives the thread back the outer call's info, or none.
                    final TransctionInfo outerInfo = StaticInfo.transactionInfoLocal.get();
                    StaticInfo.transactionInfoLocal.set(transctionInfo);

                    // 执行方法
                    Object invoke = null;
                    try{
                        // Calls go to the wrapped obj, not to the proxy's superclass, so calls obj
                        // makes on itself are not intercepted. methodProxy rethrows the target's
                        // own exception.
                        invoke = methodProxy.invoke(obj, args);
                    }catch (Throwable e){
                        throw e;
                    }finally {
                        if (outerInfo == null) {
                            StaticInfo.transactionInfoLocal.remove();
                        } else {
                            StaticInfo.transactionInfoLocal.set(outerInfo);
                        }
                    }
                    return invoke;

                }

                return methodProxy.invoke(obj, args);

            }
        });

        // 根据上面设置的参数生成动态代理对象
        return enhancer.create();
    }
}
