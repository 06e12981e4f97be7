/*
 * Always wraps a template cell in PowerCell_comm. main prints false, because matches needs the
 * whole sample string to start with "$=".
 */
package com.dorvotra.powermarker.cell;

import org.apache.poi.ss.usermodel.Cell;

//创建 PowerCell 工厂类
public class PowerCellFactory {
    public static PowerCell getPowerCell(Cell cell) {
        return new PowerCell_comm(cell);
    }

    public static void main(String[] args) {
        String script = "人永远信息${SQL1.xx}asdfdsadsf${SQL2.fff}如果消耗$=count(yyy)哈哈";

        System.out.println(script.matches("\\$\\=.*"));
    }
}
