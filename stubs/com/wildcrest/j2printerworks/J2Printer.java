// Stand-in for the printing library's J2Printer (see README): pages, print and page dialogs, preview

package com.wildcrest.j2printerworks;

import java.awt.*;
import java.awt.event.*;
import java.awt.geom.*;
import java.awt.print.*;
import java.beans.*;
import java.util.*;
import javax.swing.*;

public class J2Printer
{
    PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
    PropertyChangeSupport listeners = new PropertyChangeSupport(this);
    Pageable pageable;
    int startedPage;
    double printPreviewScale = 1.0;
    Dialog printPreviewPageSetupDialog;
    Book previewBook;

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        listeners.addPropertyChangeListener(listener);
    }

    void fire(String name, Object value)
    {
        listeners.firePropertyChange(name, null, value);
    }

    public Pageable getPageable()
    {
        return pageable;
    }

    Book paginate(Flowable part)
    {
        PageFormat format = (PageFormat) pageFormat.clone();
        double height = format.getImageableHeight();
        Book book = new Book();
        Page page = null;
        double y = 0;
        Strip[] strips = part.layout(format.getImageableWidth(), height);
        for (int i = 0; i < strips.length; i++) {
            Strip strip = strips[i];
            double from = 0;
            do {
                // a strip starts on the current page when its header and first line or row fit there
                if (page == null || from > 0
                    || (y > 0 && (strip.newPage || y + strip.head + strip.edges[Math.min(1, strip.edges.length - 1)] > height))) {
                    page = new Page();
                    book.append(page, format);
                    y = 0;
                }
                double to = Strip.end(strip.edges, from, Math.max(1, height - y - strip.head), strip.gap);
                page.strips.addElement(strip);
                page.places.addElement(new double[] { y, from, to });
                y += strip.head + to - from;
                from = to;
            } while (from < strip.edges[strip.edges.length - 1]);
        }
        return book;
    }

    class Page
        implements Printable
    {
        Vector strips = new Vector();
        Vector places = new Vector();

        public int print(Graphics g, PageFormat format, int pageIndex)
        {
            if (pageIndex != startedPage) {
                startedPage = pageIndex;
                fire("pageStart", new Integer(pageIndex + 1));
            }
            paint((Graphics2D) g, format);
            return PAGE_EXISTS;
        }

        void paint(Graphics2D g, PageFormat format)
        {
            for (int i = 0; i < strips.size(); i++) {
                double[] place = (double[]) places.elementAt(i);
                Graphics2D g2 = (Graphics2D) g.create();
                g2.translate(format.getImageableX(), format.getImageableY() + place[0]);
                ((Strip) strips.elementAt(i)).paint(g2, place[1], place[2]);
                g2.dispose();
            }
        }
    }

    public void print(Flowable part)
    {
        final PrinterJob job = PrinterJob.getPrinterJob();
        pageable = paginate(part);
        job.setPageable(pageable);
        if (!job.printDialog()) {
            fire("printDialogCanceled", null);
            return;
        }
        fire("printDialogOK", null);
        // print on a thread of its own, so that the window repaints the progress
        new Thread()
        {
            public void run()
            {
                startedPage = -1;
                fire("printingStart", null);
                try {
                    job.print();
                } catch (PrinterException e) {
                    e.printStackTrace();
                }
                fire("printingDone", null);
            }
        }.start();
    }

    public void showPageSetupDialog()
    {
        PageFormat format = PrinterJob.getPrinterJob().pageDialog(pageFormat);
        if (format == pageFormat) {
            fire("pageSetupDialogCanceled", null);
        } else {
            pageFormat = format;
            fire("pageSetupDialogOK", null);
        }
    }

    public void setPrintPreviewScale(double printPreviewScale)
    {
        this.printPreviewScale = printPreviewScale;
    }

    public void setPrintPreviewPageSetupDialog(Dialog printPreviewPageSetupDialog)
    {
        this.printPreviewPageSetupDialog = printPreviewPageSetupDialog;
    }

    public void showPrintPreviewDialog(Frame owner, final Flowable part)
    {
        final JDialog dialog = new JDialog(owner, "Print Preview", true);
        // the pages, white on grey at the preview scale, laid out again after each page setup
        previewBook = paginate(part);
        final JPanel pages = new JPanel()
            {
                public Dimension getPreferredSize()
                {
                    PageFormat format = previewBook.getPageFormat(0);
                    return new Dimension((int) (format.getWidth() * printPreviewScale) + 20,
                                         (int) ((format.getHeight() * printPreviewScale + 10) * previewBook.getNumberOfPages()) + 10);
                }

                protected void paintComponent(Graphics g)
                {
                    super.paintComponent(g);
                    for (int i = 0; i < previewBook.getNumberOfPages(); i++) {
                        PageFormat format = previewBook.getPageFormat(i);
                        Graphics2D g2 = (Graphics2D) g.create();
                        g2.translate(10, 10 + i * (format.getHeight() * printPreviewScale + 10));
                        g2.scale(printPreviewScale, printPreviewScale);
                        g2.setColor(Color.white);
                        g2.fill(new Rectangle2D.Double(0, 0, format.getWidth(), format.getHeight()));
                        ((Page) previewBook.getPrintable(i)).paint(g2, format);
                        g2.dispose();
                    }
                }
            };
        pages.setBackground(Color.gray);
        dialog.getContentPane().add("Center", new JScrollPane(pages));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 5));
        JButton pageSetup = new JButton("Page Setup");
        pageSetup.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    printPreviewPageSetupDialog.show();
                    previewBook = paginate(part);
                    pages.revalidate();
                    pages.repaint();
                }
            });
        buttons.add(pageSetup);
        JButton close = new JButton("Close");
        close.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    dialog.dispose();
                }
            });
        buttons.add(close);
        dialog.getContentPane().add("South", buttons);
        dialog.setSize(pages.getPreferredSize().width + 40, Toolkit.getDefaultToolkit().getScreenSize().height - 40);
        dialog.show();
    }

    public int getOrientation()
    {
        return pageFormat.getOrientation();
    }

    public void setOrientation(int orientation)
    {
        double left = getLeftMargin(), right = getRightMargin(), top = getTopMargin(), bottom = getBottomMargin();
        pageFormat.setOrientation(orientation);
        setMargins(left, right, top, bottom);
    }

    // Margins are in inches, on the sides of the page as it is seen
    void setMargins(double left, double right, double top, double bottom)
    {
        Paper paper = pageFormat.getPaper();
        double w = paper.getWidth(), h = paper.getHeight();
        if (pageFormat.getOrientation() == PageFormat.PORTRAIT) {
            paper.setImageableArea(left * 72, top * 72, w - (left + right) * 72, h - (top + bottom) * 72);
        } else {
            paper.setImageableArea(top * 72, right * 72, w - (top + bottom) * 72, h - (left + right) * 72);
        }
        pageFormat.setPaper(paper);
    }

    public double getLeftMargin()
    {
        return pageFormat.getImageableX() / 72;
    }

    public void setLeftMargin(double margin)
    {
        setMargins(margin, getRightMargin(), getTopMargin(), getBottomMargin());
    }

    public double getRightMargin()
    {
        return (pageFormat.getWidth() - pageFormat.getImageableX() - pageFormat.getImageableWidth()) / 72;
    }

    public void setRightMargin(double margin)
    {
        setMargins(getLeftMargin(), margin, getTopMargin(), getBottomMargin());
    }

    public double getTopMargin()
    {
        return pageFormat.getImageableY() / 72;
    }

    public void setTopMargin(double margin)
    {
        setMargins(getLeftMargin(), getRightMargin(), margin, getBottomMargin());
    }

    public double getBottomMargin()
    {
        return (pageFormat.getHeight() - pageFormat.getImageableY() - pageFormat.getImageableHeight()) / 72;
    }

    public void setBottomMargin(double margin)
    {
        setMargins(getLeftMargin(), getRightMargin(), getTopMargin(), margin);
    }
}
