/*
 * Checks spreadsheet rendering end to end: each test writes an .xls template to a temporary
 * folder, renders it with PowerMarker against datasets keyed by name, and reads the first output
 * sheet back to assert cell text, row counts, merges and widths. Later tests cover functions
 * registered by package scan and an HTML page carrying print settings.
 */
package com.dorvotra.powermarker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvotra.powermarker.exception.PowerMarkerException;
import com.dorvotra.powermarker.printer.PowerPrinterConfigs;
import com.dorvotra.powermarker.testapi.MaxApi;
import com.dorvotra.powermarker.utils.Excel2Html;
import com.dorvotra.powermarker.utils.PowerApiManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExcelReportTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // EMP as JDBC gives it, and a one-row DEPT
    private static Map<String, List<Map>> data() {
        List<Map> emp = new ArrayList<Map>();
        // Dept and salary are BigDecimal values, and the first and third rows share dept 10.
        String[][] rows = {{"张三", "10", "100.5"}, {"李四", "20", "200"}, {"王五", "10", "300"}};
        for (String[] r : rows) {
            Map m = new HashMap();
            m.put("name", r[0]);
            m.put("dept", new BigDecimal(r[1]));
            m.put("salary", new BigDecimal(r[2]));
            emp.add(m);
        }
        Map dept = new HashMap();
        dept.put("title", "研发部");
        Map<String, List<Map>> data = new HashMap<String, List<Map>>();
        data.put("EMP", emp);
        data.put("DEPT", new ArrayList<Map>(Arrays.asList(dept)));
        return data;
    }

    /**
     * Every string, empty ones included, becomes a cell of one new sheet, so each template
     * position exists before the merges are added.
     */
    private String template(String[][] cells, CellRangeAddress... merges) throws Exception {
        HSSFWorkbook wb = new HSSFWorkbook();
        Sheet sheet = wb.createSheet();
        for (int r = 0; r < cells.length; r++) {
            Row row = sheet.createRow(r);
            for (int c = 0; c < cells[r].length; c++) {
                row.createCell(c).setCellValue(cells[r][c]);
            }
        }
        for (CellRangeAddress merge : merges) {
            sheet.addMergedRegion(merge);
        }
        File file = tmp.newFile();
        try (OutputStream out = new FileOutputStream(file)) {
            wb.write(out);
        }
        return file.getPath();
    }

    private Sheet render(PowerMarker pm, File out) throws Exception {
        return render(pm, out, data());
    }

    private Sheet render(PowerMarker pm, File out, Map<String, List<Map>> data) throws Exception {
        pm.render(out.getPath(), data);
        try (InputStream in = new FileInputStream(out)) {
            return new HSSFWorkbook(in).getSheetAt(0);
        }
    }

    /**
     * A missing row or cell throws a NullPointerException, so each call also asserts that the
     * position was written.
     */
    private static String text(Sheet sheet, int row, int col) {
        return sheet.getRow(row).getCell(col).getStringCellValue();
    }

    @Test
    public void listRowsFunctionsAndMerges() throws Exception {
        String path = template(new String[][] {
                {"#controller", "${DEPT.title}工资表", "", ""},
                {"", "姓名", "", "工资"},
                {"#list EMP where dept=10", "${EMP.name}", "", "${EMP.salary}"},
                {"#list EMP where dept=99", "${EMP.name}", "", "${EMP.salary}"},
                {"", "$=count(EMP)", "", "$=sum(EMP.salary)"}},
                new CellRangeAddress(0, 0, 1, 2), new CellRangeAddress(2, 2, 1, 2));
        // Template row 2 expands into output rows 2 and 3 for the two dept 10 employees. The
        // unmatched dept 99 list leaves one empty row 4, and the footer shifts to row 5.
        Sheet out = render(new PowerMarker(path), tmp.newFile());

        assertEquals("研发部工资表", text(out, 0, 1));
        assertEquals("张三", text(out, 2, 1));
        assertEquals("100.5", text(out, 2, 3));
        assertEquals("王五", text(out, 3, 1));
        assertEquals("300", text(out, 3, 3));
        assertEquals("", text(out, 4, 1));
        // Count and sum cover all EMP rows, not only the filtered ones: 100.5 + 200 + 300 = 600.5.
        assertEquals("3", text(out, 5, 1));
        assertEquals("600.5", text(out, 5, 3));
        assertEquals(5, out.getLastRowNum());
        assertEquals(0, out.getColumnWidth(0));
        List<String> merges = new ArrayList<String>();
        for (CellRangeAddress merge : out.getMergedRegions()) {
            merges.add(merge.formatAsString());
        }
        // The list row's merge is repeated for each output row, and the empty row gets none.
        assertEquals(Arrays.asList("B1:C1", "B3:C3", "B4:C4"), merges);
    }

    @Test
    public void listFormsAndNumbersOfAnyType() throws Exception {
        Map<String, List<Map>> data = data();
        List<Map> emp = data.get("EMP");
        // 16777217 is 2^24 + 1 and has no exact float value, so the filter and sum below pass only
        // at full precision. The second salary is an Integer and the third is absent.
        emp.get(0).put("salary", new BigDecimal("16777217"));
        emp.get(1).put("salary", 16777216);
        emp.get(2).remove("salary");
        // Directive keywords ignore case and surrounding spaces, so #LIST and '# list EMP ' both
        // act as lists.
        String path = template(new String[][] {
                {"#controller", ""},
                {"#LIST EMP where salary>16777216", "${EMP.name}"},
                {"", "$=sum(EMP.salary)"},
                {"# list EMP ", "${EMP.name}"}});
        Sheet out = render(new PowerMarker(path), tmp.newFile(), data);

        // Only the first salary exceeds 16777216. The sum adds it to the Integer and skips the
        // missing one, giving 33554433.
        assertEquals("张三", text(out, 1, 1));
        assertEquals("33554433", text(out, 2, 1));
        // The unfiltered list fills rows 3 to 5 in data order, which puts the third employee on
        // row 5.
        assertEquals("王五", text(out, 5, 1));
        assertEquals(5, out.getLastRowNum());
    }

    @Test
    public void missingDatasetFails() throws Exception {
        // Rendering must throw a PowerMarkerException that names NOPE. The AssertionError from
        // fail() is not caught here.
        PowerMarker pm = new PowerMarker(template(new String[][] {{"${NOPE.name}"}}));
        try {
            render(pm, tmp.newFile());
            fail();
        } catch (PowerMarkerException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("NOPE"));
        }
    }

    @Test
    public void callerFunctionFromScannedPackage() throws Exception {
        // Scanning registers MaxApi as max. Text before $= is kept, and 300 is the largest EMP
        // salary.
        PowerApiManager.scanPackage("com.dorvotra.powermarker.testapi");
        Sheet out = render(new PowerMarker(template(new String[][] {{"最高:$=max(EMP.salary)"}})), tmp.newFile());
        assertEquals("最高:300", text(out, 0, 0));

        // a classes folder whose path has a space
        File dir = tmp.newFolder("with space", "com", "dorvotra", "powermarker", "testapi");
        // Copies the compiled MaxApi under a folder whose name has a space, which its file URL
        // encodes as %20.
        Files.copy(new File(MaxApi.class.getResource("MaxApi.class").toURI()).toPath(), new File(dir, "MaxApi.class").toPath());
        URL[] urls = {PowerApiManager.class.getProtectionDomain().getCodeSource().getLocation(), new File(tmp.getRoot(), "with space").toURI().toURL()};
        // With a null parent the test classpath is hidden, so this separate PowerApiManager, with
        // its own static state, can find MaxApi only in the copied folder.
        try (URLClassLoader loader = new URLClassLoader(urls, null)) {
            Class<?> manager = loader.loadClass(PowerApiManager.class.getName());
            manager.getMethod("scanPackage", String.class).invoke(null, MaxApi.class.getPackage().getName());
            assertNotNull(manager.getMethod("getApi", String.class).invoke(null, "max"));
        }
    }

    @Test
    public void printerSettingsInHtmlPage() throws Exception {
        PowerMarker pm = new PowerMarker(template(new String[][] {
                {"#controller", "工资表", "#printer"},
                {"", "姓名", "#head"},
                {"#list EMP", "${EMP.name}", "#keepsize"},
                {"", "$=count(EMP)", "#foot"}}));
        File xls = tmp.newFile();
        render(pm, xls);
        // Head and foot are 1-based output rows. #head sits on template row 2, and #foot moves
        // from 4 to 6 after the list adds two rows.
        PowerPrinterConfigs configs = pm.getPrinterConfigs();
        assertEquals("2", configs.getHead());
        assertEquals("6", configs.getFoot());
        assertTrue(configs.isKeepSize());

        String html = new File(tmp.getRoot(), "report.html").getPath();
        Excel2Html.convertExcel2Html(xls.getPath(), html);
        // The page must keep the data and hold head and foot in a hidden print_format div ahead of
        // the closing script and body tags. It must also mark the table with class t1 plus a
        // script selecting it, and drop marker text and th cells.
        PowerMarker.addPrintInfo2Html(html, configs);
        String page = new String(Files.readAllBytes(new File(html).toPath()), "UTF-8");
        assertTrue(page, page.contains("王五"));
        assertTrue(page, page.contains("<div style=\"display:none\" id=\"print_format\"><span id=\"head\">2</span><span id=\"foot\">6</span></div>"));
        assertTrue(page, page.contains("class=\"t1\"") && page.contains("$(\"table.t1\")"));
        assertFalse(page, page.contains("#head") || page.contains("<th"));
        assertTrue(page, page.indexOf("</script></body>") > page.indexOf("print_format"));
    }
}
