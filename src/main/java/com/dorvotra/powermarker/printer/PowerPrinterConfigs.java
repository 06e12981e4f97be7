/*
 * Mutable holder for web print settings: header and footer text, a label list, page size, border
 * and a keepSize flag. Every String and the list stay null until set, and keepSize starts false.
 * The getters return the stored references as they are, so a caller that changes the returned
 * label list also changes the list held here.
 */
package com.dorvotra.powermarker.printer;

import java.util.List;

// WEB打印配置信息
public class PowerPrinterConfigs {
	private String head;
	private String foot;
	private List<String> labelList;
	private String pagesize;
	private String border;
	private boolean keepSize = false;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getFoot() {
		return foot;
	}

	public void setFoot(String foot) {
		this.foot = foot;
	}

	public List<String> getLabelList() {
		return labelList;
	}

	public void setLabelList(List<String> labelList) {
		this.labelList = labelList;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public String getBorder() {
		return border;
	}

	public void setBorder(String border) {
		this.border = border;
	}

	public boolean isKeepSize() {
		return keepSize;
	}

	public void setKeepSize(boolean keepSize) {
		this.keepSize = keepSize;
	}
}
