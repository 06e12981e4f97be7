/*
 * Abstract base for cell renderers that keeps the template cell given at construction and a column
 * index, which stays 0 until setColIndex is called.
 */
package com.dorvotra.powermarker.cell;

import com.dorvotra.powermarker.PowerRender;

import org.apache.poi.ss.usermodel.Cell;

//单元格渲染器基类
public abstract class PowerCell implements PowerRender {
    private Cell cell;
    private int colIndex;

    public PowerCell(Cell cell) {
        this.cell = cell;
    }

    public Cell getCell() {
        return cell;
    }

    public int getColIndex() {
        return colIndex;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }
}
