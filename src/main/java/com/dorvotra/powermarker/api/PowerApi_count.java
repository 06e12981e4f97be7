/*
 * Counts dataset rows and returns the count as text, ignoring the column, row and argument; three
 * rows give "3". A null dataset is rejected.
 */
package com.dorvotra.powermarker.api;

import com.dorvotra.powermarker.exception.PowerMarkerException;

import java.util.List;
import java.util.Map;

public class PowerApi_count implements PowerApi {

    public PowerApi_count() {

    }

    @Override
    public String invoke(List<Map> dataList, String colKey, int row, String param) {
        if (dataList == null)
            throw new PowerMarkerException("count函数执行错误，传入的数据源为NULL");

        return Integer.toString(dataList.size());
    }

    @Override
    public String getName() {
        return "count";
    }

}
