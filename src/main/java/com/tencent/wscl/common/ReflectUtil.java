package com.tencent.wscl.common;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectUtil {
    
    /**
	 * 通过反射创建出一个对象
	 * 
	 * @param className
	 * @param argument
	 * @param argTypes
	 * @return
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
    public static Object newInstance(String className, Object[] argument,
            Class[] argTypes) throws ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException {
        // getConstructor matches only public constructors, with exactly these argTypes. Every
        // reflection exception propagates to the caller.
        Class c = Class.forName(className);
        Constructor constructor = c.getConstructor(argTypes);
        return constructor.newInstance(argument);
    }
    
    /**
	 * 通过反射调用static方法
	 * 
	 * @param className
	 * @param methodName
	 * @param argument
	 * @param argTypes
	 * @return
	 * @throws ClassNotFoundException
	 */
    public static Object invokeStaticMethod(String className,
            String methodName, Object[] argument, Class[] argTypes) throws ClassNotFoundException {
        // Only ClassNotFoundException propagates. Lookup and invocation failures are logged and
        // return null, indistinguishable from a method that returns null.
        Class clazz = Class.forName(className);
        
        Object result = null;
        try {
            // getDeclaredMethod finds methods declared on this class of any visibility, but not
            // inherited ones.
            Method method = clazz.getDeclaredMethod(methodName, argTypes);
            // For a static method the receiver is ignored, so passing clazz has no effect.
            result = method.invoke(clazz, argument);
        } catch (Exception e) {
            PLog.e("ReflectUtil", "invokeStaticMethod getDeclaredMethod e=" + e.toString());
        }
        return result;
    }
}
