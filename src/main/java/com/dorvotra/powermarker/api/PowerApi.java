/*
 * Contract for named report functions: invoke receives the whole dataset, a column key, the
 * current row and an extra argument, and returns text.
 */
package com.dorvotra.powermarker.api;

import java.util.List;
import java.util.Map;

public interface PowerApi {
    public String getName();

    // 函数执行处理方法  dataList:数据集 |  colKey:字段名  |  row:当前读取的数据行  |  param:函数参数
    public String invoke(List<Map> dataList, String colKey, int row, String param);
}
