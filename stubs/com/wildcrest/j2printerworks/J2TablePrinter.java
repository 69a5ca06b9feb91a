// Stand-in for the printing library's J2TablePrinter (see README): a JTable in bands of columns

package com.wildcrest.j2printerworks;

import java.awt.*;
import java.awt.geom.*;
import java.util.*;
import javax.swing.*;

public class J2TablePrinter
    implements Flowable
{
    JTable table;
    boolean automaticRecalculation = true;
    int columnHeaderPrinting = 1;
    int rowHeaderPrinting = 1;
    int horizontalPageRule = 0;
    int verticalPageRule = 0;
    // no row or column is cut for the gap until this is set
    double maximumPaginationGap = 1.0;

    // what setTable or the last layout read of the table
    Component header;
    Component rowHeader;
    Component corner;
    double headerHeight;
    double rowHeaderWidth;
    double[] rowEdges;
    double[] columnEdges;

    public void setTable(JTable table)
    {
        this.table = table;
        read();
    }

    void read()
    {
        header = table.getTableHeader();
        headerHeight = header.getHeight();
        rowHeader = null;
        corner = null;
        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, table);
        if (scrollPane != null && scrollPane.getRowHeader() != null) {
            rowHeader = scrollPane.getRowHeader().getView();
            rowHeaderWidth = scrollPane.getRowHeader().getWidth();
            corner = scrollPane.getCorner(JScrollPane.UPPER_LEFT_CORNER);
        }
        rowEdges = new double[table.getRowCount() + 1];
        for (int i = 0; i < table.getRowCount(); i++) {
            rowEdges[i + 1] = rowEdges[i] + table.getRowHeight(i);
        }
        columnEdges = new double[table.getColumnCount() + 1];
        for (int i = 0; i < table.getColumnCount(); i++) {
            columnEdges[i + 1] = columnEdges[i] + table.getColumnModel().getColumn(i).getWidth();
        }
    }

    public Strip[] layout(double width, double height)
    {
        if (automaticRecalculation) {
            read();
        }
        final double left = (rowHeaderPrinting == 1 && rowHeader != null) ? rowHeaderWidth : 0;
        final double head = (columnHeaderPrinting == 1) ? headerHeight : 0;
        Vector strips = new Vector();
        double x = 0;
        while (x < columnEdges[columnEdges.length - 1]) {
            final double x0 = x;
            final double x1 = Strip.end(columnEdges, x, Math.max(1, width - left),
                                        maximumPaginationGap * width);
            strips.addElement(new Strip(head, rowEdges, maximumPaginationGap * height, x0 > 0)
            {
                void paint(Graphics2D g, double from, double to)
                {
                    double w = x1 - x0;
                    double h = to - from;
                    if (head > 0 && left > 0 && corner != null) {
                        draw(g, corner, 0, 0, 0, 0, left, head);
                    }
                    if (head > 0) {
                        draw(g, header, x0, 0, left, 0, w, head);
                    }
                    if (left > 0) {
                        draw(g, rowHeader, 0, from, 0, head, left, h);
                    }
                    draw(g, table, x0, from, left, head, w, h);
                    g.setColor(Color.black);
                    g.fill(new Rectangle2D.Double(0, 0, left + w, horizontalPageRule));
                    g.fill(new Rectangle2D.Double(0, head + h - horizontalPageRule, left + w, horizontalPageRule));
                    g.fill(new Rectangle2D.Double(0, 0, verticalPageRule, head + h));
                    g.fill(new Rectangle2D.Double(left + w - verticalPageRule, 0, verticalPageRule, head + h));
                }
            });
            x = x1;
        }
        Strip[] result = new Strip[strips.size()];
        strips.copyInto(result);
        return result;
    }

    // Prints the part of a component at (cx, cy) into the rectangle at (x, y)
    static void draw(Graphics2D g, Component c, double cx, double cy, double x, double y, double w, double h)
    {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.clip(new Rectangle2D.Double(x, y, w, h));
        g2.translate(x - cx, y - cy);
        c.print(g2);
        g2.dispose();
    }

    public void setAutomaticRecalculation(boolean automaticRecalculation)
    {
        this.automaticRecalculation = automaticRecalculation;
    }

    public int getColumnHeaderPrinting()
    {
        return columnHeaderPrinting;
    }

    public void setColumnHeaderPrinting(int columnHeaderPrinting)
    {
        this.columnHeaderPrinting = columnHeaderPrinting;
    }

    public int getRowHeaderPrinting()
    {
        return rowHeaderPrinting;
    }

    public void setRowHeaderPrinting(int rowHeaderPrinting)
    {
        this.rowHeaderPrinting = rowHeaderPrinting;
    }

    public int getHorizontalPageRule()
    {
        return horizontalPageRule;
    }

    public void setHorizontalPageRule(int horizontalPageRule)
    {
        this.horizontalPageRule = horizontalPageRule;
    }

    public int getVerticalPageRule()
    {
        return verticalPageRule;
    }

    public void setVerticalPageRule(int verticalPageRule)
    {
        this.verticalPageRule = verticalPageRule;
    }

    public double getMaximumPaginationGap()
    {
        return maximumPaginationGap;
    }

    public void setMaximumPaginationGap(double maximumPaginationGap)
    {
        this.maximumPaginationGap = maximumPaginationGap;
    }
}
