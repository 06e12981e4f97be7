/*
 * Holds one report variable definition and checks it before use. The fields are plain strings,
 * filled by setters or, in ReportVarUtil, by reflection. validate() checks name, inputType and
 * type against fixed word lists. It also requires a mask for datepick input and a codeType for
 * select or checkbox input, and throws all failures together in one PowerMarkerException.
 */
package com.dorvotra.powermarker.utils;

import com.dorvotra.powermarker.exception.PowerMarkerException;

import java.util.HashMap;
import java.util.Map;

public class ReportVar extends BaseBean{

	public ReportVar(){}
	
	
	/**
	 * Every field starts as an empty string, so a key missing from the definition text leaves ""
	 * rather than null; the empty checks below and the HTML escaping in ReportVarUtil depend on
	 * this.
	 */
	private String name="";
	private String title="";
	private String defaultVal="";
	private String codeType="";
	private String inputType="";
	private String type="";
	
	private String mask = "";
	
	
	
	/**
	 * Both maps serve only as sets of accepted words, and keys match case-sensitively, so "Select"
	 * or "Number" is rejected.
	 */
	private static Map<String,String> mapInputType = new HashMap<String, String>();
	private static Map<String,String> mapDataType = new HashMap<String, String>();
	
	static{
		for( String t:new String[]{"input","select","checkbox","datepick","session","request"}){
			mapInputType.put(t, t);
		}
		for( String t:new String[]{"string","number","date"}){
			mapDataType.put(t, t);
		}
	}
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDefaultVal() {
		return defaultVal;
	}
	public void setDefaultVal(String defaultVal) {
		this.defaultVal = defaultVal;
	}
	
	public String getCodeType() {
		return codeType;
	}
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
	public String getInputType() {
		return inputType;
	}
	public void setInputType(String inputType) {
		this.inputType = inputType;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

	
	public String getMask() {
		return mask;
	}
	public void setMask(String mask) {
		this.mask = mask;
	}
	
	
	
	
	/**
	 * 校验变量定义 
	 * */
	public void validate(){
		// Every check runs even after an earlier one fails, so a definition with no name and an
		// unknown type reports both reasons in one message.
		StringBuffer errors = new StringBuffer();
		boolean bSuccess = true;
		errors.append("变量定义验证失败: ").append(this.toString()).append(", 原因：\r\n");
		if(this.getName()==null||"".equals(this.getName())){
			errors.append("变量名name未定义后者为空\r\n");
			bSuccess = false;
		}
		if(!mapInputType.containsKey(inputType)){
			errors.append("无法识别的inputType: ").append(inputType).append("\r\n");
			bSuccess = false;
		}
		if(!mapDataType.containsKey(type)){
			errors.append("无法识别的type: ").append(type).append("\r\n");
			bSuccess = false;
		}
		if("datepick".equals(this.inputType.toLowerCase())){
			if(mask==null||"".equals(mask)){
				errors.append("输入类型为dataPick的必须定义mask=\r\n");
				bSuccess = false;
			}
		}
		// select and checkbox inputs get their options from the code table named by codeType when
		// rendered, so an empty codeType is rejected here.
		if("select".equals(this.inputType)||"checkbox".equals(this.inputType)){
			if(codeType==null||"".equals(codeType)){
				errors.append("当前输入类型必须定义字典表对应 codeType=\r\n");
				bSuccess = false;
			}
		}
		if(!bSuccess){
			throw new PowerMarkerException(errors.toString());
		}
	}
	
}
