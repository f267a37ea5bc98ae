/*
 * Holds an enum constant whose value is one char, with its display text translated through a
 * MessageResource. The constructor registers each instance whose char is '0' or above with the
 * EnumSerialManager for its enum class. Serialization writes only the char and the enum class.
 * readResolve then swaps the stream copy for the registered constant.
 */
package com.tordato.core.enums;

import com.tordato.core.util.MessageResource;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;
import java.util.Map;

public abstract class CharEnumTypeImp extends BaseSerializableEnumImp
    implements Comparable, CharEnum, Externalizable {

    private static final long serialVersionUID = 7736910905875521497L;

    private final transient MessageResource getter;
    private transient EnumSerialManager manager;

    private char storeValue;

    /**
     * Needed by Externalizable. The char '\0' lies below '0', so this placeholder stays out of the
     * registry.
     */
    protected CharEnumTypeImp() {
        this('\0', "", null);
    }


    protected CharEnumTypeImp(char value, String key, MessageResource mr) {
        this(value, key, mr, null);
    }

    protected CharEnumTypeImp(char value, String key, MessageResource mr,
        Class enumClass) {
        super(new Character(value), key);
        // With no MessageResource, noConvert is used, so getDisplayText never dereferences null.
        this.getter = (mr == null ? MessageResource.noConvert : mr);
        enumClass = EnumSerialManager.findEnumClass(enumClass, this);
        storeValue = value;

        // Chars below '0' are not registered and get no manager, so getEnumClass and readResolve
        // have no registry on those instances.
        manager = isNeedAddToEnumSerialManager() ?
            EnumSerialManager.putCharEnumObject(enumClass, this) : null;
    }

    protected boolean isNeedAddToEnumSerialManager() {
        return storeValue >= '0';
    }

    public String getDisplayText() {
        return getter.convert(getResourceKey());
    }

    /**
     * Always null here, so options added through setOption are not exposed for char enums.
     */
    public Map getProperties() {
        return null;
    }

    public Class getEnumClass() {
        return manager.getEnumClass();
    }

    public void readExternal(ObjectInput in) throws IOException,
        ClassNotFoundException {
        storeValue = in.readChar();
        // Must read in the same order writeExternal writes: the char first, then the enum class
        // used to find the registry.
        manager = EnumSerialManager.getInstance((Class) in.readObject());
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeChar(getCharValue());
        out.writeObject(getEnumClass());
    }

    /**
     * Returns the registered constant for the stored char, so a deserialized value is the same
     * instance as the one built at startup.
     */
    protected final Object readResolve() throws ObjectStreamException {
        return manager.lookup(new Character(storeValue));
    }

    /**
     * The argument is cast to CharEnum, so any other type throws ClassCastException.
     */
    public int compareTo(Object obj) {
        return EnumUtil.compare(this, (CharEnum) obj);
    }
    public char getCharValue() {
        return storeValue;
    }
}
