/*
 * Registers enum constants at runtime under one interface or base type given at construction.
 * Callers either pass a ready instance or pass a class and constructor arguments. In the second
 * case the public constructors are scanned for one whose parameter count matches and whose
 * arguments all convert through BeanHelpper.typeCast. Every accepted instance goes into the
 * EnumSerialManager for the configured type. A DynamicEnumSupport instance also gets that manager
 * injected so it can serialize. Type mismatches raise IllegalArgumentException, and creation or
 * registration errors are wrapped in DynamicEnumConfigFail.
 */
package com.tordato.core.enums;

import com.tordato.core.util.BeanHelpper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 动态添加Enum的实现
 */
public class DynamicEnumTypeConfig {
    private static final Log logger=LogFactory.getLog(DynamicEnumTypeConfig.class);

    private Class enumType;

    /**
     * 创建动态增加Enum的应用上下文
     * @param interfaceEnumType Class 不能为null
     */
    public DynamicEnumTypeConfig(Class interfaceEnumType) {
        if (interfaceEnumType == null) {
            throw new IllegalArgumentException("interfaceEnumType not be NULL.");
        }
        // Every registration below uses this type to choose the registry, not the instance's
        // concrete class.
        enumType = interfaceEnumType;
    }

    public Class getEnumClass() {
        return enumType;
    }

    /**
     * <pre>
     *    登记Enum实例。实现的类为EnumType的子类
     * </pre>
     * @param enumIntance SerializableEnum
     */
    public void configEnum(SerializableEnum enumIntance) {
        // Rejects instances outside the configured type before anything is put into the registry.
        if (!enumType.isAssignableFrom(enumIntance.getClass())) {
            throw new IllegalArgumentException(enumIntance.getClass().getName()
                                               + " is not implement " + enumType.getName());
        }
        EnumSerialManager enumSerialManager = EnumSerialManager.
            getInstance(enumType);
        enumSerialManager.put(enumIntance);
        // Only dynamic instances receive the manager; writeExternal and readResolve in
        // DynamicEnumSupport depend on it.
        if (enumIntance instanceof DynamicEnumSupport) {
            DynamicEnumSupport supportEnum = (DynamicEnumSupport) enumIntance;
            supportEnum.setManager(enumSerialManager);
        }

    }

    /**
     * <pre>
     * 根据给定的设置参数创建SerialEnum的实例,如果创建成功将自动登记到 EnumSerialManager。实现的类为EnumType的子类
     * </pre>
     *
     * @param implementEnumTypeClass Class
     * @param arguments Object[]
     * @return SerializableEnum
     */
    public SerializableEnum configEnum(Class implementEnumTypeClass,
                                       Object[] arguments) {
        if (!enumType.isAssignableFrom(implementEnumTypeClass)) {
            throw new IllegalArgumentException(implementEnumTypeClass.getName()
                                               + " is not implement " +
                                               enumType.getName());
        }
        // The configured type alone may not imply SerializableEnum, so this check ensures the cast
        // in createInstance holds.
        if (!SerializableEnum.class.isAssignableFrom(implementEnumTypeClass)) {
            throw new IllegalArgumentException(implementEnumTypeClass.getName()
                                               + " must implement " +
                                               SerializableEnum.class.getName());
        }
        Constructor[] constructors = implementEnumTypeClass.getConstructors();
        // The first constructor whose parameter count matches and whose arguments all convert is
        // used, so with several candidates the outcome depends on the order reflection returns
        // them in.
        for (int i = 0; i < constructors.length; i++) {
            Constructor constructor = constructors[i];
            if (Modifier.isPublic(constructor.getModifiers())) {
                Class[] parameterTypes = constructor.getParameterTypes();
                // For example, three arguments only try constructors that take exactly three
                // parameters.
                if (parameterTypes.length == arguments.length) {
                    Object[] args = convert(arguments, parameterTypes);
                    // A null result means some argument failed to convert; the loop moves on to
                    // the next constructor.
                    if (args != null) {
                        return createInstance(implementEnumTypeClass,
                                              constructor, args);
                    }
                }
            }
        }
        // Reached when no constructor matched both count and conversion.
        throw new IllegalArgumentException("can't creat Instance with " +
                                           implementEnumTypeClass.getName());

    }

    private SerializableEnum createInstance(Class implementEnumTypeClass,
                                            Constructor constructor,
                                            Object[] args) throws
        DynamicEnumConfigFail {
        try {
            // Exceptions thrown by the constructor, a failed cast or a failed registration are all
            // caught below and rethrown as DynamicEnumConfigFail.
            SerializableEnum e = (SerializableEnum) constructor.newInstance(
                args);
            EnumSerialManager enumSerialManager = EnumSerialManager.
                getInstance(enumType);
            enumSerialManager.put(e);
            if (e instanceof DynamicEnumSupport) {
                DynamicEnumSupport supportEnum = (DynamicEnumSupport) e;
                supportEnum.setManager(enumSerialManager);
            }
            return e;
        }
        catch (Exception ex) {
            throw new DynamicEnumConfigFail("config " +
                                            implementEnumTypeClass +
                                            " instance fail.", ex);
        }
    }

    /**
     * Converts each input to the parameter type at the same index; the arrays are assumed to be of
     * equal length, as the caller checks.
     */
    private Object[] convert(Object[] inputs,
                             Class[] target) {
        Object[] result = new Object[inputs.length];
        for (int i = 0; i < result.length; i++) {
            try {
                result[i] = BeanHelpper.typeCast(target[i], inputs[i]);
            }
            catch (Exception ex) {
                logger.warn("convert date fail "+ ex.getMessage());
                // A single failed conversion rejects the whole constructor rather than passing a
                // partial array.
                return null;
            }
        }

        return result;
    }
}
