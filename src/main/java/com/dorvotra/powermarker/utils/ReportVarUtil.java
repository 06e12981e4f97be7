/*
 * Parses a block of report variable definitions and renders them as HTML input cells. The
 * constructor makes one ReportVar per non-blank line by reflection, validates it and stores it in
 * varMap by name in line order. generateHtmlInput fills a template for each variable, resolving
 * session and request values and code-table options. It then lays the cells out in table rows kept
 * in script_html.
 */
package com.dorvotra.powermarker.utils;

import com.dorvotra.hygeia.framework.CodetableMapping;
import com.dorvotra.powermarker.exception.PowerMarkerException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

public class ReportVarUtil {

	
	public ReportVarUtil(String source) {
		super();
		if(source==null||"".equals(source)) return;
		
		StringBuffer errors = new StringBuffer();
		
		String[] strVars = source.split("\r\n");
		for( String strVar: strVars ){
			if(strVar.matches("\\s*")){
				continue;
			}
			
			ReportVar var = new ReportVar();
			
			Field[] fields = ReportVar.class.getDeclaredFields();
			for(Field f:fields){
				f.setAccessible(true);
				String fieldName = f.getName();
				// The lookbehind needs the key at line start or after & or a space, and the value
				// runs to the next &, CR or LF; keys ignore case, so
				// "NAME=age&inputType=input&type=number" sets name to "age".
				Pattern pattern = Pattern.compile("(?<=(&|^| )"+fieldName+"=)[^&\r\n]*",Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(strVar);
				if(matcher.find()){
					System.out.println(f.getName()+":"+matcher.group(0));
					try {
						// A value that cannot be stored, such as a string for one of the static
						// map fields, is recorded in errors rather than stopping the parse.
						f.set(var, matcher.group(0));
					} catch (Exception e) {
						e.printStackTrace();
						errors.append("解析变量：").append(f.getName()).append("失败\r\n");
					}
				}
				
			}
			// validate() throws at once for a bad definition, before any field errors gathered so
			// far are reported.
			var.validate();
			
			// A repeated name replaces the earlier ReportVar but keeps its first position in the
			// LinkedHashMap.
			this.varMap.put(var.getName(), var);
		}
		if(errors.length()>0){
			throw new PowerMarkerException(errors.toString());
		}
	}
	
	private Map<String,ReportVar> varMap = new LinkedHashMap<String, ReportVar>();
	
	
	public Map<String, ReportVar> getVarMap() {
		return varMap;
	}



	
	private String script_js = "";
	private String script_html = "";
	
	
	/** 
	 * 生成html变量输入标签
	 * */
	public void generateHtmlInput( HttpServletRequest request ){

		if(varMap.size()==0) return;
		StringBuffer  errors = new StringBuffer();
		
		List<String> htmlList = new ArrayList<String>();
		
		for(String varName: varMap.keySet()){
			ReportVar var = varMap.get(varName);
			
			String sTemplate = HtmlTemplateDef.getTemplate(var.getInputType());
			if(sTemplate==null||"".equals(sTemplate)){
				errors.append("无法获取当前变量对应的页面渲染模板:").append(var.toString()).append("，类型：").append(var.getInputType()).append("不可识别\r\n");
				continue;
			}
			
			//获取常量类型变量定义的值
			if("session".equals(var.getInputType())||"request".equals(var.getInputType())){
				// session and request variables take the attribute of the same name and overwrite
				// defaultVal, so the stored ReportVar keeps that value afterwards; a missing
				// attribute aborts rendering at once.
				Object valObj = null;
				if("session".equals(var.getInputType())){
					valObj = request.getSession().getAttribute(var.getName());
				}else{
					valObj= request.getAttribute(var.getName());
				}
				
				if( valObj == null ){
					throw new PowerMarkerException("渲染报表失败，无法获取变量，类型："+var.getInputType()+", 名称："+var.getName());
				}
				
				var.setDefaultVal(valObj.toString());
			}
			
			// Values are HTML-escaped before substitution, so a title "a<b" appears as "a&lt;b" in
			// the markup.
			sTemplate = sTemplate.replaceAll("#\\{name\\}", toHtmlReplacement(var.getName()));
			sTemplate = sTemplate.replaceAll("#\\{title\\}", toHtmlReplacement(var.getTitle()));
			sTemplate = sTemplate.replaceAll("#\\{defaultval\\}", toHtmlReplacement(var.getDefaultVal()));
			sTemplate = sTemplate.replaceAll("#\\{mask\\}", toHtmlReplacement(var.getMask()));
			
			//get Data
			if(!"".equals(var.getCodeType())){
				// Options use a second template named inputType plus "_data", e.g. "select_data";
				// one copy is filled per code-table entry and the joined copies replace #{data}.
				String dataTemp = HtmlTemplateDef.getTemplate((var.getInputType())+"_data");
				if(dataTemp==null||"".equals(dataTemp)){
					errors.append("当前变量定义的inputType为：").append(var.getInputType()).append("，该类型没有对应的codeType\r\n");
					continue;
				}
				dataTemp = dataTemp.replaceAll("#\\{name\\}", toHtmlReplacement(var.getName()));
				dataTemp = dataTemp.replaceAll("#\\{title\\}", toHtmlReplacement(var.getTitle()));
				dataTemp = dataTemp.replaceAll("#\\{defaultval\\}", toHtmlReplacement(var.getDefaultVal()));
				dataTemp = dataTemp.replaceAll("#\\{mask\\}", toHtmlReplacement(var.getMask()));
				
				
				Map mapCode = CodetableMapping.get(var.getCodeType());
				StringBuffer sbData = new StringBuffer();
				for(Object codeKey:mapCode.keySet()){
					String dataLine = dataTemp;
					dataLine = dataLine.replaceAll("#\\{codevalue\\}", toHtmlReplacement(codeKey.toString()));
					dataLine = dataLine.replaceAll("#\\{codedisplay\\}", toHtmlReplacement(mapCode.get(codeKey).toString()));
					sbData.append(dataLine);
				}
				sTemplate = sTemplate.replaceAll("#\\{data\\}", Matcher.quoteReplacement(sbData.toString()));
			}
			htmlList.add(sTemplate);
		}
		
		// The counter opens a <tr> at 1 and closes it at 3, and jumps to 3 when it equals the list
		// size, so two inputs still give one closed row.
		int jsq = 1;
		int iJsqMax = 3;
		StringBuffer sbResult = new StringBuffer();
		for (String s : htmlList) {
		    if (jsq == 1)
		    	sbResult.append("<tr>");
		    if (jsq == htmlList.size())
		    	jsq = iJsqMax;
		    
		    sbResult.append(s);
		    if (jsq == iJsqMax) {
		    	sbResult.append("</tr>");
		    	jsq = 1;
		    } else {
		      ++jsq;
		    }
		}
		
		// Template errors from all variables are thrown only after layout, leaving script_html
		// unchanged on failure.
		if(errors.length()>0){
			throw new PowerMarkerException(errors.toString());
		}
		
		script_html = sbResult.toString();
	}



	public String getScript_js() {
		return script_js;
	}



	public String getScript_html() {
		return script_html;
	}

	/**
	 * Escapes the five HTML special characters, then quotes $ and \ so replaceAll inserts them
	 * literally: "a<b$1" becomes "a&lt;b\$1", written as "a&lt;b$1".
	 */
	private static String toHtmlReplacement(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return Matcher.quoteReplacement(sb.toString());
	}
	
}
