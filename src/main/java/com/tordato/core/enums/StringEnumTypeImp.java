/*
 * Base for string-coded enum constants; each constant with a non-empty value is registered in its
 * class's EnumSerialManager at construction. Serialization writes the value and the enum class,
 * and readResolve replaces the deserialized copy with the registered constant. Ordering follows
 * registration order, not the string.
 */
package com.tordato.core.enums;

import com.tordato.core.util.MessageResource;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;

public abstract class StringEnumTypeImp extends BaseSerializableEnumImp
        implements Externalizable, Comparable, StringEnum {

    private static final long serialVersionUID = -685231848828671364L;

    private final transient MessageResource getter;

    private String value;
    private EnumSerialManager manager;
    /**
     * Registration position taken from the manager's size just after this constant is added, so
     * the first constant gets 1 and the second gets 2; unregistered constants get
     * Integer.MIN_VALUE.
     */
    private transient int serialIndex;

    protected StringEnumTypeImp() {
        this("", "", null);
    }

    protected StringEnumTypeImp(String storeValue, String resourceKey,
                                MessageResource messageResource) {
        this(storeValue, resourceKey, messageResource, null);
    }


    protected StringEnumTypeImp(String storeValue, String resourceKey,
                                MessageResource messageResource, Class aEnumClass) {
        // The superclass receives "" for a null value while this.value keeps the null, which
        // isNeedAddToEnumSerialManager then declines to register.
        super(storeValue == null ? "" : storeValue, resourceKey);

        this.value = storeValue;

        aEnumClass = EnumSerialManager.findEnumClass(aEnumClass, this);

        this.getter =
                messageResource == null ? MessageResource.noConvert : messageResource;

        this.manager =
                isNeedAddToEnumSerialManager() ?
                        EnumSerialManager.putStringEnumObject(aEnumClass, this) : null;

        this.serialIndex = manager == null ? Integer.MIN_VALUE :
                manager.itemSize();

    }

    protected boolean isNeedAddToEnumSerialManager() {
        return value != null && value.length() > 0;
    }

    public String getDisplayText() {
        return getter.convert(getResourceKey());
    }

    public Class getEnumClass() {
        return manager.getEnumClass();
    }

    /**
     * serialIndex is transient and is not restored here, but readResolve returns the registered
     * constant, which carries its index.
     */
    public void readExternal(ObjectInput in) throws IOException,
            ClassNotFoundException {

        this.value = (String) in.readObject();
        this.manager = EnumSerialManager.getInstance((Class) in.readObject());

    }

    public void writeExternal(ObjectOutput out) throws IOException {

        out.writeObject(this.value);
        out.writeObject(getEnumClass());
    }

    protected final Object readResolve() throws ObjectStreamException {
        final SerializableEnum lookup = manager.lookup(value);
        if (lookup == null) {
            throw new EnumObjectNotFound(getEnumClass().getName(), this.value);
        }
        return lookup;
    }

    /**
     * Subtracts registration indexes, e.g. the second registered against the first gives 1; the
     * argument must be a StringEnumTypeImp.
     */
    public int compareTo(Object o) {
        final StringEnumTypeImp other = (StringEnumTypeImp) o;
        final int indexOther = other.serialIndex;
        final int index = this.serialIndex;
        return index - indexOther;
    }

    public String getStringValue() {
        return this.getValue();
    }

}
