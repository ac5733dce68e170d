package com.brivinia.partner.platform.task.dynamic.utils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BeanUtils {

	/**
	 * 对象属性值复制
	 * 
	 * @param source
	 *            数据源类对象
	 * @param target
	 *            转换目标类对象
	 */
	public static void copyProperties(Object source, Object target) {
		// Copies superclass fields by default and ignores no names.
		copyProperties(source, target, true, new String[] {});
	}

	/**
	 * 对象属性值复制，并且可递归的复制属性的父属性值进行复制，无内存拷贝
	 * 
	 * @param source
	 *            数据源类
	 * @param target
	 *            目标类
	 * @param copyParentProperties
	 *            是否复制父属性值
	 */
	public static void copyProperties(Object source, Object target, boolean copyParentProperties) {
		copyProperties(source, target, copyParentProperties, new String[] {});
	}

	/**
	 * 
	 * @param source
	 *            数据源类
	 * @param target
	 *            目标类(即拷贝结果对象)
	 *            之间可递归的复制该属性的父属性值，无内存拷贝
	 * @param copyParentProperties
	 *            是否复制父属性值
	 * @param ignoreProperties
	 *            忽略的属性名
	 */
	public static void copyProperties(Object source, Object target, boolean copyParentProperties,
			String... ignoreProperties) {

		// A null source or target is a silent no-op.
		if (source == null || target == null) {
			return;
		}

		// A null ignore array is treated the same as an empty one.
		List<String> ignores = ignoreProperties == null ? Collections.<String> emptyList()
				: Arrays.asList(ignoreProperties);

		// 利用反射得到属性
		Class classs = source.getClass();

		List<Field> fieldList = new ArrayList<Field>();
		// Only declared fields drive the copy, so a getter with no backing field is never used.
		fieldList.addAll(Arrays.asList(classs.getDeclaredFields()));

		// 如果复制父类属性，最顶层的父类是Object。
		if (copyParentProperties) {
			// getSuperclass returns null above Object, which ends the loop.
			while ((classs = classs.getSuperclass()) != null) {
				fieldList.addAll(Arrays.asList(classs.getDeclaredFields()));
			}
		}

		String propertyName = null;

		String getMethodName = null;
		String setMethodName = null;
		Method getMethod = null;
		Method setMethod = null;

		// 进行属性赋值
		for (Field f : fieldList) {
			// A missing or inaccessible accessor skips just this field; the other fields are still
			// copied. An accessor that throws ends the copy.
			try {
				// 应该忽略final、static类型的属性。
				if (f.getModifiers() > 4) {
					continue;
				}
				propertyName = f.getName();

				if (ignores != null && ignores.contains(propertyName)) {
					continue;
				}

				// 根据属性取得属性的get方法（非拷贝对象）
				getMethodName = ReflectionUtil.getGetterMethodName(propertyName);
				// A missing public getter throws NoSuchMethodException, and the catch below skips
				// the field.
				getMethod = ReflectionUtil.getMethod(source, getMethodName);

				// 数据源属于该属性的get方法不存在
				if (getMethod == null) {
					continue;
				}

				// 调用数据源拷贝对象属于该属性的get方法
				Object obj = ReflectionUtil.executeMethod(source, getMethod);

				// 数据源属性的值为null时不复制
				if (obj == null) {
					// A null value never overwrites the target, so the target keeps what it had.
					continue;
				}

				// 取得属性的set方法
				setMethodName = ReflectionUtil.getSetterMethodName(propertyName);
				// The setter must take exactly the getter's return type; for example, an Integer
				// getter does not match setX(int).
				setMethod = ReflectionUtil.getMethod(target, setMethodName, getMethod.getReturnType());

				// 目标对象属于该属性的set方法存在。
				if (setMethod != null) {
					ReflectionUtil.executeMethod(target, setMethod, obj);
				}
			} catch (NoSuchMethodException e) {
			} catch (InvocationTargetException e) {
				// the getter or setter itself failed: the copy is not complete
				throw new IllegalStateException("复制属性失败:" + propertyName, e.getTargetException());
			} catch (IllegalAccessException e) {
			}
		}
	}

	public static void main(String[] args) throws NoSuchMethodException, IllegalAccessException,
			InvocationTargetException {

	}
}
