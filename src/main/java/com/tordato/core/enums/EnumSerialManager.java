/*
 * Keeps one registry per enum class that maps each constant's serializable code to the constant,
 * in registration order. Enum constructors call the put*EnumObject methods, which resolve an
 * anonymous subclass to its superclass and check that the class implements the matching enum
 * interface. They then have getInstance create or return that class's manager, and put stores the
 * constant. EnumUtil and the implementation classes read the registry through findManager, lookup
 * and listAll. format and convertToObject turn a constant into its code text and back, and query
 * filters constants by their property maps.
 */
package com.tordato.core.enums;

import com.tordato.core.util.ClassUtil;
import com.tordato.core.util.DataParser;
import com.tordato.core.util.Mappedable;
import com.tordato.core.util.QueryableDataListResolver;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

class EnumSerialManager implements
        QueryableDataListResolver, DataParser {
    /**
     * Shared by all enum classes and maps each enum Class to its manager; getInstance locks on
     * this map while creating managers.
     */
    private static final Map instanceMap = new HashMap();

    private final Class enumClass;
    /**
     * Maps each code to its constant; LinkedHashMap keeps registration order for getAll and
     * listAll, and a repeated code replaces the earlier constant but keeps its position.
     */
    private final LinkedHashMap iMap = new LinkedHashMap();

    /**
     * Counts distinct codes, so re-registering an existing code does not raise it;
     * StringEnumTypeImp takes this count as a registration index.
     */
    int itemSize() {
        return iMap.size();
    }

    private EnumSerialManager(Class enumClass) {

        this.enumClass = enumClass;
    }

    /**
     * Rejects a constant that is not an instance of the managed class, so every value in iMap can
     * be cast to enumClass.
     */
    void put(SerializableEnum senum) {
        if (enumClass.isAssignableFrom(senum.getClass()) == false) {
            throw new IllegalArgumentException(senum + " must be instace of " + senum.getClass().getName());
        }
        iMap.put(senum.getSerializableCode(), senum);
    }

    public SerializableEnum getEnumObject(Serializable keyCode) {
        return (SerializableEnum) iMap.get(keyCode);
    }

    /**
     * Unlike getEnumObject, an unknown code raises EnumObjectNotFound with the class name and the
     * code's text, so this never returns null.
     */
    public SerializableEnum lookup(Serializable keyCode)
            throws EnumObjectNotFound {
        SerializableEnum enumObject = getEnumObject(keyCode);
        if (enumObject == null) {
            throw new EnumObjectNotFound(getEnumClass().getName(), String.valueOf(keyCode));
        }
        return enumObject;
    }

    /**
     * The array's runtime component type is enumClass, so callers can cast it to the concrete enum
     * array type; with nothing registered it is empty.
     */
    SerializableEnum[] listAll() {

        return (SerializableEnum[]) iMap.values().toArray(
                (Object[]) Array.newInstance(enumClass, iMap.size()));
    }

    /**
     * Lookup and insert happen under one lock, so two threads cannot create two managers for the
     * same class; later calls return the first instance.
     */
    public final static EnumSerialManager getInstance(Class enumClass) {
        synchronized (instanceMap) {
            EnumSerialManager instance = findManager(enumClass);
            if (instance == null) {
                instance = new EnumSerialManager(enumClass);
                instanceMap.put(enumClass, instance);
            }
            return instance;
        }
    }

    public final static EnumSerialManager findManager(Class enumClass) {
        EnumSerialManager instance =
                (EnumSerialManager) instanceMap.get(enumClass);
        return instance;
    }

    /**
     * A null class falls back to the object's runtime class, and an anonymous class (such as a
     * constant with a body) is replaced by its superclass so all constants share one manager.
     */
    final static Class getEnumClass(Class enumClass,
                                    SerializableEnum enumObject) {

        enumClass = enumClass == null ? enumObject.getClass() : enumClass;
        if (ClassUtil.isAnonymityClass(enumClass)) {

            enumClass = enumClass.getSuperclass();
        }
        return enumClass;
    }

    private final static EnumSerialManager putEnumObject(Class aEnumClass,
                                                         SerializableEnum senum) {
        EnumSerialManager instance = getInstance(aEnumClass);
        instance.put(senum);
        return instance;
    }

    final static Class findEnumClass(Class aEnumClass,
                                     Object enumInstance) {
        if (aEnumClass == null) {
            aEnumClass = enumInstance.getClass();
        }
        if (ClassUtil.isAnonymityClass(aEnumClass)) {//如果是匿名类,就把此类的父类作为源类
            aEnumClass = aEnumClass.getSuperclass();
        }
        return aEnumClass;
    }

    final static EnumSerialManager putIntEnumObject(Class intEnumClass,
                                                    IntEnum intEnum) {
        intEnumClass = findEnumClass(intEnumClass, intEnum);
        if (IntEnum.class.isAssignableFrom(intEnumClass) == false) {
            throw new IllegalArgumentException("[" + intEnumClass.getName() +
                    " ] Int Enum Class must implement " + "IntEnum.class!!");
        }
        return putEnumObject(intEnumClass, intEnum);
    }

    final static EnumSerialManager putStringEnumObject(
            Class stringEnumClass,
            StringEnum stringEnum) {
        stringEnumClass = findEnumClass(stringEnumClass, stringEnum);

        if (StringEnum.class.isAssignableFrom(stringEnumClass) == false) {
            throw new IllegalArgumentException("[" + stringEnumClass.getName() +
                    " ] String Enum Class must implement StringEnum.class!!");
        }
        return putEnumObject(stringEnumClass, stringEnum);
    }

    final static EnumSerialManager putCharEnumObject(Class charEnumClass,
                                                     CharEnum charEnum) {
        charEnumClass = findEnumClass(charEnumClass, charEnum);
        if (CharEnum.class.isAssignableFrom(charEnumClass) == false) {
            throw new IllegalArgumentException("[" + charEnumClass.getName() +
                    " ] Char Enum Class must implement CharEnum.class!!");
        }
        return putEnumObject(charEnumClass, charEnum);
    }

    // ////////////////////////////////////////
    // implements DataParser/DataListResolver

    public Class getEnumClass() {
        return enumClass;
    }

    public List getAll() {
        return new ArrayList(iMap.values());
    }

    /**
     * Resolver form of lookup: an unknown code gives null instead of an exception; the key must be
     * Serializable.
     */
    public Object getItem(Object key) {
        try {
            return lookup((Serializable) key);
        } catch (EnumObjectNotFound e) {
            return null;
        }
    }

    /**
     * Inverse of convertToObject: null formats as the empty string, otherwise the code's text,
     * e.g. an IntEnum with code 3 gives "3".
     */
    public String format(Object object) {
        return object == null ? "" :
                String.valueOf(((SerializableEnum) object).getSerializableCode());
    }

    /**
     * Text for an IntEnum must be a decimal integer or new Integer throws NumberFormatException; a
     * CharEnum uses only the first character ("AB" looks up 'A'); string and plain serializable
     * enums look up the text itself. Unknown codes give null.
     */
    public Object convertToObject(String text) throws ParseException {
        if (text == null || text.length() == 0) {
            return null;
        }
        if (IntEnum.class.isAssignableFrom(enumClass)) {
            return getEnumObject(new Integer(text));
        }
        if (StringEnum.class.isAssignableFrom(enumClass)) {
            return getEnumObject(text);
        }
        if (CharEnum.class.isAssignableFrom(enumClass)) {
            return getEnumObject(new Character(text.charAt(0)));
        }
        if (SerializableEnum.class.isAssignableFrom(enumClass)) {
            return getEnumObject(text);
        }
        throw new AssertionError();

    }

// impl query  options by key-value pair
    public List query(String mode, String queryString) {
        // Only the OPTIONS_REG_MATCH mode, compared case-insensitively, on a Mappedable class is
        // served; anything else throws UnsupportedOperationException. queryString is compiled as a
        // regex, e.g. "color=re.*" keeps a constant whose properties map color to red.
        if (SerializableEnum.QUERY_MODE_OPTION_MATCH.equalsIgnoreCase(mode)) {
            if (Mappedable.class.isAssignableFrom(getEnumClass())) {
                final List all = getAll();
                final List out = new ArrayList(all.size());
                final Pattern pattern = Pattern.compile(queryString);
                for (int iSize = all.size(), i = 0; i < iSize; ++i) {
                    Mappedable e = (Mappedable) all.get(i);
                    if (matchKeyValueMode(pattern, e.getProperties())) {
                        out.add(e);
                    }
                }
                return out;
            } else {
                throw new UnsupportedOperationException(getEnumClass().getName() +
                        " unsuppered Mappedable Interface");
            }
        } else {
            throw new UnsupportedOperationException(getEnumClass().getName() +
                    " unsuppered query Mode  " + mode);
        }
    }

    /**
     * A missing or empty property map never matches.
     */
    private final boolean matchKeyValueMode(Pattern pattern, Map properties) {
        boolean match = false;
        if (properties == null) {
            return match;
        }

        for (Iterator iterator = properties.entrySet().iterator(); iterator.hasNext(); ) {
            final Map.Entry entry = (Map.Entry) iterator.next();
            final Object key = entry.getKey();
            final Object value = entry.getValue();
            // matches() needs the whole "key=value" string to match, not a substring; the loop
            // stops at the first entry that matches.
            match = pattern.matcher(key + "=" + value).matches();
            if (match) {
                break;
            }
        }
        return match;
    }

}
