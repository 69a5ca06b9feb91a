/*
 * Lists the files of one directory in a JTable and prints or previews that table through
 * J2PrinterWorks, placed between an HTML title and an HTML caption. The constructor builds the
 * window and reads the startup directory into eight parallel Vectors that back MyTableModel. It
 * then sizes the columns, attaches a row header, and chains title, table printer and caption into
 * one J2FlowPrinter. SymAction sends each button to its handler, and the directory handler repeats
 * the read, model, width and row-header steps for the chosen folder. MyPrintingEventHandler is
 * registered on the shared J2Printer and writes its callbacks to the status label.
 */
import com.wildcrest.j2printerworks.J2FlowPrinter;
import com.wildcrest.j2printerworks.J2Printer;
import com.wildcrest.j2printerworks.J2TablePrinter;
import com.wildcrest.j2printerworks.J2TextPrinter;
import com.wildcrest.j2printerworks.PrintingEventHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/*
  J2TablePrinterTestApplication - provides a demonstration and tests of the J2TablePrinter class
 */

public class J2TablePrinterTestApplication
    extends JFrame
{
    public J2TablePrinterTestApplication()
    {

        getContentPane().setLayout(new BorderLayout(0, 0));

        // This size only holds until main calls setSize(640,480), which replaces it before the
        // frame is shown.
        setSize(800,527);

        JPanel0.setDoubleBuffered(false);
        JPanel0.setLayout(new FlowLayout(FlowLayout.CENTER,5,5));
        getContentPane().add("North", JPanel0);
        JButton0.setText("New directory");
        JButton0.setActionCommand("Print");
        JPanel0.add(JButton0);
        JScrollPane1.setOpaque(true);
        getContentPane().add("Center", JScrollPane1);

        // With auto-resize off, columns keep the preferred widths computed in adjustColumnWidths
        // instead of being squeezed to the viewport, and the scroll pane scrolls horizontally when
        // they are wider.
        JTable1.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane1.getViewport().add(JTable1);
        JTable1.setFont(new Font("Dialog", Font.PLAIN, 11));
        JTable1.setBounds(0,0,0,0);
        JPanel1.setAlignmentY(Component.TOP_ALIGNMENT);
        JPanel1.setLayout(new BoxLayout(JPanel1, BoxLayout.X_AXIS));
        getContentPane().add("South", JPanel1);
        JButton1.setText("Print");
        JButton1.setActionCommand("Print");
        JPanel1.add(JButton1);
        JButton2.setText("Print Preview");
        JButton2.setActionCommand("Print");
        JPanel1.add(JButton2);
        JButton3.setText("Simple Page Setup");
        JButton3.setActionCommand("Print");
        JPanel1.add(JButton3);
        JButton4.setText("Detailed Page Setup");
        JButton4.setActionCommand("Print");
        JPanel1.add(JButton4);
        JLabelSpacer.setText("  ");
        JPanel1.add(JLabelSpacer);
        // JLabel1 is the status line that showProgress writes to, so the printing callbacks report
        // here.
        JPanel1.add(JLabel1);

        JButton0.setFocusPainted(false);

        printer = new J2Printer();
        printer.setLeftMargin(0.25);
        printer.setRightMargin(0.25);
        printer.setTopMargin(0.25);
        printer.setBottomMargin(0.25);
        // The handler keeps a reference to this frame so its callbacks can update the status label
        // and read printer.getPageable().
        printer.addPropertyChangeListener( new MyPrintingEventHandler(this) );

        // Directory listed at startup
        directory = new File(System.getProperty("user.dir"));
        // On Windows the startup listing is the C: root instead of the working directory read from
        // user.dir just above.
        if (System.getProperty("os.name").startsWith("Windows")) {
            directory = new File("C:\\");
        }
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The model must be installed before adjustColumnWidths and addRowHeader, because both
        // read JTable1's model and row count.
        attributes = readDirectory(directory);
        JTable1.setModel(new MyTableModel(attributes));
        adjustColumnWidths(JTable1);
        addRowHeader();
        repaint();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        
        tablePrinter = new J2TablePrinter();
        tablePrinter.setAutomaticRecalculation( false );
        // The table printer points at JTable1 itself, so later model swaps are seen once setTable
        // is called again, as the print, preview and directory handlers do.
        tablePrinter.setTable(JTable1);

        SymAction action = new SymAction();
	JButton1.addActionListener(action);
	JButton2.addActionListener(action);
	JButton3.addActionListener(action);
	JButton4.addActionListener(action);
	JButton0.addActionListener(action);

        printer.setPrintPreviewScale(1.0);

        // Create a title, and the table, and a caption, and put them in a flowable
        flowPrinter = new J2FlowPrinter();
        JTextPane title = J2TextPrinter.makeHTMLPane( "<html><center><h1>Table 1: J2TablePrinter Test<h3>Demonstration of JTable printing capability</html>" );
        // Order matters: setFlowable starts the chain with the title, and each addFlowable
        // appends, giving title, table, caption from top to bottom.
        flowPrinter.setFlowable( new J2TextPrinter( title ) );
        
        flowPrinter.addFlowable( tablePrinter );
        
        JTextPane caption = J2TextPrinter.makeHTMLPane( "<html><small>This output is a J2FlowPrinter consisting of a title " +
                     "(a JTextPane defined using HTML in a J2TextPrinter instance), " +
                     "followed by the table itself (a JTable in a J2TablePrinter instance), " +
                     "followed by this caption (a second JTextPane defined using HTML in a second J2TextPrinter instance.  " +
                     "The \"Flowable\" mechanism of J2PrinterWorks makes it easy to add titles and captions to tables and " +
                     "images.<br></small></html>" );
        flowPrinter.addFlowable( new J2TextPrinter( caption ) );
    }

    // Load an image relative to the current directory
    ImageIcon getImageIcon(String filename)
    {
        // The path joins the absolute form of "." and the given name with a backslash, whatever
        // the platform separator is.
        String binaryPath = new File(".").getAbsolutePath() + "\\" + filename;
        return new ImageIcon(binaryPath);
    }

    // read a directory:
    Vector[] readDirectory(File file)
    {
	// load the icon images
	getImageIcon("images" + File.separator + "check.gif");
	getImageIcon("images" + File.separator + "ex.gif");
	getImageIcon("images" + File.separator + "red-ball.gif");
	getImageIcon("images" + File.separator + "yellow-ball.gif");
	getImageIcon("images" + File.separator + "green-ball.gif");
	getImageIcon("images" + File.separator + "white-ball.gif");

	// Columns we need from the directory
        Vector[] data = new Vector[8];
	for (int i=0; i<8; i++) {
	    data[i] = new Vector();
	}
	String path        = file.getPath();
	String fullname    = null;
	// File.list() returns null when the path cannot be listed; that lists as empty.
	String filenames[] = file.list();
	if (filenames == null) {
	    filenames = new String[0];
	}

	for (int i=0; i<filenames.length; i++) {

            // Every entry pushes one element onto all eight Vectors, so they always have equal
            // sizes and index i is the same file in each.
            fullname = path + File.separator + filenames[i];
            File f = new File(fullname);

	    // Extract the properties that we care about
            data[0].addElement(f.getName());
            // Length is boxed as a Long and the four flags as Booleans, so getColumnClass reports
            // those types and JTable picks its number and checkbox renderers for them.
            data[1].addElement(new Long(f.length()));
            data[2].addElement(new Date(f.lastModified()).toString());
            data[3].addElement(new Boolean(f.isDirectory()));
            data[4].addElement(new Boolean(f.canRead()));
            data[5].addElement(new Boolean(f.canWrite()));
            data[6].addElement(new Boolean(f.isHidden()));
            data[7].addElement(f.getPath());
	}
        return data;
    }

    /**
     * Stores data column-major: attributes[col] holds one column and row r is element r of each
     * Vector, so the array passed in is shared, not copied.
     */
    static class MyTableModel
	extends AbstractTableModel
    {
        String[] columnNames;
        Vector[] attributes;

        MyTableModel(Vector[] attrs)
	{
            columnNames = new String[] {
                "Name", "Length", "Last modified",
                "Directory", "Read", "Write", "Hidden", "Path"
            };
            attributes = attrs;
        }

        public int getColumnCount()
	{
            return columnNames.length;
        }

        public int getRowCount()
	{
            // Row count is taken from the name column alone; this relies on readDirectory keeping
            // all eight Vectors the same length.
            return attributes[0].size();
        }

        public String getColumnName(int col)
	{
            return columnNames[col];
        }

        public Object getValueAt(int row, int col)
	{
            // For example, getValueAt(2, 1) returns the Long length of the third file listed.
            return attributes[col].elementAt(row);
        }

        public Class getColumnClass(int c)
	{
            // The column type comes from the value in row 0; an empty model has Object columns.
            return getRowCount() == 0 ? Object.class : getValueAt(0, c).getClass();
        }

        public boolean isCellEditable(int row, int col)
	{
            // Every cell is editable, and an edit writes straight into the shared Vectors through
            // setValueAt.
            return true;
        }

        public void setValueAt(Object value, int row, int col)
	{
            attributes[col].setElementAt(value, row);
            // Firing the update makes JTable repaint just that cell after the Vector changes.
            fireTableCellUpdated(row, col);
	}
    }

    // Adjust the column widths to fit the image and text in the cells
    void adjustColumnWidths(JTable table)
    {
        // Fixed info
        boolean shouldBeWiderThanHeader[] = {
            true,  false, true,  false, false, false, false, true,
        };
        // Base widths in pixels, one per model column; both arrays are fresh locals on each call,
        // so adding the pad below never accumulates across calls.
        int columnWidths[] = {
            33,
            39,
            77,
            50,
            35,
            35,
            40,
            26
        };

	int defaultPad     = 5;  // adjust spacing in the table
        // Assumes the model has at most eight columns, since both fixed arrays are indexed by j.
        for (int j=0; j < table.getColumnCount(); j++) {
	    TableColumn column = table.getColumnModel().getColumn(j);

	    columnWidths[j] += defaultPad;
	    // For the Name column the base is 33 + 5 = 38 pixels, which is the minimum preferred width
	    // whatever the renderer asks for.
	    int width = columnWidths[j];

	    TableModel model = table.getModel();
	    Object value = null;
	    if (shouldBeWiderThanHeader[j]) {
		// Value that needs biggest column
		String longValue = "";
		for (int i=0; i < model.getRowCount(); i++) {
		    // The cast holds because the flagged columns 0, 2 and 7 hold the name, date text and
		    // path Strings; an empty model leaves longValue as "".
		    if ( ((String)model.getValueAt(i,j)).length() > longValue.length()) {
			longValue = (String)model.getValueAt(i,j);
		    }					
		}
		value = longValue;
	    } else {
		// Simple use the first row as a representative value
		value = model.getRowCount() == 0 ? null : model.getValueAt(0, j);
	    }
	    // preferred width
	    Component comp = table.getDefaultRenderer( model.getColumnClass(j) ).
		getTableCellRendererComponent(table, value, false, false, 0, j);

	    // The default renderer for the column's class is configured with the sample value, so its
	    // preferred width reflects that text or checkbox.
	    int cellWidth  = comp.getPreferredSize().width;

	    // The larger of base and measured wins, e.g. a date string measured at 150 pixels gives
	    // 150, a checkbox measured at 20 keeps 40.
	    column.setPreferredWidth( Math.max(width, cellWidth) );
        }
    }

    /**
     * Add the row headers to the scroll pane
     */
    void addRowHeader()
    {
        int rowCount  = JTable1.getRowCount();
        int rowHeight = 60;

        // One single-column row per table row, labelled from 1, so row i of the header lines up
        // with row i of JTable1 when heights match.
        String[][] rowHeaderNames = new String[rowCount][1];
        for (int i=0; i< rowCount; i++) {
            rowHeaderNames[i] = new String[] {
                "File: " + (i+1)
            };
        }
        String[] emptyHeader = new String[] {
            "My table"
        };
        JTable rowHeaderTable = new JTable(rowHeaderNames, emptyHeader);
        
        // share the selection model with the row header table
        JTable1.setSelectionModel( rowHeaderTable.getSelectionModel() );
        rowHeaderTable.setColumnSelectionAllowed(false);
        rowHeaderTable.setCellSelectionEnabled(false);
        
        // The header table borrows the column header's colours and border so it looks like a
        // header rather than data cells.
        Component component = JTable1.getTableHeader();
        rowHeaderTable.setBorder( UIManager.getBorder("TableHeader.cellBorder") );
        rowHeaderTable.setForeground(component.getForeground());
        rowHeaderTable.setBackground(component.getBackground());
        
        // set the height of rows 15 to 18
        JTable1.setRowHeight(15, rowHeight);
        // Each height is set on both tables; changing one without the other would misalign the
        // header labels from row 15 onward.
        rowHeaderTable.setRowHeight(15, rowHeight);
        JTable1.setRowHeight(16, rowHeight);
        rowHeaderTable.setRowHeight(16, rowHeight);
        JTable1.setRowHeight(17, rowHeight);
        rowHeaderTable.setRowHeight(17, rowHeight);
        JTable1.setRowHeight(18, rowHeight);
        rowHeaderTable.setRowHeight(18, rowHeight);
        
        // create view port ...
        JViewport jv = new JViewport();
        jv.setView(rowHeaderTable);
        // Only the width of 50 pixels matters here; the viewport takes its height from the scroll
        // pane.
        jv.setPreferredSize(new Dimension(50, 0));
        // Each call builds a new header table and viewport and replaces the previous ones, which
        // keeps the labels in step after a directory change.
        JScrollPane1.setRowHeader( jv );
        
        // The upper-left corner shows the header table's own "My table" column header above the
        // row labels.
        JScrollPane1.setCorner( JScrollPane.UPPER_LEFT_CORNER, rowHeaderTable.getTableHeader() );
    }

    JButton JButton0 = new JButton();
    javax.swing.JScrollPane JScrollPane1 = new javax.swing.JScrollPane();
    javax.swing.JTable JTable1 = new javax.swing.JTable();
    javax.swing.JPanel JPanel0 = new javax.swing.JPanel();
    javax.swing.JPanel JPanel1 = new javax.swing.JPanel();
    javax.swing.JButton JButton1 = new javax.swing.JButton();
    javax.swing.JButton JButton2 = new javax.swing.JButton();
    javax.swing.JButton JButton3 = new javax.swing.JButton();
    javax.swing.JButton JButton4 = new javax.swing.JButton();
    javax.swing.JLabel JLabelSpacer = new javax.swing.JLabel();
    javax.swing.JLabel JLabel1 = new javax.swing.JLabel();

    J2Printer printer;
    J2TablePrinter tablePrinter;
    J2FlowPrinter flowPrinter;
    File directory;
    /**
     * Holds the eight column Vectors from the last readDirectory call; the current MyTableModel
     * shares them.
     */
    Vector attributes[];

    static class MyPrintingEventHandler extends PrintingEventHandler
    {
	/**
	 * Set in printingStart and read in pageStart, so pageStart before any printingStart reports a
	 * total of 0.
	 */
	int totalPages;
	private final J2TablePrinterTestApplication application;

	MyPrintingEventHandler(J2TablePrinterTestApplication application)
	{
            this.application = application;
        }

        public void printingStart()
	{
            application.showProgress( "About to print..." );
            // Counts pages from the printer's pageable at start, e.g. pageStart(3) with 10 pages
            // shows "Printing page 3 of 10".
            totalPages = application.printer.getPageable().getNumberOfPages();
        }
	
        public void printingDone()
	{
            // The window is brought forward before reporting, since the print dialog may have left
            // another window on top.
            application.windowToFront();
            application.brieflyShowProgress( "Printing done" );
        }
	
        public void printDialogOK()
	{
            application.windowToFront();
            application.showProgress( "Start printing..." );
        }
	
        public void printDialogCanceled()
	{
            application.windowToFront();
            application.brieflyShowProgress( "Printing canceled" );
        }
	
        public void pageSetupDialogOK()
	{
            application.brieflyShowProgress( "Page setup dialog OK" );
        }
	
        public void pageSetupDialogCanceled()
	{
            application.brieflyShowProgress( "Page setup dialog canceled" );
        }
	
        public void pageStart(int pageNumber)
	{
            application.showProgress( "Printing page " + pageNumber + " of " + totalPages );
        }
    }
    
    final void showProgress(String str)
    {
	JLabel1.setText( str );
    }

    /**
     * Shows the message now, then clears it after 1.5 seconds; if another message is shown in that
     * time, that later message is the one cleared.
     */
    private void brieflyShowProgress(final String str)
    {
	showProgress( str );
	// start a thread to clear it ...
	Thread thread = new Thread()
	    {
		public void run()
		{
		    // The sleep runs on its own thread so the event thread is not blocked; an interrupt
		    // only ends the wait early.
		    try {
		        // Sleep one and a half seconds
		        sleep( 1500 );
		    } catch ( Exception err ) {
		    }

		    // clear the label on the event thread
		    SwingUtilities.invokeLater( new Runnable()
			{
			    public void run()
			    {
				// The label is changed through invokeLater because Swing components must be
				// updated on the event dispatch thread.
				showProgress( " " );
			    }
			} );
		}
	    };
	thread.start();
    }

    void windowToFront()
    {
        toFront();
    }

    /**
     * Standard Listener definition for Components
     */

    class SymAction
        implements java.awt.event.ActionListener
    {
	/**
	 * Dispatches by comparing the event source with each button by identity; an action from any
	 * other source is ignored.
	 */
	public void actionPerformed(java.awt.event.ActionEvent event)
	{
	    Object object = event.getSource();
	    if (object == JButton1) {
                JButton1_actionPerformed(event);
	    } else if (object == JButton2) {
                JButton2_actionPerformed(event);
	    } else if (object == JButton3) {
                JButton3_actionPerformed(event);
	    } else if (object == JButton4) {
                JButton4_actionPerformed(event);
	    } else if (object == JButton0) {
		JButton0_actionPerformed(event);
            }
	}
    }

    void JButton1_actionPerformed(ActionEvent event)
    {
	// Resetting the table picks up a model installed since the last print, and printing the flow
	// printer outputs title, table and caption together.
	tablePrinter.setTable(JTable1);
	tablePrinter.setHorizontalPageRule( 0 );
	printer.print( flowPrinter );
    }

    void JButton2_actionPerformed(ActionEvent event)
    {
	tablePrinter.setTable(JTable1);
	printPreview();
    }

    /**
       Show a print preview dialog using the supplied printer and table
       printer.
    */

    void printPreview()
    {
	// A fresh page setup dialog is built each time and handed to the printer for use from the
	// preview.
	Dialog pageSetup = new J2TablePrinterPageSetupDialog( printer, tablePrinter );
	pageSetup.setModal(true);
	pageSetup.setTitle("Page Setup");
	printer.setPrintPreviewPageSetupDialog( pageSetup );
	// These table printer settings are applied on every preview, so changes made in the page setup
	// dialog last only until the next preview call.
	tablePrinter.setMaximumPaginationGap( 0.3 );
	tablePrinter.setColumnHeaderPrinting( 1 );
	tablePrinter.setRowHeaderPrinting( 1 );
	tablePrinter.setHorizontalPageRule( 0 );
	tablePrinter.setVerticalPageRule( 5 );
	printer.showPrintPreviewDialog( this, flowPrinter );
    }

    void JButton3_actionPerformed(ActionEvent event)
    {
	// Show the simple Page Setup dialog
	printer.showPageSetupDialog();
	// Brings the frame back to the front after the page setup dialog closes.
	windowToFront();
    }

    void JButton4_actionPerformed(ActionEvent event)
    {
	// Show the detailed Page Setup dialog
	Dialog pageSetup = new J2TablePrinterPageSetupDialog( printer, tablePrinter );
	pageSetup.setModal(true);
	pageSetup.setTitle("Page Setup");
	// For a modal dialog show() blocks until it is closed, so this handler returns only
	// afterwards.
	pageSetup.show();
    }
    
    void JButton0_actionPerformed(ActionEvent event)
    {
        JFileChooser fc = new JFileChooser();

        // The chooser opens on the parent of the current directory, or on the directory itself
        // when it is a root such as C:\ with no parent.
        if (directory.getParent() == null) {
            fc.setCurrentDirectory(directory);
        } else {
            fc.setCurrentDirectory(new File(directory.getParent()));
        }
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fc.setDialogTitle("Select a directory then Open");

        // Open the file chooser dialog
        int retVal = fc.showOpenDialog(this.getParent());
        // Cancel or an error leaves the current listing untouched.
        if (retVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File selectedDirectory = fc.getSelectedFile();
        // Picking the directory already shown skips the rescan.
        if (selectedDirectory.equals(this.directory)) {
            return;
        }

        directory = selectedDirectory;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        attributes = readDirectory(directory);
        MyTableModel model = new MyTableModel(attributes);
        // The order is model, table printer, widths, row header: the widths and header need the
        // new model, and setTable keeps printing in step with it.
        JTable1.setModel(model);
	tablePrinter.setTable(JTable1);
        adjustColumnWidths(JTable1);
        addRowHeader();
        repaint();
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Builds the frame, makes closing the window end the process, and shows it at 640 by 480.
     */
    public static void main(String args[])
    {
        J2TablePrinterTestApplication aJ2TablePrinterTestApplication =
	    new J2TablePrinterTestApplication();
        aJ2TablePrinterTestApplication.addWindowListener(new WindowAdapter()
	    {
		public void windowClosing(WindowEvent e)
		{
		    System.exit(0);
		}
	    });
	aJ2TablePrinterTestApplication.setTitle("J2TablePrinter Test Application");
        aJ2TablePrinterTestApplication.setSize(640,480);
	aJ2TablePrinterTestApplication.show();
    }
}
