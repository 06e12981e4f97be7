/*
 * Converts a rendered .xls workbook into an HTML file. The workbook is loaded as HSSF, so only the
 * binary .xls format is read. POI's ExcelToHtmlConverter turns it into an in-memory DOM. A JAXP
 * Transformer then writes that DOM to the target path as UTF-8 HTML.
 */
package com.dorvotra.powermarker.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hssf.converter.ExcelToHtmlConverter;
import org.apache.poi.hssf.converter.ExcelToHtmlUtils;

// 将渲染后的excel转换为html页面
public class Excel2Html {
	public static void convertExcel2Html(String xlsPath, String htmlPath) throws IOException, ParserConfigurationException, TransformerException {
		ExcelToHtmlConverter converter = new ExcelToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
		// 不输出列标题和行号，表格行即报表行
		converter.setOutputColumnHeaders(false);
		converter.setOutputRowNumbers(false);
		// The converter fills its DOM document here, and the serializer below reads that document
		// afterwards.
		converter.processWorkbook(ExcelToHtmlUtils.loadXls(new File(xlsPath)));

		Transformer serializer = TransformerFactory.newInstance().newTransformer();
		serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		// The html output method writes HTML syntax rather than XML, so empty elements are not
		// written as self-closing tags.
		serializer.setOutputProperty(OutputKeys.METHOD, "html");
		// The try-with-resources block closes the file stream even when transform throws.
		try (OutputStream out = new FileOutputStream(htmlPath)) {
			serializer.transform(new DOMSource(converter.getDocument()), new StreamResult(out));
		}
	}
}
