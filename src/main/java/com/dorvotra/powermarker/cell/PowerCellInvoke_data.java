/*
 * Resolves a "${dataKey.colKey}" placeholder to a value from the current row of the named dataset.
 */
package com.dorvotra.powermarker.cell;

import com.dorvotra.powermarker.exception.PowerMarkerException;
import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//数据渲染单元
public class PowerCellInvoke_data implements PowerCellInvoke {
    private String dataKey = "";
    private String colKey = "";
    private String script = "";

    @Override
    public void init(String script) {
        this.script = script;
        // The lookbehind takes the text after "${" up to the first "." or "}". A placeholder with
        // no dot, such as "${SQL1}", finds no column and throws below.
        Pattern pattern = Pattern.compile("(?<=\\$\\{)[^\\.\\}]*");
        Matcher matcher = pattern.matcher(script);
        if (matcher.find()) {
            this.dataKey = matcher.group(0);
            // Everything after the first dot up to "}" becomes the column path: "${SQL1.a.b}"
            // gives dataKey "SQL1" and colKey "a.b".
            pattern = Pattern.compile("(?<=\\.)[^}]*");
            matcher = pattern.matcher(script);
            if (matcher.find()) {
                this.colKey = matcher.group(0);
            } else {
                throw new PowerMarkerException("当前语法无法找到数据集字段标识：" + script);
            }
        } else {
            throw new PowerMarkerException("当前语法无法找到数据集标识：" + script);
        }
    }

    @Override
    public String invoke(PowerRequest request, PowerResponse response) {
        List listData = request.getOrgData().get(dataKey);
        if (listData == null) {
            throw new PowerMarkerException("渲染单元格失败，无法找到表示的数据集：" + dataKey + "，单元格语法：" + this.script);
        }

        // The per-dataset row index comes from the request; no entry means row 0.
        Integer index = request.getDataRowMap().get(dataKey); // 获取当前操作的数据行
        if (index == null) {
            index = 0;
        }

        // An index of -1, or one past the end of the list, renders as an empty string rather than
        // failing.
        if (index.equals(-1))
            return "";

        if (listData.size() <= index) {
            return "";
        }

        Map dataMap = (Map) listData.get(index);

        // Walks nested maps one key at a time: colKey "a.b" on row {a: {b: 7}} gives "7". A
        // missing key or null value gives "", and so does a path that ends on a map.
        String[] sCols = this.colKey.split("\\.");

        Map map = dataMap;
        for (String sKey : sCols) {
            if (map.containsKey(sKey) == false) {
                return "";
            }
            Object obj = map.get(sKey);
            if (obj instanceof Map) {
                map = (Map) obj;
            } else {
                if (obj != null)
                    return obj.toString();
                else
                    return "";
            }
        }

        return "";
    }

}
