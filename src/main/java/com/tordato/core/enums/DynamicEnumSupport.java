/*
 * Serves as the base for enum constants created at runtime instead of as static fields. The serial
 * key depends on the subclass type: an IntEnum keys on its id, a CharEnum on the first char of its
 * name, and any other class on its name. DynamicEnumTypeConfig injects the manager when it
 * registers an instance. Serialization writes the key and enum class. readResolve then returns the
 * registered instance for that key, or throws EnumObjectNotFound.
 */
package com.tordato.core.enums;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class DynamicEnumSupport implements Externalizable,
                                                    SerializableEnum {
    private static final long serialVersionUID = 4878671350323300222L;
    private static final Log logger=LogFactory.getLog(DynamicEnumSupport.class);

    private EnumSerialManager manager;
    private Serializable key;

    /**
     * id, name and displayText are not serialized; readResolve supplies them by returning the
     * registered instance.
     */
    private transient int id;
    private transient String name;
    private transient String displayText;
    protected DynamicEnumSupport() {
        super();
    }


    /**
     * Package-private and synchronized; DynamicEnumTypeConfig calls it after putting the instance
     * into the registry.
     */
    final synchronized void setManager(EnumSerialManager manager) {
        this.manager = manager;
    }


    protected DynamicEnumSupport(int id, String name,
                                 String displayText) {
        this();
        // setName must run before setId, so that on a class that is both CharEnum and IntEnum the
        // Integer key from setId wins. On a CharEnum alone, name "A" with id 3 yields key 'A'. On
        // an IntEnum alone, it yields key 3.
        setName(name);
        setId(id);
        setDisplayText(displayText);

    }

    protected void setId(int id) {
        if(IntEnum.class.isAssignableFrom(getClass())){
            key=new Integer(id);
        }


        this.id = id;
    }

    protected void setName(String name) {
        if(CharEnum.class.isAssignableFrom(getClass())){
            // An empty name throws StringIndexOutOfBoundsException for a CharEnum.
            key=new Character(name.charAt(0));
        }
        else if(!IntEnum.class.isAssignableFrom(getClass())){
            key=name;
        }
        this.name = name;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }


    public void readExternal(ObjectInput in) throws IOException,
        ClassNotFoundException {
        // Reads in writeExternal's order: the key first, then the enum class that selects the
        // registry.
        setKey((Serializable)in.readObject());
        Class cl=(Class)in.readObject();
        manager=EnumSerialManager.findManager(cl);
        // A class that has no registry fails the read with ClassNotFoundException, so readResolve
        // never runs without a manager.
        if(manager==null){
            throw new ClassNotFoundException("not find EnumSerialManager for "+cl.getName());
        }
    }


    protected void setKey(Serializable key){
        this.key=key;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(getSerializableCode());
        out.writeObject(manager.getEnumClass());

    }


    protected final Object readResolve() throws ObjectStreamException {
        // Looks up the deserialized key in the registry; an unknown key becomes EnumObjectNotFound
        // instead of a stray copy.
        SerializableEnum e = manager.lookup(getSerializableCode());
        if (e == null) {
            throw new EnumObjectNotFound(manager.getEnumClass().getName(), String.valueOf(getSerializableCode()));
        }
        else {
            return e;
        }
    }


    public String getDisplayText() {
        return displayText;
    }

    private transient Map options;

    public Map getProperties() {
    return options==null? null:new LinkedHashMap(options);
}

Map getInitedOptions(){
    if (options == null) {
        options = new LinkedHashMap();
    }
    return options;
}

    /**
     * A repeated key logs a warning naming the enum, and the new value then overwrites the old
     * one.
     */
    protected void setOption(String key, String value) {
        Map o=getInitedOptions();
        if (o.containsKey(key)) {
            logger.warn("repeat Put Option into " + name + ") with key ="
                       + key + " value = " + value);
        }
        o.put(key, value);
    }

    public Serializable getSerializableCode() {
        return key;
    }

    public String getResourceKey() {
        return name;
    }


    public int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
