/*
 * Maps a control-column script to a controller: blank text or "#controller" gives the default
 * one-pass controller, text starting "#list" gives the list controller, and anything else throws.
 */
package com.dorvotra.powermarker.controller;

import com.dorvotra.powermarker.exception.PowerMarkerException;

//获得controller的工厂类
public class PowerControllerFactory {
	public static PowerController getController (String script) {
		if (script == null || "".equals(script.trim())) {
			return new PowerController_default();
		}

		if (script.matches("#\\s*controller\\s*")) {
			return new PowerController_default();
		}else if (script.toLowerCase().matches("#\\s*list((\\s+.*)|$)")) {
			return new PowerController_list();
		}else {
			throw new PowerMarkerException("不可识别的控制语法：" + script);
		}
	}

}
