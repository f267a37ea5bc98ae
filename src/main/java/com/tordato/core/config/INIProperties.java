/*
 * Operations to read and change values kept in named sections, plus checks for whether a section
 * or a key exists.
 */
package com.tordato.core.config;

/** *
 * package com.tordato.core.config;<br>
 *  <p>Title:INIProperties</p>
 *  <p>Description: INI高级属性.INI属性都是区域属性查询，比如&lt;b&ltmsgResource&gt;&lt;/b&gt;
 *              区域内的属性。
 *  </p>
 *
 */
public interface INIProperties {
    public String [] getGroupNames();
    public String [] getGroupKeySets(String xsection);
    public String lookupValue(String xsection,String key);
    /**
     * Same lookup as above, with a third argument that supplies the value to use when the item is
     * absent.
     */
    public String lookupValue(String xsection,String key,String dafuleValue);
    public void putValue(String xsection,String key,String value);
    public void addGroup(String key);
    public boolean  existsGroup(String key);
    public boolean  existsItem(String xsection,String key);
}
