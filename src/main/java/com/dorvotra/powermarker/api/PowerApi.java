package com.dorvotra.powermarker.api;

import java.util.List;
import java.util.Map;

public interface PowerApi {
    public String getName();

    // 函数执行处理方法  dataList:数据集 |  param:字段名  |  idx:当前读取的数据行
    public String invoke(List<Map> dataList, String param, int idx, String cal);
}
