/*
 * JUnit 5 tests that build a temporary directory holding 20 files under first and 3 under second,
 * start the program on first, and share that one window across every test. reset puts the printer
 * and table printer settings back before each test, and a test that changes the listed directory
 * ends by choosing first again. The helpers run on the test thread: press clicks a button later on
 * the event thread, so a modal dialog it opens does not block the test. dialog polls for a showing
 * window by its title, and waitFor polls the status texts that shown records.
 */
import static org.junit.jupiter.api.Assertions.*;

import com.wildcrest.j2printerworks.*;
import java.awt.*;
import java.awt.print.*;
import java.beans.*;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Vector;
import javax.swing.*;
import org.junit.jupiter.api.*;

// Drives the program as main() starts it, through its buttons and the dialogs they open
public class J2TablePrinterTestApplicationTest
{
    /**
     * The one program window used by all tests, so state one test leaves behind is seen by the
     * next.
     */
    static J2TablePrinterTestApplication app;
    static File top;
    /**
     * Every text the status label takes, in order, cleared before each test. Vector is
     * synchronized, which matters because the listener adds on the event thread while the test
     * thread reads.
     */
    static Vector shown = new Vector();
    /**
     * The default page, portrait, which the tests use to work out margins in points.
     */
    static PageFormat paper = PrinterJob.getPrinterJob().defaultPage();

