/*
 * Wraps one template cell for the spreadsheet render. For a string cell, the constructor finds
 * each "$=func(...)" and "${...}" placeholder and builds a parser per distinct text, once at load
 * time. execute creates the matching cell in the response's current output row, in the same
 * column. It reuses a cloned style cached on the response and copies numeric, formula and boolean
 * values as they are. String cells get each placeholder replaced by its rendered value.
 */
package com.dorvotra.powermarker.cell;

import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;

public class PowerCell_comm extends PowerCell {
    /**
     * Keyed by the exact placeholder text, so repeats of one placeholder in a cell share one
     * parser; String.replace later fills every occurrence.
     */
    private Map<String, PowerCellInvoke> invokeMap = new HashMap<String, PowerCellInvoke>();

    public PowerCell_comm(Cell cell) {
        super(cell);

        // 初始化当前可处理脚本
        if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
            String script = cell.getStringCellValue();

            // 函数调用：$=func(dataKey.colKey)
            Pattern pattern = Pattern.compile("\\$=\\w*\\([\\w\\.]*\\)");
            Matcher matcher = pattern.matcher(script);
            while (matcher.find()) {
                String sFunc = matcher.group();

                if (invokeMap.get(sFunc) == null) {
                    PowerCellInvoke_func cellInvoke_func = new PowerCellInvoke_func();
                    cellInvoke_func.init(sFunc);
                    invokeMap.put(sFunc, cellInvoke_func);
                }
            }

            // 数据引用：${dataKey.colKey}
            pattern = Pattern.compile("\\$\\{[^\\}]*\\}");
            matcher = pattern.matcher(script);
            while (matcher.find()) {
                String sFunc = matcher.group();

                if (invokeMap.get(sFunc) == null) {
                    PowerCellInvoke_data cellInvoke_data = new PowerCellInvoke_data();
                    cellInvoke_data.init(sFunc);
                    invokeMap.put(sFunc, cellInvoke_data);
                }
            }
        }
    }

    // 处理执行
    @Override
    public void execute(PowerRequest request, PowerResponse response) {
        // Assumes an earlier renderer has already set the response's current row; the column index
        // is copied from the template cell.
        Cell cellNew = response.getCurrentRow().getNewRow().createCell(this.getColIndex());

        // set style
        CellStyle newStyle = response.getCellStyleMap().get(this.getCell().getCellStyle().hashCode());
        if (newStyle == null) {//先缓存样式
            newStyle = response.getWbNew().createCellStyle();
            newStyle.cloneStyleFrom(this.getCell().getCellStyle());
            response.getCellStyleMap().put(this.getCell().getCellStyle().hashCode(), newStyle);
        }
        cellNew.setCellStyle(newStyle);


        // set value
        switch (this.getCell().getCellType()) {
            case Cell.CELL_TYPE_NUMERIC:
                cellNew.setCellValue(this.getCell().getNumericCellValue());
                break;
            case Cell.CELL_TYPE_STRING:
                String sContext = this.getCell().getStringCellValue();
                cellNew.setCellValue(this.stringInvoke(sContext, request, response));
                break;
            case Cell.CELL_TYPE_FORMULA:
                cellNew.setCellFormula(this.getCell().getCellFormula());
                break;
            case Cell.CELL_TYPE_BOOLEAN:
                cellNew.setCellValue(this.getCell().getBooleanCellValue());
                break;
        }
    }

    // 字符串渲染执行
    private String stringInvoke(String script, PowerRequest request, PowerResponse response) {
        // Map iteration order is unspecified; each placeholder is evaluated once and all its
        // occurrences replaced. For example, "合计：$=count(SQL1)" with three SQL1 rows becomes
        // "合计：3".
        for (String key : this.invokeMap.keySet()) {
            PowerCellInvoke invoke = this.invokeMap.get(key);
            String sValue = invoke.invoke(request, response);
            try {
                script = script.replace(key, sValue);// key:替换掉的
            } catch (Exception e) {
                throw new RuntimeException("渲染单元格失败，key:(" + key + "),value:(" + sValue + ")，exp: " + e.getMessage(), e);
            }

        }

        return script;
    }

    /**
     * Prints the matches for a sample cell in the same two passes as the constructor:
     * "$=count(SQL1)", then "$=sum(SQL1.menu_id)", then "${SQL1.win_name}".
     */
    public static void main(String[] args) {
        String script = "菜单合计：${SQL1.win_name}   $=count(SQL1),对ID求和：$=sum(SQL1.menu_id)";
        Pattern pattern = Pattern.compile("\\$=\\w*\\([\\w\\.]*\\)");
        Matcher matcher = pattern.matcher(script);
        while (matcher.find()) {
            String sFunc = matcher.group();
            System.out.println(sFunc);
        }

        pattern = Pattern.compile("\\$\\{[^\\}]*\\}");
        matcher = pattern.matcher(script);
        while (matcher.find()) {
            String sFunc = matcher.group();
            System.out.println(sFunc);
        }
    }

}
