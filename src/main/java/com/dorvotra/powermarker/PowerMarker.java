/*
 * Fills a report template with data and writes the result. A path ending in "doc" or "DOC" is
 * loaded as a Word document. Anything else is loaded as a spreadsheet, and only its first sheet is
 * used. For spreadsheets, init builds an ordered renderer chain: PowerSheetUtil first, then the
 * controllers read from the sheet, then PowerCellMerge last. The row handlers read from the sheet
 * travel inside the request. render builds a fresh HSSF workbook and passes one shared
 * request/response pair through every renderer in list order. It then reads printer settings from
 * the generated sheet and writes the workbook out. For Word templates, render instead swaps
 * placeholders in place.
 */
package com.dorvotra.powermarker;

import com.dorvotra.comm.utils.FileUtils;
import com.dorvotra.powermarker.controller.PowerController;
import com.dorvotra.powermarker.controller.PowerControllerHelper;
import com.dorvotra.powermarker.exception.PowerMarkerException;
import com.dorvotra.powermarker.merge.PowerCellMerge;
import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;
import com.dorvotra.powermarker.printer.PowerPrinterConfigs;
import com.dorvotra.powermarker.printer.PowerPrinterHelper;
import com.dorvotra.powermarker.row.PowerRow;
import com.dorvotra.powermarker.row.PowerRowHelper;
import com.dorvotra.powermarker.utils.Excel2Html;
import com.dorvotra.powermarker.utils.PowerApiManager;
import com.dorvotra.powermarker.utils.PowerSheetUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.usermodel.Range;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * @ Title: 报表生成工具
 */
public class PowerMarker {
    static {
        // Runs once when the class loads, so the API package scan is done before any template cell
        // is parsed. PowerCellInvoke_func later resolves function names through
        // PowerApiManager.getApi.
        System.out.println("Powermarker init, version : 2.1.1-20181217");
        System.out.println("2.1.1-20181217 解决打印边框变粗问题");
        PowerApiManager.scanPackage("com.dorvotra.powermarker.api");
    }

    /**
     * Source workbook and its first sheet; both stay null in Word mode.
     */
    private Workbook wbSrc = null;
    private Sheet sheetSrc = null;// 当前使用的SHEET
    /**
     * Executed strictly in list order during render, so insertion order in init decides what each
     * renderer sees.
     */
    private List<PowerRender> renders = new ArrayList<PowerRender>();// 渲染器列表
    /**
     * Row handlers are not renderers; they reach the chain only through PowerRequest.setPowerRows.
     */
    private List<PowerRow> powerRows = new ArrayList<PowerRow>();
    /**
     * Null until a spreadsheet render completes; each later render replaces it.
     */
    private PowerPrinterConfigs printerConfigs;
    /**
     * Only the path constructor sets this flag; the stream constructor leaves it false, so streams
     * are always read as spreadsheets.
     */
    private boolean workWithWord = false;
    private HWPFDocument docObj = null;


    /**
     * The suffix test is case-sensitive: "a.doc" and "a.DOC" take the Word path, while "a.Doc" or
     * "a.docx" take the spreadsheet path.
     */
    public PowerMarker(String templatePath) {
        if (templatePath.endsWith("doc") || templatePath.endsWith("DOC")) {
            workWithWord = true;
        } else {
            workWithWord = false;
        }
        FileInputStream fis = null;
        try {
            // Any failure here, including a missing file, is rewrapped with the template path.
            fis = new FileInputStream(templatePath);
            this.init(fis);
        } catch (Exception e) {
            throw new PowerMarkerException("加载报表模板失败:" + templatePath, e);
        }


    }

    public PowerMarker(InputStream fis) {
        this.init(fis);
    }

