// Stand-in for the printing library's J2TextPrinter (see README): a JTextPane, pages between lines

package com.wildcrest.j2printerworks;

import java.awt.*;
import java.util.*;
import javax.swing.*;
import javax.swing.text.*;

public class J2TextPrinter
    implements Flowable
{
    JTextPane pane;

    public J2TextPrinter(JTextPane pane)
    {
        this.pane = pane;
    }

    public static JTextPane makeHTMLPane(String html)
    {
        JTextPane pane = new JTextPane();
        pane.setContentType("text/html");
        pane.setText(html);
        pane.setEditable(false);
        return pane;
    }

    public Strip[] layout(double width, double height)
    {
        pane.setSize((int) width, Short.MAX_VALUE);
        final int paneHeight = pane.getPreferredSize().height;
        pane.setSize((int) width, paneHeight);

        // pages break at the top of each line
        TreeSet tops = new TreeSet();
        tops.add(new Double(0));
        tops.add(new Double(paneHeight));
        for (int i = 0; i <= pane.getDocument().getLength(); i++) {
            try {
                Rectangle r = pane.modelToView(i);
                if (r != null && r.y < paneHeight) {
                    tops.add(new Double(r.y));
                }
            } catch (BadLocationException e) {
            }
        }
        double[] edges = new double[tops.size()];
        Iterator it = tops.iterator();
        for (int i = 0; i < edges.length; i++) {
            edges[i] = ((Double) it.next()).doubleValue();
        }
        return new Strip[] {
            new Strip(0, edges, Double.MAX_VALUE, false)
            {
                void paint(Graphics2D g, double from, double to)
                {
                    J2TablePrinter.draw(g, pane, 0, from, 0, 0, pane.getWidth(), to - from);
                }
            }
        };
    }
}
