/*
 * Static helpers over the per-class registries kept by EnumSerialManager. They cover keyed lookups
 * by class and code, null-tolerant comparators for the three enum kinds, and binary searches over
 * arrays the caller has already sorted by code. They also give access to a class's registered
 * constants. All lookups go through findManager, so they only see constants whose constructors
 * have registered them.
 */
package com.tordato.core.enums;

import com.tordato.core.util.QueryableDataListResolver;

import java.io.Serializable;
import java.util.Comparator;

public class EnumUtil {
    private EnumUtil() {
    }


    /**
     * Throws EnumObjectNotFound both when the class has no manager yet and when the code is
     * unknown.
     */
    public final static SerializableEnum getEnum(
            Class enumClass, Serializable keyValue)
            throws EnumObjectNotFound {
        EnumSerialManager manager = EnumSerialManager.findManager(enumClass);
        if (manager == null) {
            throw new EnumObjectNotFound(enumClass.getName(), String.valueOf(keyValue));
        }
        return manager.lookup(keyValue);
    }

    /**
     * Returns null when the class has no manager, when its managed class is not a StringEnum, or
     * when no constant has this value.
     */
    public static final StringEnum getStringEnum(Class enumClass, String keyValue) {
        EnumSerialManager manager = EnumSerialManager.findManager(enumClass);
        if (manager != null) {
            if (StringEnum.class.isAssignableFrom(manager.getEnumClass())) {
                return (StringEnum) manager.getItem(keyValue);
            }
        }
        return null;
    }

    /**
     * Follows getStringEnum's null-on-miss rules; the char is boxed as a Character, the same key
     * type convertToObject builds for char enums.
     */
    public static final CharEnum getCharEnum(Class enumClass, char charValue) {
        EnumSerialManager manager = EnumSerialManager.findManager(enumClass);
        if (manager != null) {
            if (CharEnum.class.isAssignableFrom(manager.getEnumClass())) {
                return (CharEnum) manager.getItem(new Character(charValue));
            }
        }

        return null;
    }

    /**
     * Follows getStringEnum's null-on-miss rules; the int is boxed as an Integer, as
     * IntegerEnumTypeImp.readResolve also does for its lookup.
     */
    public static final IntEnum getIntEnum(Class enumClass, int intValue) {
        EnumSerialManager manager = EnumSerialManager.findManager(enumClass);
        if (manager != null) {

            if (IntEnum.class.isAssignableFrom(manager.getEnumClass())) {
                return (IntEnum) manager.getItem(new Integer(intValue));
            }
        }
        return null;
    }


    public final static Comparator STRING_ENUM_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            return EnumUtil.compare((StringEnum) o1, (StringEnum) o2);
        }
    };
    public final static Comparator CHAR_ENUM_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            return EnumUtil.compare((CharEnum) o1, (CharEnum) o2);
        }
    };
    public final static Comparator INT_ENUM_COMPARATOR = new Comparator() {
        public int compare(Object o1, Object o2) {
            return EnumUtil.compare((IntEnum) o1, (IntEnum) o2);
        }
    };

    /**
     * Nulls sort first; otherwise returns the difference of the char values, e.g. 'A' against 'C'
     * gives -2.
     */
    public final static int compare(CharEnum o1, CharEnum o2) {
        if (o1 == null) {
            return o2 == null ? 0 : -1;
        }
        if (o2 == null) {
            return 1;
        }
        char thisVal = o1.getCharValue();
        char anotherVal = o2.getCharValue();
        return (thisVal - anotherVal);
    }


    /**
     * Nulls sort first and the same instance compares equal. When both are Comparable, their own
     * compareTo decides, which for StringEnumTypeImp is registration order; otherwise the string
     * values compare lexicographically.
     */
    public final static int compare(StringEnum o1, StringEnum o2) {
        if (o1 == null) {
            return o2 == null ? 0 : -1;
        }
        if (o2 == null) {
            return 1;
        }
        if (o1 == o2) {
            return 0;
        }
        if (o1 instanceof Comparable && o2 instanceof Comparable) {
            return ((Comparable) o1).compareTo(o2);
        } else {
            return o1.getStringValue().compareTo(o2.getStringValue());
        }
    }

    /**
     * Both arguments must be non-null; returns the difference of the int values, e.g. 5 against 2
     * gives 3.
     */
    public final static int compare(IntEnum o1, IntEnum o2) {
        int v1 = o1.getInt();
        int v2 = o2.getInt();
        return v1 - v2;
    }

    /**
     * Binary search that needs the array sorted ascending by getInt(), as INT_ENUM_COMPARATOR
     * orders it; returns the matching constant or null.
     */
    public final static IntEnum findEnumType(
            IntEnum[] sortedBaseIntegerEnumTypes,
            int intValue) {
        int low = 0;
        int high = sortedBaseIntegerEnumTypes.length - 1;

        while (low <= high) {
            // The unsigned shift halves the sum without turning negative even when low + high
            // overflows int.
            final int mid = (low + high) >>> 1;
            final IntEnum midVal = sortedBaseIntegerEnumTypes[mid];
            final int cmp = midVal.getInt() - intValue;
            if (cmp < 0) {
                low = mid + 1;
            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return midVal;
            }
        }
        return null;

    }

    public final static StringEnum findStringEnumType(
            StringEnum[] sortedBaseStringEnumTypes,
            String key) {
        int pos = search(sortedBaseStringEnumTypes, key);
        return pos >= 0 ? sortedBaseStringEnumTypes[pos] : null;
    }


    public final static CharEnum findCharEnumType(
            CharEnum[] sortedCharEnum, char key) {
        int pos = search(sortedCharEnum, new Character(key));
        return pos >= 0 ? sortedCharEnum[pos] : null;
    }

    /**
     * Binary search on each element's code, which must be Comparable with the key's type. It
     * returns the index, or -(insertion point + 1): a key between the codes at 0 and 1 gives -2,
     * so callers test pos >= 0.
     */
    private final static int search(
            SerializableEnum[] values,
            Serializable keyCode) {

        int low = 0;
        int high = values.length - 1;

        while (low <= high) {

            final int mid = (low + high) >>> 1;
            final Comparable midVal =
                    (Comparable) values[mid].getSerializableCode();
            final int cmp = midVal.compareTo(keyCode);
            if (cmp < 0) {
                low = mid + 1;

            } else if (cmp > 0) {
                high = mid - 1;
            } else {
                return mid; // key found
            }
        }
        return -(low + 1);  // key not found.
    }


    /**
     * Compares by identity (==), not equals.
     */
    public final static boolean inArray(SerializableEnum[] se,
                                        SerializableEnum check) {
        for (int i = 0; i < se.length; i++) {
            if (se[i] == check) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns null when the class has no manager; the manager itself serves as the resolver.
     */
    public static QueryableDataListResolver getDataListResolver(Class enumClass) {
        return EnumSerialManager.findManager(enumClass);
    }

    public static SerializableEnum[] getAll(Class enumClass) {
        return EnumSerialManager.findManager(enumClass).listAll();
    }


}
