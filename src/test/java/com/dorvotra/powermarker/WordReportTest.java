/*
 * Checks Word .doc output in two ways: rendering a template with PowerMarker into a stream, and
 * replacing bookmarks with WordUtils. Each result is read back with HWPF as plain text for
 * comparison.
 */
package com.dorvotra.powermarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvotra.powermarker.exception.PowerMarkerException;
import com.dorvotra.powermarker.utils.WordUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hwpf.HWPFDocument;
import org.junit.Test;

public class WordReportTest {

    /**
     * Builds a one-row dataset holding a single field.
     */
    private static List<Map> rows(String key, Object value) {
        Map m = new HashMap();
        m.put(key, value);
        List<Map> list = new ArrayList<Map>();
        list.add(m);
        return list;
    }

    private static String text(ByteArrayOutputStream out) throws Exception {
        // Range text ends each paragraph with \r, which the expected strings include.
        return new HWPFDocument(new ByteArrayInputStream(out.toByteArray())).getRange().text();
    }

    @Test
    public void docTemplateFieldsFromRowZero() throws Exception {
        Map<String, List<Map>> data = new HashMap<String, List<Map>>();
        data.put("EMP", rows("name", "张三"));
        data.get("EMP").get(0).put("dept", 10);
        data.put("DEPT", rows("title", "研发部"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Dept is an Integer here and still renders as 10. The template is loaded by file path
        // from the test resources.
        new PowerMarker(new File(getClass().getResource("/report.doc").toURI()).getPath()).render(out, data);

        String text = text(out);
        assertTrue(text, text.contains("Name: 张三 Dept: 10\rTitle: 研发部"));

        try {
            // A missing template is refused as soon as PowerMarker is built, with a message naming
            // the path.
            new PowerMarker("no-such-template.doc");
            fail();
        } catch (PowerMarkerException e) {
            assertTrue(e.getMessage().contains("no-such-template.doc"));
        }
    }

    // bookmark.doc: a hidden point "_hidden", a point "sign", "to" over ten "_", "date" over a date, "note" over one blank
    @Test(timeout = 20000)
    public void bookmarksTakeTheirValues() throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        values.put("to", "李四");
        values.put("sign", "王五");
        values.put("date", "2018-12-31 周一");
        values.put("note", "无 异议");
        // absent names no bookmark in the file, so it must be skipped without making the call
        // fail.
        values.put("absent", "x");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = getClass().getResourceAsStream("/bookmark.doc")) {
            assertTrue(WordUtils.replaceBookMark(values, in, out));
        }
        String text = text(out);
        // The exact string fixes the spacing around each replaced bookmark, so any change to how a
        // bookmark's range is rewritten shows here.
        assertEquals("Sign: 王五. To: 李四         Date: 2018-12-31 周一 Note:无 异议.\r", text);

        // Input that is not a .doc file makes the call return false instead of throwing.
        assertFalse(WordUtils.replaceBookMark(values, new ByteArrayInputStream("not a doc".getBytes()), new ByteArrayOutputStream()));
    }
}
