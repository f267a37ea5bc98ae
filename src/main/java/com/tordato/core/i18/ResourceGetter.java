/*
 * Creates MessageResource objects that return the ResourceBundle string for a key, optionally
 * passed through a charset conversion. Every factory ends in getStaticMessageResource or
 * getLocaleMessageResource, and getMessageResourceImp chooses between them from
 * GlobalResourceConfig.useStaticLocale. The static variant loads its bundle once and keeps it,
 * while the locale variant asks for the bundle of the current locale on every convert.
 * wrapCharsetSetting then adds a CharsetConvertResource layer or returns the getter as is.
 */
package com.tordato.core.i18;

import com.tordato.core.util.CharsetConvertFormat;
import com.tordato.core.util.MessageResource;

import java.util.ResourceBundle;

public class ResourceGetter implements MessageResource{
	
	static final String DEFAULT_RESOURCE_NAME = "Resource";
    /**
     * Values for the resourceIsAnsiAsciiMode flag read by wrapCharsetSetting.
     */
    public static final boolean NOT_USE_ANSIUNICODE_TEXTSOURCE = false;
    public static final boolean USE_ANSIUNICODE_TEXTSOURCE = true;

	
	final ClassLoader bundleClassLoader;
	
	final String resourceName;
	
	ResourceGetter(String resourceName, ClassLoader classLoader){
		this.resourceName = resourceName;
		bundleClassLoader = classLoader;
	}
	
	ResourceBundle getBundle(){
		return ResourceBundle.getBundle(resourceName, GlobalResourceConfig.getCurrentLocale(), bundleClassLoader);
	}
	
	public String convert(String key)
	{
		// ResourceBundle.getString throws MissingResourceException when the key is absent.
		return getBundle().getString(key);
	}	
	
	private static class StaticResourceGetter extends ResourceGetter{
		private ResourceBundle bundle;

		StaticResourceGetter(String resoureName, ClassLoader classLoader) {
			super(resoureName, classLoader);
		}

		ResourceBundle getBundle(){
			// The locale current at the first convert is fixed for this object's life; later
			// pushLocale calls are not seen.
			if (bundle==null) bundle = super.getBundle();
			return bundle;
		}		
	}

	public static final MessageResource getDefaultClassResource(Class theClass,boolean resourceIsAnsiAsciiMode){
		// Bundle base name is the class's package plus ".Resource", e.g. com.a.Foo gives
		// com.a.Resource.
		return getMessageResourceImp(theClass.getPackage().getName()+"."+DEFAULT_RESOURCE_NAME,theClass.getClassLoader(),resourceIsAnsiAsciiMode);
	}

    public static MessageResource getMessageResource(String resourceFullName, ClassLoader loader, boolean resourceIsAnsiAsciiMode) {
        return getMessageResourceImp(resourceFullName,loader,resourceIsAnsiAsciiMode);
    }
	
	private static MessageResource getMessageResourceImp(String resourceFullName,ClassLoader loader,boolean resourceIsAnsiAsciiMode){
		return GlobalResourceConfig.useStaticLocale ?
			getStaticMessageResource(resourceFullName,loader,resourceIsAnsiAsciiMode) :
			getLocaleMessageResource(resourceFullName,loader,resourceIsAnsiAsciiMode);
	}
	
	public static MessageResource getGBKMessageResource(String resourceFullName,ClassLoader defClassLoader){
        return getMessageResourceImp(resourceFullName,defClassLoader ,ResourceGetter.NOT_USE_ANSIUNICODE_TEXTSOURCE);
    }
	
    public static MessageResource getUnicodeMessageResource(String resourceFullName,ClassLoader defClassLoader){
        return getMessageResourceImp(resourceFullName,defClassLoader ,ResourceGetter.USE_ANSIUNICODE_TEXTSOURCE);
    }
	
	public static MessageResource getStaticMessageResource(String resourceFullName,ClassLoader defClassLoader,boolean resourceIsAnsiAsciiMode){
		return wrapCharsetSetting(resourceIsAnsiAsciiMode,new StaticResourceGetter(resourceFullName,defClassLoader));
	}
	
	
	public static MessageResource getLocaleClassMessageResource(Class clazz,boolean resourceIsAnsiAsciiMode){
		// Uses the class's full name as the bundle base name and always the per-call locale
		// getter, whatever useStaticLocale holds.
		return getLocaleMessageResource(clazz.getName(),clazz.getClassLoader(),resourceIsAnsiAsciiMode);
	}
	
	public static MessageResource getLocaleMessageResource(String resourceFullName,ClassLoader defClassLoader,boolean resourceIsAnsiAsciiMode){
		return wrapCharsetSetting(resourceIsAnsiAsciiMode,new ResourceGetter(resourceFullName,defClassLoader));
	}

    private static MessageResource wrapCharsetSetting(boolean resoureSourceIsAsciiUnicodeMode, MessageResource innerResource) {
        boolean useISO8859_1Charset = GlobalResourceConfig.isUseSingleByteCharset();
        // With useSingleByteCharset false, as GlobalResourceConfig leaves it,
        // getGBKMessageResource is wrapped with ANSI2GBK and getUnicodeMessageResource is returned
        // unwrapped; GBK2ANSI applies only when the flag and the mode are both true.
        if(useISO8859_1Charset  && resoureSourceIsAsciiUnicodeMode)
                return new CharsetConvertResource (innerResource, CharsetConvertFormat.GBK2ANSI);
            
        if(!useISO8859_1Charset  && !resoureSourceIsAsciiUnicodeMode)
            return new CharsetConvertResource (innerResource, CharsetConvertFormat.ANSI2GBK);
         
        return innerResource;
    }
    /**
     * Decorator that applies convertFormat to each value the inner resource returns.
     */
    private final static class CharsetConvertResource implements MessageResource{

        private final MessageResource resource;
        private final CharsetConvertFormat convertFormat;

        CharsetConvertResource(MessageResource resource,CharsetConvertFormat format){
            this.resource = resource;
            this.convertFormat = format;
        }

        public String convert(String key) {
            String value = resource.convert(key);
            return convertFormat.format(value);
        }
    }
}
