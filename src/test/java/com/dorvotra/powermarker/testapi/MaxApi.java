/*
 * Supplies a template function named max that returns the largest BigDecimal in one column of a
 * dataset.
 */
package com.dorvotra.powermarker.testapi;

import com.dorvotra.powermarker.api.PowerApi;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

// A caller's own report function, found by PowerApiManager.scanPackage
public class MaxApi implements PowerApi {
    @Override
    public String getName() {
        return "max";
    }

    @Override
    public String invoke(List<Map> dataList, String colKey, int row, String param) {
        BigDecimal max = null;
        for (Map m : dataList) {
            BigDecimal value = (BigDecimal) m.get(colKey);
            max = max == null ? value : max.max(value);
        }
        return String.valueOf(max);
    }
}
