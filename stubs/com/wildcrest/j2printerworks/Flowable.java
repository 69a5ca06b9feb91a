// Stand-in for the printing library (see README): a part that J2FlowPrinter lays down the pages, as
// Strips, runs of content that pages break only at their edges, each page with the Strip's header

package com.wildcrest.j2printerworks;

import java.awt.Graphics2D;

public interface Flowable
{
    // Lays the part out at the printable width and height, as strips printed one after another
    Strip[] layout(double width, double height);
}

abstract class Strip
{
    double head;
    // where a page may break, from 0 to the strip's height
    double[] edges;
    // how much of a page may be left empty before a line or row is cut instead
    double gap;
    boolean newPage;

    Strip(double head, double[] edges, double gap, boolean newPage)
    {
        this.head = head;
        this.edges = edges;
        this.gap = gap;
        this.newPage = newPage;
    }

    abstract void paint(Graphics2D g, double from, double to);

    // Where a page that starts at "from" with "room" left ends
    static double end(double[] edges, double from, double room, double gap)
    {
        double limit = from + room;
        if (limit >= edges[edges.length - 1]) {
            return edges[edges.length - 1];
        }
        double to = from;
        for (int i = 0; i < edges.length; i++) {
            if (edges[i] > from && edges[i] <= limit) {
                to = edges[i];
            }
        }
        return (to == from || limit - to > gap) ? limit : to;
    }
}
