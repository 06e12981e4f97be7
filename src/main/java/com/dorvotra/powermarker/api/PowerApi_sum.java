/*
 * Sums one column over all rows of a dataset with BigDecimal and returns the total as text.
 */
package com.dorvotra.powermarker.api;

import com.dorvotra.powermarker.exception.PowerMarkerException;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class PowerApi_sum implements PowerApi {

    public PowerApi_sum() {
    }

    @Override
    public String getName() {
        return "sum";
    }

    @Override
    public String invoke(List<Map> dataList, String colKey, int row, String param) {
        if (dataList == null) {
            throw new PowerMarkerException("sum函数执行错误，传入的数据源为NULL");
        }
        if (colKey == null || "".equals(colKey)) {
            throw new PowerMarkerException("sum函数执行错误，传入的字段为空");
        }

        // An empty dataset gives "0" without checking any row.
        if (dataList.size() == 0) {
            return "0";
        }

        BigDecimal bd = new BigDecimal(0);
        for (Map m : dataList) {
            Object obj = m.get(colKey);
            // BigDecimal values are added as they are. Other Number types go through their
            // toString, so an Integer 5 and a Double 2.5 total "7.5". Null or missing values are
            // skipped, and any non-number value fails the whole sum.
            if (obj instanceof BigDecimal) {
                BigDecimal bdt = (BigDecimal) obj;
                bd = bd.add(bdt);
            } else if (obj instanceof Number) {
                bd = bd.add(new BigDecimal(obj.toString()));
            } else if (obj != null) {
                throw new PowerMarkerException("sum函数无法处理数据类型：" + obj.getClass().toString());
            }
        }

        return bd.toString();
    }

}
