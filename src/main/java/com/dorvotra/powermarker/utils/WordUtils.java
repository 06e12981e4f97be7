/*
 * Fills named bookmarks in a Word .doc with given text using Apache POI HWPF. replaceBookMark
 * walks the bookmarks by index, writes each mapped value at its bookmark and writes the document
 * to the output stream. It returns true on success and false on any exception.
 */
package com.dorvotra.powermarker.utils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Bookmark;
import org.apache.poi.hwpf.usermodel.Range;

public class WordUtils {
	public static boolean replaceBookMark(Map<String, String> valueMap, InputStream inputStream, OutputStream out) {
		try {
			HWPFDocument doc = new HWPFDocument(inputStream);
			for (int i = 0; i < doc.getBookmarks().getBookmarksCount(); i++) {
				// Taken before editing, so the correction below equals the number of bookmarks
				// lost in this pass.
				int nCount = doc.getBookmarks().getBookmarksCount();
				Bookmark bookmark = doc.getBookmarks().getBookmark(i);
				if ((bookmark.getName() == null) || (bookmark.getName().startsWith("_"))
						|| (!valueMap.containsKey(bookmark.getName()))) {
					continue;
				}

				String pValue = valueMap.get(bookmark.getName());
				Range range = null;
				// A collapsed bookmark holds no text, so the value is simply inserted at its
				// position.
				if (bookmark.getEnd() == bookmark.getStart()) {
					range = new Range(bookmark.getStart(), bookmark.getEnd(),
							doc);
					range.insertBefore(pValue);
				} else {
					range = new Range(bookmark.getStart(), bookmark.getEnd(),
							doc);
					// The text is first overwritten by as many spaces, keeping offsets unchanged,
					// and then the first min(value length, text length) spaces become the value; a
					// 5-character bookmark given "xy" ends as "xy" plus three spaces.
					String sT = "";
					for (int j = 0; j < range.text().length(); j++) {
						sT = sT + " ";
					}
					range.replaceText(range.text(), sT, 0);

					sT = "";
					for (int j = 0; j < pValue.length() && j < range.text().length(); j++) {
						sT = sT + " ";
					}

					range = new Range(bookmark.getStart(), bookmark.getStart()
							+ sT.length(), doc);
					range.replaceText(sT, pValue, 0);
				}
				//删除文字时POI会移除起止相同的书签，索引随之前移，回退以免漏掉后面的书签
				i -= nCount - doc.getBookmarks().getBookmarksCount();
			}

			doc.write(out);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static void main(String[] args) {
		try {
			InputStream is = new FileInputStream("d:\\del\\呈批件.doc");
			OutputStream out = new FileOutputStream("d:\\del\\222.doc");
			Map map = new HashMap();
			map.put("qf", " 在使用POI写word doc\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\n在使用POI写\r\naar");
			replaceBookMark(map, is, out);
		} catch (Exception e) {
		}
	}
}
