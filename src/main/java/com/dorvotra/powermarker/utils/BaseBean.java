/*
 * Gives subclasses a reflective toString of their own instance fields, for example "[id=1,
 * name=null]".
 */
package com.dorvotra.powermarker.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

// 实体基类，toString列出实例字段
public class BaseBean {
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// getDeclaredFields returns only fields declared on the runtime class, so superclass
		// fields are left out.
		for (Field f : this.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers())) {
				continue;
			}
			f.setAccessible(true);
			try {
				sb.append(sb.length() > 0 ? ", " : "").append(f.getName()).append("=").append(f.get(this));
			} catch (IllegalAccessException e) {
				sb.append(f.getName()).append("=?");
			}
		}
		return "[" + sb + "]";
	}
}