    @BeforeAll
    static void start() throws Exception
    {
        // For i from 0 to 22, files f0 to f19 go in first and f20 to f22 in second, each i bytes
        // long. A repeated mkdir on an existing folder just returns false.
        top = Files.createTempDirectory("listing").toFile();
        for (int i = 0; i < 23; i++) {
            new File(top, i < 20 ? "first" : "second").mkdir();
            Files.write(new File(top, (i < 20 ? "first/f" : "second/f") + i).toPath(), new byte[i]);
        }
        // printWritesEveryPageAndCancelNone looks for the printout at this path.
        System.setProperty("printout.file", top + "/printout.ps");
        // The working directory is first, so startListsTheWorkingDirectory expects its 20 files.
        System.setProperty("user.dir", top + "/first");
        J2TablePrinterTestApplication.main(new String[0]);
        // Relies on the program's window being the first Frame created in this JVM.
        app = (J2TablePrinterTestApplication) Frame.getFrames()[0];
        // Records each text as it is set, so a message replaced before a poll would see it is
        // still caught.
        app.JLabel1.addPropertyChangeListener("text", new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent event)
                {
                    shown.addElement(event.getNewValue());
                }
            });
    }

    /**
     * Orientation is set first so that the 0.25-inch margins land on the portrait page. setTable
     * makes the table printer read the table again.
     */
    @BeforeEach
    void reset()
    {
        shown.clear();
        app.printer.setOrientation(PageFormat.PORTRAIT);
        app.printer.setLeftMargin(0.25);
        app.printer.setRightMargin(0.25);
        app.printer.setTopMargin(0.25);
        app.printer.setBottomMargin(0.25);
        app.tablePrinter.setColumnHeaderPrinting(1);
        app.tablePrinter.setRowHeaderPrinting(1);
        app.tablePrinter.setMaximumPaginationGap(1.0);
        app.tablePrinter.setTable(app.JTable1);
    }

    /**
     * Makes up to 100 checks 100 ms apart, about 10 seconds. Windows are scanned from the last one
     * created, so when several showing dialogs share a title such as "Page Setup", the newest is
     * returned. On timeout it fails with the title as its message.
     */
    static Dialog dialog(String title) throws Exception
    {
        // The sleep sits in the update part, so the first check happens at once.
        for (int i = 0; i < 100; i++, Thread.sleep(100)) {
            Window[] windows = Window.getWindows();
            for (int j = windows.length - 1; j >= 0; j--) {
                if (windows[j].isShowing() && windows[j] instanceof Dialog && ((Dialog) windows[j]).getTitle().equals(title)) {
                    return (Dialog) windows[j];
                }
            }
        }
        throw new AssertionError(title);
    }

    static void press(Container container, String text)
    {
        // Finds the button now, on the test thread. The click happens later and press returns at
        // once, which lets the caller go on to find the modal dialog the click opens.
        final AbstractButton button = find(container, text);
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    button.doClick();
                }
            });
    }

    /**
     * Searches depth first and returns the first button whose text matches exactly, or null. The
     * recursive cast relies on each child being a Container, which holds for Swing components
     * because JComponent extends Container.
     */
    static AbstractButton find(Container container, String text)
    {
        for (int i = 0; i < container.getComponentCount(); i++) {
            Component c = container.getComponent(i);
            if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
                || (c = find((Container) c, text)) != null) {
                return (AbstractButton) c;
            }
        }
        return null;
    }

    /**
     * Waits up to 200 × 100 ms, 20 seconds. It checks the whole history, so a message already
     * replaced earlier in the test still passes.
     */
    static void waitFor(String message) throws Exception
    {
        for (int i = 0; i < 200 && !shown.contains(message); i++) {
            Thread.sleep(100);
        }
        assertTrue(shown.contains(message), message);
    }

    // The pages that Print lays a part out on, the print dialog then canceled
    static int pages(final Flowable part) throws Exception
    {
        // print opens the modal print dialog, so it runs on the event thread while this thread
        // finds the dialog and cancels it.
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    app.printer.print(part);
                }
            });
        Dialog print = dialog("Print");
        press(print, "Cancel");
        // Waits for the dialog to close, so the count read next comes from the pagination this
        // call made.
        for (; print.isShowing(); Thread.sleep(100)) {
        }
        return app.printer.getPageable().getNumberOfPages();
    }

    static void choose(String directory) throws Exception
    {
        press(app, "New directory");
        // The chooser is the first component of the dialog that "New directory" opens.
        JFileChooser chooser = (JFileChooser) ((JDialog) dialog("Select a directory then Open")).getContentPane().getComponent(0);
        // The chooser must open on the parent of the directory now listed.
        assertEquals(app.directory.getParentFile(), chooser.getCurrentDirectory());
        Thread.sleep(500);
        // null cancels. A name with no folder behind it, as "unlisted" in
        // newDirectoryListsTheChosenOne, is approved like any other.
        if (directory == null) {
            chooser.cancelSelection();
        } else {
            chooser.setSelectedFile(new File(top, directory));
            chooser.approveSelection();
        }
        Thread.sleep(500);
    }

    @Test
    void startListsTheWorkingDirectory()
    {
        JTable rowHeader = (JTable) app.JScrollPane1.getRowHeader().getView();
        // Numbers: 20 rows from f0 to f19. Column 7 holds the full path of the name in column 0.
        // The row header is numbered from 1, so row 19 reads "File: 20". Four rows are 60 high,
        // row 15 among them, and the other sixteen are 16, so the height is 240 + 256 = 496.
        assertEquals(20, app.JTable1.getRowCount());
        assertEquals(top + "/first/" + app.JTable1.getValueAt(0, 0), app.JTable1.getValueAt(0, 7));
        assertEquals("File: 20", rowHeader.getValueAt(19, 0));
        assertEquals("My table", rowHeader.getColumnName(0));
        assertEquals(60, rowHeader.getRowHeight(15));
        assertEquals(60 * 4 + 16 * 16, app.JTable1.getHeight());
        assertEquals(38, app.JTable1.getColumnModel().getColumn(0).getWidth());
    }

    @Test
    void newDirectoryListsTheChosenOne() throws Exception
    {
        // second holds f20 to f22, so there are 3 rows, and the row header is 3 × 16 = 48 high.
        choose("second");
        assertEquals(3, app.JTable1.getRowCount());
        assertEquals(3 * 16, app.JScrollPane1.getRowHeader().getView().getHeight());
        Object model = app.JTable1.getModel();
        // A canceled choice and a second choice of second must both leave the same model object in
        // place.
        choose(null);
        choose("second");
        assertSame(model, app.JTable1.getModel());
        new File(top, "empty").mkdir();
        // A folder with no files and a name with no folder both give an empty table, and the busy
        // cursor must be back to the default afterwards.
        for (int i = 0; i < 2; i++) {
            choose(i == 0 ? "empty" : "unlisted");
            assertEquals(0, app.JTable1.getRowCount());
            assertEquals(Cursor.DEFAULT_CURSOR, app.getCursor().getType());
        }
        // Lists first again so the tests after this one still see its 20 rows.
        choose("first");
        assertEquals(20, app.JTable1.getRowCount());
    }

    @Test
    void editChangesTheValueShownOnly()
    {
        // Edits go to the table only; no file is renamed on disk.
        assertTrue(app.JTable1.isCellEditable(1, 3));
        app.JTable1.setValueAt("edited", 1, 0);
        assertEquals("edited", app.JTable1.getValueAt(1, 0));
        assertFalse(new File(top, "first/edited").exists());
    }

    @Test
    void closingTheWindowEndsTheProgram() throws Exception
    {
        final int[] status = { -1 };
        // The manager allows everything but exit: it records the code and throws, so the JVM keeps
        // running the tests.
        System.setSecurityManager(new SecurityManager()
            {
                public void checkPermission(Permission permission)
                {
                }

                public void checkExit(int code)
                {
                    status[0] = code;
                    throw new SecurityException();
                }
            });
        try {
            // Calls the first window listener directly with a null event and expects it to exit
            // with status 0.
            app.getWindowListeners()[0].windowClosing(null);
        } catch (SecurityException expected) {
        }
        System.setSecurityManager(null);
        assertEquals(0, status[0]);
    }

    @Test
    void printWritesEveryPageAndCancelNone() throws Exception
    {
        File printout = new File(top, "printout.ps");
        press(app, "Print");
        press(dialog("Print"), "Print");
        waitFor("Printing done");
        int pages = app.printer.getPageable().getNumberOfPages();
        assertTrue(shown.indexOf("Start printing...") < shown.indexOf("About to print..."));
        assertTrue(shown.contains("Printing page " + pages + " of " + pages));
        // Decoding as ISO-8859-1 turns each byte into one character, so splitting on the "%%Page:
        // " markers gives n + 1 pieces for n pages.
        assertEquals(pages, new String(Files.readAllBytes(printout.toPath()), "ISO-8859-1").split("%%Page: ").length - 1);
        printout.delete();
        // With the printout deleted, a canceled print must not write it again.
        press(app, "Print");
        press(dialog("Print"), "Cancel");
        waitFor("Printing canceled");
        assertFalse(printout.exists());
    }

    @Test
    void pagesBreakBetweenWholeRowsAndColumns() throws Exception
    {
        // room for the table but not its row header, and for 100 points of rows a page
        app.printer.setLeftMargin(0);
        // Margins are in inches, points / 72. This leaves the imageable width 25 points wider than
        // the table, and the height the column header plus 100 points.
        app.printer.setRightMargin((paper.getWidth() - app.JTable1.getWidth() - 25) / 72);
        app.printer.setTopMargin(0);
        app.printer.setBottomMargin((paper.getHeight() - app.JTable1.getTableHeader().getHeight() - 100) / 72);
        // The row header's width pushes some columns onto a further band, which needs pages of its
        // own, so there are 14 pages against 7 without it.
        assertEquals(14, pages(app.tablePrinter));
        app.tablePrinter.setRowHeaderPrinting(0);
        assertEquals(7, pages(app.tablePrinter));
        // At 0.3, a row is cut rather than moved to the next page when more than 0.3 of the page
        // would be left empty, which saves a page.
        app.tablePrinter.setMaximumPaginationGap(0.3);
        assertEquals(6, pages(app.tablePrinter));
        app.tablePrinter.setMaximumPaginationGap(1.0);
        // Without the column header, each page has the header's height more room for rows, which
        // also gives 6 pages.
        app.tablePrinter.setColumnHeaderPrinting(0);
        assertEquals(6, pages(app.tablePrinter));
    }

    @Test
    void previewShowsThePagesAndLaysThemOutAgainAfterPageSetup() throws Exception
    {
        app.tablePrinter.setMaximumPaginationGap(0.3);
        // Counts the pages through the print dialog, to compare them with the preview's size.
        int pages = pages(app.flowPrinter);
        press(app, "Print Preview");
        Dialog preview = dialog("Print Preview");
        Component view = ((JScrollPane) ((JDialog) preview).getContentPane().getComponent(0)).getViewport().getView();
        // Each page is drawn page height + 10 apart, after a 10-point top margin. The expected
        // value uses the page height unscaled, so it holds for a preview scale of 1.
        assertEquals((int) ((paper.getHeight() + 10) * pages) + 10, view.getPreferredSize().height);
        // The preview's Page Setup button shows the program's detailed dialog, and that dialog is
        // the newest "Page Setup" window.
        press(preview, "Page Setup");
        ((J2TablePrinterPageSetupDialog) dialog("Page Setup")).orientation.setSelectedIndex(1);
        press(dialog("Page Setup"), "OK");
        Thread.sleep(500);
        // After the new layout, a landscape page is as wide as the paper is high, and the panel
        // adds 20 for its side margins.
        assertEquals((int) paper.getHeight() + 20, view.getPreferredSize().width);
        press(preview, "Close");
    }

    @Test
    void simplePageSetupKeepsTheFormatOnOKOnly() throws Exception
    {
        // This opens the platform's page dialog, whose orientation buttons are pressed by their
        // text.
        press(app, "Simple Page Setup");
        press(dialog("Page Setup"), "Landscape");
        press(dialog("Page Setup"), "OK");
        waitFor("Page setup dialog OK");
        press(app, "Simple Page Setup");
        press(dialog("Page Setup"), "Portrait");
        press(dialog("Page Setup"), "Cancel");
        waitFor("Page setup dialog canceled");
        // Landscape chosen with OK stays, and Portrait chosen with Cancel is dropped.
        assertEquals(PageFormat.LANDSCAPE, app.printer.getOrientation());
    }

    @Test
    void detailedPageSetupAppliesOnOKOnly() throws Exception
    {
        // in landscape, a left margin that leaves room for the table but not its row header
        double margin = (paper.getHeight() - app.JTable1.getWidth() - 25) / 72;
        // In landscape the page is as wide as the paper is high, which is why margin above is
        // worked out from the paper's height.
        app.printer.setOrientation(PageFormat.LANDSCAPE);
        app.printer.setRightMargin(0);
        app.printer.setLeftMargin(margin);
        // The page count with the row header on, while the columns need more than one band.
        int banded = pages(app.flowPrinter);
        app.printer.setLeftMargin(0.25);
        // On the first pass, OK applies the row header off and the computed margin, so the table
        // fits one band and needs fewer pages. On the second pass, Cancel drops the row header on
        // and the 2-inch margin, so both results stay the same.
        for (int i = 0; i < 2; i++) {
            press(app, "Detailed Page Setup");
            J2TablePrinterPageSetupDialog setup = (J2TablePrinterPageSetupDialog) dialog("Page Setup");
            setup.rowHeaderPrinting.setSelected(i == 1);
            setup.leftMargin.setValue(new Double(i == 0 ? margin : 2));
            press(setup, i == 0 ? "OK" : "Cancel");
            assertTrue(pages(app.flowPrinter) < banded);
            // The imageable X of the landscape page is the margin seen on the left, in points.
            assertEquals(margin * 72, app.printer.getPageable().getPageFormat(0).getImageableX(), 0.001);
        }
    }
}
