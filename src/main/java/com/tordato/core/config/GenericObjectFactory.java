/*
 * Creates an instance of the class named in the Reference, then sets its properties from the
 * Reference's addresses through invokeAttribute; caching follows the base class settings.
 */
package com.tordato.core.config;

import com.tordato.core.util.ClassUtil;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.Reference;

public class GenericObjectFactory extends ContextBeanFactory{


  public GenericObjectFactory() {
  }

  public  Object getObjectInstance(Reference nameReference, Name name, Context nameCtx, Hashtable environment) throws Exception {
    String className = nameReference.getClassName();
    Object bean = ClassUtil.getInstance(className);
    invokeAttribute(nameReference,bean);
    return bean;
  }

}
