/*
 * Holds HTML form-field snippets with #{...} placeholders and serves them by name. A static block
 * registers every String field under its field name, and getTemplate looks up a lowercased key.
 * Lookups therefore ignore case only while the field names stay lowercase.
 */
package com.dorvotra.powermarker.utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class HtmlTemplateDef {
	/**
	 * Declared before the static block so it already exists when the block fills it, because
	 * static initializers run in textual order.
	 */
	private static final Map<String,String> map = new HashMap<String,String>();
	
	/**
	 * Placeholders stay as literal text here, and one can appear several times; #{name} occurs
	 * three times in input.
	 */
	private static final String input = "<td class=\"tdLabel\"><label for=\"#{name}\" class=\"label\">#{title}</label></td><td colspan=\"1\" class=\"tdInput\"><input type=\"text\" name=\"#{name}\" value=\"#{defaultval}\" id=\"#{name}\" class=\"text validate[required]\"/></td>";
	/**
	 * select and checkbox leave a #{data} slot, while select_data and checkbox_data hold the
	 * per-option markup placed into it.
	 */
	private static final String select = "<td class=\"tdLabel\"><label for=\"#{name}\" class=\"label\">#{title}</label></td><td  colspan=\"1\" class=\"tdInput\"><select name=\"#{name}\" id=\"#{name}\" class=\"select validate[required] \"><option value=\"\">请选择...</option>#{data}</select>";
	private static final String select_data = "<option value=\"#{codevalue}\">#{codedisplay}</option>";
	private static final String checkbox = "<td class=\"tdLabel\"><label class=\"label\"><span class=\"required\">*</span>#{title}</label></td><td colspan=\"1\" class=\"tdInput\">#{data}</td>";
	private static final String checkbox_data = "<input type=\"checkbox\" name=\"#{name}\" value=\"#{codevalue}\"id=\"#{name}-#{codevalue}\"\tclass=\"validate[required] checkbox\" label=\"#{title}\"/><label class=\"checkboxLabel\" for=\"#{name}-#{codevalue}\">#{codedisplay}</label>";
	private static final String datepick = "<td class=\"tdLabel\"><label for=\"#{name}\" class=\"label\"><span class=\"required\">*</span>#{title}</label></td><td colspan=\"1\" class=\"tdInput\"><input type=\"text\" name=\"#{name}\" maxlength=\"19\" value=\"#{defaultval}\" id=\"#{name}\" class=\"validate[required] Wdate text\" style=\"ime-mode:disabled\"onfocus=\"WdatePicker({onpicked:function(){try{checkFieldValidtion(this);}catch(e){}},dateFmt:'#{mask}'});\"/></td>";
	private static final String session = "<input type=\"hidden\" name=\"#{name}\" value=\"#{defaultval}\" id=\"#{name}\" />";
	private static final String request = "<input type=\"hidden\" name=\"#{name}\" value=\"#{defaultval}\" id=\"#{name}\" />";
	
	// 以字段名为键，登记所有字符串模板。
	static {
		Field[] fields = HtmlTemplateDef.class.getDeclaredFields();
		for (Field f : fields) {
			// Filtering by type skips the map field itself; any String field added later becomes a
			// template keyed by its own name.
			if (f.getType().equals(String.class)) {
				try {
					// get(null) works because the fields are static, and no setAccessible call is
					// needed because the access comes from this class.
					map.put(f.getName(), (String)f.get(null));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static String getTemplate(String type) {
		// A null type throws NullPointerException; an unknown type returns null.
		return map.get(type.toLowerCase());
	}
	
	public static void main(String[] args) {
		// 'select_Data' is lowercased to 'select_data' before the lookup.
		System.out.println(getTemplate("select_Data"));
	}
}
