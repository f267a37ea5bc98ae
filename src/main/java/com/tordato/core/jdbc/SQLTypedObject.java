/*
 * Pairs a bind value with a java.sql.Types code that JdbcUtil.fillParameter passes to setObject or
 * setNull. The as overloads take the code from the argument's Java type, asDate splits
 * java.util.Date values into DATE, TIME or TIMESTAMP, and asObject dispatches a non-null value of
 * unknown type to those methods. Both fields are set only in the constructor.
 */
package com.tordato.core.jdbc;

import com.tordato.core.util.Assert;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class SQLTypedObject {

    private Object object;

    private int sqlType;

    
    /**
     * A sqlType of 0 makes fillParameter call setObject without a type.
     */
    public SQLTypedObject(Object object,int sqlType) {
        this.object= object;
        this.sqlType=sqlType;
    }
    
	public final static SQLTypedObject as(int intValue){
        return new SQLTypedObject(new Integer(intValue),java.sql.Types.INTEGER);
    }
	public final static SQLTypedObject as(short shortValue){
	    return new SQLTypedObject(new Short(shortValue),java.sql.Types.SMALLINT);
	}
	public final static SQLTypedObject as(byte byteValue){
	    return new SQLTypedObject(new Byte(byteValue),java.sql.Types.TINYINT);
	}
	public final static SQLTypedObject as(long longValue){
	    return new SQLTypedObject(new Long(longValue),java.sql.Types.BIGINT);
	}
	public final static SQLTypedObject as(BigDecimal bigDecimal){
	    return new SQLTypedObject(bigDecimal,java.sql.Types.DECIMAL);
	}
	public final static SQLTypedObject as(BigInteger bigInt){
	    // BigInteger gets the same DECIMAL code as BigDecimal.
	    return new SQLTypedObject(bigInt,java.sql.Types.DECIMAL);
	}
	public final static SQLTypedObject as(float floatValue){
	    return new SQLTypedObject(new Float(floatValue),java.sql.Types.FLOAT);
	}

	public final static SQLTypedObject as(double doubleValue){
		return new SQLTypedObject(new Double(doubleValue),java.sql.Types.DOUBLE);
	}
	// boxed overloads: the value may be null
    public final static SQLTypedObject as(Double doubleValue)
    {
        return new SQLTypedObject(doubleValue,java.sql.Types.DOUBLE);
    }
    /**
     * A null Integer keeps INTEGER, so fillParameter binds setNull with that type.
     */
    public final static SQLTypedObject as(Integer intValue)
    {
        return new SQLTypedObject(intValue,java.sql.Types.INTEGER);
    }
    
    public final static SQLTypedObject as(Byte byteValue)
    {
        return new SQLTypedObject(byteValue,java.sql.Types.TINYINT);
    }
    
    public final static SQLTypedObject as(Short shortValue)
    {
        return new SQLTypedObject(shortValue,java.sql.Types.SMALLINT);
    }
    
    public final static SQLTypedObject as(Long longValue)
    {
        return new SQLTypedObject(longValue,java.sql.Types.BIGINT);
    }
    
    public final static SQLTypedObject as(Float floatValue)
    {
        return new SQLTypedObject(floatValue,java.sql.Types.FLOAT);
    }
    
    public final static SQLTypedObject as(String strValue){
	    return new SQLTypedObject(strValue,java.sql.Types.VARCHAR);
	}

	/**
	 * This java.util.Date overload also receives java.sql.Date arguments, as there is no narrower
	 * overload, and tags them DATE.
	 */
	public final static SQLTypedObject as(Date date){
	    return new SQLTypedObject(date,java.sql.Types.DATE);
	}
	public final static SQLTypedObject as(Time time){
	    return new SQLTypedObject(time,java.sql.Types.TIME);
	}
	public final static SQLTypedObject as(Timestamp timestamp){
        return new SQLTypedObject(timestamp,java.sql.Types.TIMESTAMP);
    }
	/**
	 * Null yields type 0, which fillParameter passes to setNull as it stands.
	 */
	public final static SQLTypedObject asDate(java.util.Date date){
	    // sql type 0: no explicit type
	    if(date==null) return new SQLTypedObject(null,0);

	    // An exact java.util.Date, not a subclass, becomes a Timestamp so the time of day is kept;
	    // e.g. a Date at 14:30 is bound as TIMESTAMP with 14:30, not as DATE.
	    if(date.getClass()==java.util.Date.class) {
	        return as(new java.sql.Timestamp(date.getTime()));
	    }
	    // java.sql.Date, Time and Timestamp are separate subclasses, so the order of these checks
	    // does not matter.
	    if(date instanceof java.sql.Date)
	        return as((java.sql.Date)date);
	    if(date instanceof java.sql.Time)
	        return as((java.sql.Time)date);
	    if(date instanceof java.sql.Timestamp)
	        return as((java.sql.Timestamp)date);
	    // Any other Date subclass falls back to TIMESTAMP.
	    return as(new java.sql.Timestamp(date.getTime()));
    }
    

    public final static SQLTypedObject asObject(java.lang.Object object){
	    // The value must be non-null; it is passed to Assert.notNull before any dispatch.
	    Assert.notNull(object);
	    
	    if(object instanceof java.lang.String){
	        return as((String)object);
	        
	    }else if(object instanceof java.lang.Integer){
	        return as((Integer)object);
	        
	    }else if(object instanceof java.math.BigDecimal){
            return as((BigDecimal)object);	        
	        
	    }else if(object instanceof java.util.Date){
            // Timestamp, Time and java.sql.Date instances are caught here as java.util.Date and
            // routed by asDate.
            return asDate((java.util.Date)object);	        

	    }else if(object instanceof java.util.Calendar){
            // A Calendar becomes an exact java.util.Date via getTime, so it is bound as TIMESTAMP.
            return asDate(((java.util.Calendar)object).getTime());	        
	        
	    }else if(object instanceof java.lang.Long){
            return as((Long)object);	        
	        
	    }else if(object instanceof java.lang.Byte){
            return as((Byte)object);	        
	        
	    }else if(object instanceof java.lang.Float){
            return as((Float)object);	        
	        
	    }else if(object instanceof java.lang.Double){
            return as((Double)object);	        
	        
	    }else if(object instanceof java.lang.Short){
            return as((Short)object);	         
	        
	    }else if(object instanceof java.math.BigInteger){
            return as((BigInteger)object);	        
	        
	    }else{
	        // Anything else, such as Boolean or byte[], is rejected here.
	        throw new IllegalArgumentException("unsupport Data Type");
	    }
    }
    
    public Object getObject() {
        return object;
    }

    public int getSqlType() {
        return sqlType;
    }
    
    public String toString(){
    	// E.g. as(5) prints "5 {type:4}", INTEGER being 4; a null value prints "[null]" without
    	// its type.
    	return (object==null)?"[null]":object+" {type:"+sqlType+"}";
    }
}
