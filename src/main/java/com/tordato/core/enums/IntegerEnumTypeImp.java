/*
 * Base for int-coded enum constants: each constructor stores the int and resolves the registry
 * class. When the value is non-negative, the constructor also registers the constant with its
 * EnumSerialManager. Serialization writes only the int and the enum class; readExternal restores
 * them and readResolve swaps the stream copy for the registered constant. Display text comes from
 * the resource key through the given MessageResource.
 */
package com.tordato.core.enums;

import com.tordato.core.util.MessageResource;
import com.tordato.core.util.NumberUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;

public abstract class IntegerEnumTypeImp extends BaseSerializableEnumImp
        implements Comparable, IntEnum, Externalizable {

    private static final long serialVersionUID = 184952839459343L;

    private final transient MessageResource getter;

    private int value;
    private transient EnumSerialManager manager;

    /**
     * Integer.MIN_VALUE is negative, so this path does not register; readExternal later fills in
     * the value and the manager.
     */
    protected IntegerEnumTypeImp() {
        this(Integer.MIN_VALUE, "", null);
    }

    protected IntegerEnumTypeImp(int storeValue, String resourceKey,
                                 MessageResource messageResource) {
        this(storeValue, resourceKey, messageResource, null);
    }

    protected IntegerEnumTypeImp(int storeValue, String resourceKey,
                                 MessageResource messageResource, Class aEnumClass) {
        super(NumberUtils.valueOf(storeValue), resourceKey);

        this.getter =
                messageResource != null ? messageResource : MessageResource.noConvert;
        this.value = storeValue;
        aEnumClass = EnumSerialManager.findEnumClass(aEnumClass, this);

        this.manager = isNeedAddToEnumSerialManager() ?
                EnumSerialManager.putIntEnumObject(aEnumClass, this) : null;
    }


    /**
     * Negative codes stay out of the registry; subclasses may override to change which constants
     * register.
     */
    protected boolean isNeedAddToEnumSerialManager() {
        return getInt() >= 0;
    }

    public String getDisplayText() {
        return getter.convert(getResourceKey());
    }

    public Class getEnumClass() {
        return manager.getEnumClass();
    }

    EnumSerialManager getManager() {
        return manager;
    }

    /**
     * Reads in the order writeExternal wrote: the int first, then the Class.
     */
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {
        setValue(in.readInt());

        manager = EnumSerialManager.getInstance((Class) in.readObject());
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(getInt());
        out.writeObject(getEnumClass());
    }

    /**
     * Returns the registered constant for the stored code, so deserialization yields that
     * registered instance instead of the stream copy.
     */
    protected final Object readResolve() throws ObjectStreamException {
        final SerializableEnum lookup = manager.lookup(new Integer(getInt()));
        if (lookup == null) {
            throw createException(getInt());
        }
        return lookup;
    }

    void setValue(int value) {
        this.value = value;
    }

    public int compareTo(Object o) {
        return EnumUtil.compare(this, (IntEnum) o);
    }

    public int getInt() {
        return value;
    }

    public int toInt() {
        return value;
    }

    protected EnumObjectNotFound createException(final int intValue) {
        return new EnumObjectNotFound(manager.getEnumClass().getName(),
                intValue);
    }

}
