package com.brivinia.partner.platform.task.dynamic.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectionUtil {
	/**
	 * get方法名
	 * 
	 * @param propertyName
	 *            属性名称
	 * @return 对应的get方法名称
	 */
	public static String getGetterMethodName(String propertyName) {
		char[] chars = propertyName.toCharArray();
		// Expects the first character to be a lowercase ASCII letter; subtracting 32 uppercases
		// it, e.g. "name" becomes "getName". An empty name throws ArrayIndexOutOfBoundsException.
		chars[0] = (char) (chars[0] - 32);
		propertyName = new String(chars);

		return "get" + propertyName;
	}

	/**
	 * set方法名
	 * 
	 * @param propertyName
	 *            属性名称
	 * @return 对应的set方法名称
	 */
	public static String getSetterMethodName(String propertyName) {
		char[] chars = propertyName.toCharArray();
		// Same first-letter rule as the getter, e.g. "name" becomes "setName".
		chars[0] = (char) (chars[0] - 32);
		propertyName = new String(chars);

		return "set" + propertyName;
	}

	/**
	 * 得到obj的methodName对应的方法，其属性参数为paramsType
	 * 
	 * @param obj
	 *            执行对象
	 * @param methodName
	 *            方法名称
	 * @param paramsType
	 *            参数类型
	 * @return 对应的方法对象
	 * @throws NoSuchMethodException
	 */
	public static Method getMethod(Object obj, String methodName, Class... paramsType) throws NoSuchMethodException {
		// Finds only public methods, inherited ones included, with exactly these parameter types.
		// It throws NoSuchMethodException and never returns null.
		return obj.getClass().getMethod(methodName, paramsType);
	}

	/**
	 * 反射方法调用
	 * 
	 * @param obj
	 *            反射方法所属对象
	 * @param method
	 *            方法对象
	 * @param args
	 *            方法参数
	 * @return 方法处理返回值
	 */
	public static Object executeMethod(Object obj, Method method, Object... args)
			throws InvocationTargetException, IllegalAccessException {

		return method.invoke(obj, args);

	}

}
