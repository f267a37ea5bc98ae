/*
 * Records, in order, which parameter name and index feeds each ? placeholder. It produces
 * ParameterBinder objects that fetch their values from a SqlBuilderContext at bind time.
 */
package com.tordato.core.sql;

import java.util.ArrayList;
import java.util.List;

class ParameterBean {


    List list = new ArrayList();

    private class NameEntity implements ParameterBinder {
        final String name;
        final int sqlType;
        final int idx;

        public NameEntity(String name, int idx, int sqlType) {
            this.name = name;
            this.sqlType = sqlType;
            this.idx = idx;
            // Constructing an entry appends it to the outer list, which is all markParameter
            // relies on.
            list.add(this);

        }


        public Object getValue(SqlBuilderContext ctx) {

            Object v[] = ctx.getParameters(name);
            if (v == null) {
                throw new IllegalArgumentException("not find parameter " + name);
            }
            // Read at bind time; a null array throws, and an index past the end throws
            // ArrayIndexOutOfBoundsException.
            return v[idx];
        }


        public int getSqlType() {
            return sqlType;
        }

    }

    void markParameter(String paramterName, int idx, int sqlType) {
        new NameEntity(paramterName, idx, sqlType);
    }






    int size() {
        return list.size();
    }

    ParameterBinder getBinder(int idx) {
        return (ParameterBinder) list.get(idx);
    }

    public void clear() {
        list.clear();
    }

    public ParameterBinder[] toArray() {
        return (ParameterBinder[]) list.toArray(new ParameterBinder[list.size()]);
    }


}