    private void init(InputStream fis) {
        // The Word branch returns before the try below, so its finally block, which closes the
        // stream, does not run for Word templates.
        if (workWithWord) {
            this.initDoc(fis);
            return;
        }
        try {
            //读取旧excel数据
            wbSrc = WorkbookFactory.create(fis);
            // Only sheet 0 is read; later sheets in the template are ignored.
            sheetSrc = wbSrc.getSheetAt(0);

            //初始化渲染处理
            renders.add(new PowerSheetUtil());
            //添加拦截器
            List<PowerController> controlList = PowerControllerHelper.loadController(sheetSrc);
            renders.addAll(controlList);
            //添加行处理器
            List<PowerRow> rowList = PowerRowHelper.loadRows(sheetSrc);
            powerRows.addAll(rowList);

            //添加单元格自动合并处理器
            renders.add(new PowerCellMerge());

        } catch (Exception e) {
            e.printStackTrace();
            throw new PowerMarkerException("加载excel报表模板失败", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initDoc(InputStream fis) {
        try {
            docObj = new HWPFDocument(fis);
        } catch (Exception e) {
            // The constructor still fails through the throw, so the cleared field never reaches a
            // usable instance.
            this.docObj = null;
            e.printStackTrace();
            throw new PowerMarkerException("加载doc报表模板失败", e);
        }
    }


    public void render(String path, Map<String, List<Map>> dataMap) {
        try {
            // The opened file stream is closed by the overload after writing.
            this.render(new FileOutputStream(path), dataMap);
        } catch (FileNotFoundException e) {
            throw new PowerMarkerException("PowerMarker找不到目标文件路径:" + path);
        }
    }

    //数据渲染
    public void render(OutputStream fos, Map<String, List<Map>> dataMap) {
        // Word templates skip the renderer chain and the printer-config step, so getPrinterConfigs
        // keeps its old value.
        if (workWithWord) {
            this.renderDoc(fos, dataMap);
            return;
        }
        // Output is always the HSSF (.xls) format, whatever format the template was in.
        Workbook wbNew = new HSSFWorkbook();
        Sheet sheetNew = wbNew.createSheet();
        // The single output sheet is named with one space.
        wbNew.setSheetName(0, " ");

        // 初始化要处理的数据
        PowerRequest request = new PowerRequest();
        PowerResponse response = new PowerResponse();
        request.setWbSrc(wbSrc);
        request.setSheetSrc(sheetSrc);
        request.setPowerRows(powerRows);
        request.setOrgData(dataMap);

        response.setWbNew(wbNew);
        response.setSheetNew(sheetNew);
        // Output starts at row 0; later renderers move this target forward as they emit rows.
        response.setTargetRow(0);

        // 进入渲染处理
        for (PowerRender render : renders) {
            // Every renderer mutates the same request and response, so state left by one (such as
            // the current row) is what the next one starts from.
            render.execute(request, response);
        }

        //解析打印配置
        this.printerConfigs = PowerPrinterHelper.loadPrinterConfig(sheetNew);

        try {
            wbNew.write(fos);
        } catch (Exception e) {
            throw new PowerMarkerException("渲染Excel文档发生异常:" + e.getMessage(), e);
        } finally {
            // The caller's stream is closed here on both success and failure.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void renderDoc(OutputStream fos, Map<String, List<Map>> dataMap) {
        Range bodyRange = docObj.getRange();

        // Only the first row of each dataset is used. For example, {"SQL1": [{"month": 12}]} turns
        // every "${SQL1.month}" into "12". Empty datasets are skipped.
        for (String mk : dataMap.keySet()) {
            List<Map> list = dataMap.get(mk);

            if (list.size() == 0)
                continue;

            Map m = list.get(0);
            for (Object key : m.keySet()) {
                // A null value leaves its placeholder text in the document unchanged.
                if (m.get(key) != null) {
                    bodyRange.replaceText("${" + mk + "." + key + "}", m.get(key).toString());
                }

            }
        }

        try {
            docObj.write(fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Null before any spreadsheet render.
     */
    public PowerPrinterConfigs getPrinterConfigs() {
        return printerConfigs;
    }

    //将解析出来的打印配置信息追加到html里面
    public static void addPrintInfo2Html(String htmlPath, PowerPrinterConfigs configs) {
        String sHtml = FileUtils.readFile2String(htmlPath, "UTF-8");
        String sHtmlNew = PowerPrinterHelper.addPrintInfo(sHtml, configs);
        FileUtils.writeString2File(htmlPath, sHtmlNew, "UTF-8");
    }

    //测试代码
    public static void main(String[] args) {

        // Example driver: renders one dataset "SQL1" with a single row month=12, converts the .xls
        // output to HTML, then appends the printer settings captured by render.
        PowerMarker pm = new PowerMarker("/Users/demo/Documents/del/report/2018ZGJSHZAYF.xls");


        List list = new ArrayList();
        Map mapData1 = new HashMap();
        mapData1.put("month", 12);
        list.add(mapData1);


        Map m = new HashMap();
        m.put("SQL1", list);

        pm.render("/Users/demo/Documents/del/report/2018ZGJSHZAYF_r.xls", m);
        try {
            // Must be fetched after render, since render is what fills it.
            PowerPrinterConfigs printCfg = pm.getPrinterConfigs();
            Excel2Html.convertExcel2Html("/Users/demo/Documents/del/report/2018ZGJSHZAYF_r.xls", "/Users/demo/Documents/del/report/2018ZGJSHZAYF.html");
            PowerMarker.addPrintInfo2Html("/Users/demo/Documents/del/report/2018ZGJSHZAYF.html", printCfg);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }
}
