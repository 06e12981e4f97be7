/*
 * Parses a "$=func(dataKey.colKey,param)" placeholder when the template is loaded and binds it to
 * a registered PowerApi by name. At render time it passes the whole named dataset, the column, the
 * request's current row and the argument to that function.
 */
package com.dorvotra.powermarker.cell;

import com.dorvotra.powermarker.api.PowerApi;
import com.dorvotra.powermarker.exception.PowerMarkerException;
import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;
import com.dorvotra.powermarker.utils.PowerApiManager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//数据集函数渲染单元
public class PowerCellInvoke_func implements PowerCellInvoke {
    private String funcName = "";
    private String dataKey = "";
    private String colKey = "";
    private String param = "";

    private PowerApi api = null;
    private String script = "";

    @Override
    public void init(String script) {
        this.script = script;
        // Takes the text after "$=" up to "(": "$=sum(SQL1.menu_id)" gives funcName "sum".
        Pattern pattern = Pattern.compile("(?<=\\$=)[^\\(]*");
        Matcher matcher = pattern.matcher(script);

        if (matcher.find()) {
            this.funcName = matcher.group(0); // 函数名称，如 count|sum

            String sBody = "";
            // Captures the argument body up to the first ")": for the example above,
            // "SQL1.menu_id".
            pattern = Pattern.compile("(?<=" + funcName + "\\()[^\\)]*");
            matcher = pattern.matcher(script);
            if (matcher.find()) {
                sBody = matcher.group(0);
                // At most one comma is allowed; "SQL1.x,2" yields param "2", and a second comma is
                // rejected.
                if (getCharCount(sBody, ",") > 1) {
                    throw new PowerMarkerException("当前表达式是函数调用，内部包含了多个逗号，解析失败:" + script);
                }
                String sTmp[] = sBody.split(",");
                if (sTmp.length > 1) {
                    this.param = sTmp[1];
                } else {
                    this.param = "";
                }

                String sDatasource[] = sTmp[0].split("\\.");
                // "$=count(SQL1)" sets only dataKey and leaves colKey as "". "a.b.c" is rejected
                // even though dataKey was already assigned.
                if (sDatasource.length == 1) {
                    this.dataKey = sTmp[0];
                } else {
                    this.dataKey = sDatasource[0];  //  当前解析是以 dataKey.colKey 为准
                    if (sDatasource.length != 2) {
                        throw new PowerMarkerException("解析表达式失败，发现了多余的. :" + script);
                    }

                    this.colKey = sDatasource[1];
                }

                // Resolving the function during parsing makes an unknown name fail when the cell
                // is built, not during rendering.
                this.api = PowerApiManager.getApi(this.funcName);
                if (this.api == null) {
                    throw new PowerMarkerException("当前单元格所访问的公式不存在：" + script);
                }
            } else {
                throw new PowerMarkerException("当前语法无法找到API函数名称：" + script);
            }
        } else {
            throw new PowerMarkerException("当前语法无法找到API函数名称：" + script);
        }
    }

    @Override
    public String invoke(PowerRequest request, PowerResponse response) {
        List list = request.getOrgData().get(this.dataKey);
        if (list == null) {
            throw new PowerMarkerException("渲染单元格失败，无法找到对应的数据集：" + this.dataKey + ", script: " + script);
        }

        // 针对函数需要执行函数结果
        String sValue = "";
        try {
            // Any exception from the function, including a PowerMarkerException, is rethrown with
            // the function name and placeholder text.
            sValue = this.api.invoke(list, this.colKey, request.getCurrentRow(), this.param);
        } catch (Exception e) {
            throw new PowerMarkerException("调用函数：" + this.funcName + "失败，错误信息：" + e.getMessage() + ", 语法: " + script);
        }

        return sValue;
    }

    /**
     * Counts non-overlapping hits by restarting one past each match: "a,b,c" with "," gives 2.
     */
    private static int getCharCount(String sSrc, String sChar) {
        int nCount = 0;
        int nPos = sSrc.indexOf(sChar);

        while (nPos >= 0) {
            nCount++;
            nPos = sSrc.indexOf(sChar, nPos + 1);
        }

        return nCount;
    }

}
