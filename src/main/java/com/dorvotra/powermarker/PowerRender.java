package com.dorvotra.powermarker;

import com.dorvotra.powermarker.param.PowerRequest;
import com.dorvotra.powermarker.param.PowerResponse;

/**
 * @ Title: 渲染器接口
 */
public interface PowerRender {
    // 渲染处理方法
    void execute(PowerRequest request, PowerResponse response);
}
