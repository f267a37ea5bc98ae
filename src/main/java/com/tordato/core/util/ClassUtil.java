package com.tordato.core.util;

import java.lang.invoke.MethodType;

/**
 * 类工具 该类不可被实例化
 */
public final class ClassUtil {
	private ClassUtil() {
	}

	/**
	 * Creates the named class through its public no-arg constructor.
	 */
	public static Object getInstance(String className) throws InstanceInitialException {
		try {
			return Class.forName(className).getConstructor().newInstance();
		} catch (Exception e) {
			throw new InstanceInitialException("can't create instance of " + className, e);
		}
	}

	public static boolean isAnonymityClass(Class cls) {
		return cls.isAnonymousClass();
	}

	/**
	 * A primitive target also accepts its wrapper, so an Integer can go to an int setter.
	 */
	public static boolean isAssignable(Class valueClass, Class target) {
		return primitiveToWrapper(target).isAssignableFrom(valueClass);
	}

	/**
	 * int gives java.lang.Integer; any other class comes back unchanged.
	 */
	public static Class primitiveToWrapper(Class cls) {
		return MethodType.methodType(cls).wrap().returnType();
	}

	/**
	 * Loads and initializes the named class, so its static registrations run.
	 */
	public static void registerClassName(String className) {
		try {
			Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("can't register class " + className, e);
		}
	}
}
