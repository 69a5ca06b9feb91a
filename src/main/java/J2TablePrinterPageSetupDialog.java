/*
 * Edits a J2Printer and a J2TablePrinter in place through one form of label and control pairs.
 * load copies the objects' current values into the controls, in the constructor and again on every
 * show. apply copies the controls back to the objects only when OK is pressed. Either button then
 * hides the dialog rather than disposing of it, so the same instance can be shown again and always
 * opens on the objects' present settings.
 */
import com.wildcrest.j2printerworks.J2Printer;
import com.wildcrest.j2printerworks.J2TablePrinter;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/*
  J2TablePrinterPageSetupDialog - the detailed page setup: the printer's margins and orientation,
  and the table printer's header printing, page rules and maximum pagination gap
 */

public class J2TablePrinterPageSetupDialog
    extends JDialog
{
    /**
     * Keeps the two objects it is given, and load and apply read and write them directly, so
     * neither may be null.
     */
    public J2TablePrinterPageSetupDialog(J2Printer printer, J2TablePrinter tablePrinter)
    {
        this.printer = printer;
        this.tablePrinter = tablePrinter;

        // Zero rows lets the grid grow a row for every two cells, so each addField call fills one
        // row with its label on the left and its control on the right.
        JPanel0.setLayout(new GridLayout(0, 2, 5, 5));
        getContentPane().add("Center", JPanel0);
        addField("Left margin (inches)", leftMargin);
        addField("Right margin (inches)", rightMargin);
        addField("Top margin (inches)", topMargin);
        addField("Bottom margin (inches)", bottomMargin);
        addField("Orientation", orientation);
        addField("Column header printing", columnHeaderPrinting);
        addField("Row header printing", rowHeaderPrinting);
        addField("Horizontal page rule (points)", horizontalPageRule);
        addField("Vertical page rule (points)", verticalPageRule);
        addField("Maximum pagination gap (of a page)", maximumPaginationGap);
        // The empty label is a spacer that keeps the button panel in the right-hand column.
        addField("", JPanel1);
        JPanel1.add(okButton);
        JPanel1.add(cancelButton);
        // One listener serves both buttons: only OK writes the controls back, and both only hide
        // the window.
        ActionListener close = new ActionListener()
            {
                public void actionPerformed(ActionEvent event)
                {
                    if (event.getSource() == okButton) {
                        apply();
                    }
                    setVisible(false);
                }
            };
        okButton.addActionListener(close);
        cancelButton.addActionListener(close);

        // The controls hold the objects' values before pack sizes the window around them.
        load();
        pack();
    }

    /**
     * Rows appear in the order of the calls, since each call adds exactly two cells.
     */
    void addField(String label, Component component)
    {
        JPanel0.add(new JLabel(label));
        JPanel0.add(component);
    }

    // Shows the current values each time the dialog opens
    public void show()
    {
        // Cancel leaves any edits sitting in the controls, so reloading here drops them before the
        // dialog is seen again.
        load();
        super.show();
    }

    void load()
    {
        leftMargin.setValue(printer.getLeftMargin());
        rightMargin.setValue(printer.getRightMargin());
        topMargin.setValue(printer.getTopMargin());
        bottomMargin.setValue(printer.getBottomMargin());
        // Any orientation other than PORTRAIT, such as PageFormat.REVERSE_LANDSCAPE, shows as the
        // second entry, "Landscape".
        orientation.setSelectedIndex(printer.getOrientation() == PageFormat.PORTRAIT ? 0 : 1);
        // A box is checked only when the setting is exactly 1, so any other value shows as
        // unchecked.
        columnHeaderPrinting.setSelected(tablePrinter.getColumnHeaderPrinting() == 1);
        rowHeaderPrinting.setSelected(tablePrinter.getRowHeaderPrinting() == 1);
        horizontalPageRule.setValue(tablePrinter.getHorizontalPageRule());
        verticalPageRule.setValue(tablePrinter.getVerticalPageRule());
        maximumPaginationGap.setValue(tablePrinter.getMaximumPaginationGap());
    }

    /**
     * Each cast matches the number type of its spinner's model: the models built from double
     * values return Double and the whole-number ones return Integer. Changing a model's type at
     * the fields below without changing its cast here throws ClassCastException.
     */
    void apply()
    {
        // The orientation goes first, as the margins are on the sides of the page as it is seen
        printer.setOrientation(orientation.getSelectedIndex() == 0 ? PageFormat.PORTRAIT : PageFormat.LANDSCAPE);
        printer.setLeftMargin((Double) leftMargin.getValue());
        printer.setRightMargin((Double) rightMargin.getValue());
        printer.setTopMargin((Double) topMargin.getValue());
        printer.setBottomMargin((Double) bottomMargin.getValue());
        // Writes 1 for a checked box and 0 otherwise, the values that load tests for.
        tablePrinter.setColumnHeaderPrinting(columnHeaderPrinting.isSelected() ? 1 : 0);
        tablePrinter.setRowHeaderPrinting(rowHeaderPrinting.isSelected() ? 1 : 0);
        tablePrinter.setHorizontalPageRule((Integer) horizontalPageRule.getValue());
        tablePrinter.setVerticalPageRule((Integer) verticalPageRule.getValue());
        // A fraction of a page from 0 to 1, as the spinner's range allows.
        tablePrinter.setMaximumPaginationGap((Double) maximumPaginationGap.getValue());
    }

    J2Printer printer;
    J2TablePrinter tablePrinter;

    /**
     * JPanel0 holds the two-column grid of fields and JPanel1 the OK and Cancel buttons.
     */
    JPanel JPanel0 = new JPanel();
    JPanel JPanel1 = new JPanel();
    /**
     * Margins run from 0 to 5 inches in steps of 0.05. The starting 0.0 is replaced by load before
     * the dialog is first shown.
     */
    JSpinner leftMargin = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 5.0, 0.05));
    JSpinner rightMargin = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 5.0, 0.05));
    JSpinner topMargin = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 5.0, 0.05));
    JSpinner bottomMargin = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 5.0, 0.05));
    /**
     * The order of these entries must match load and apply, which treat index 0 as portrait and
     * index 1 as landscape.
     */
    JComboBox orientation = new JComboBox(new String[] { "Portrait", "Landscape" });
    JCheckBox columnHeaderPrinting = new JCheckBox();
    JCheckBox rowHeaderPrinting = new JCheckBox();
    /**
     * Page rules are whole points from 0 to 72.
     */
    JSpinner horizontalPageRule = new JSpinner(new SpinnerNumberModel(0, 0, 72, 1));
    JSpinner verticalPageRule = new JSpinner(new SpinnerNumberModel(0, 0, 72, 1));
    /**
     * The maximum pagination gap runs from 0.0 to 1.0 in steps of 0.05.
     */
    JSpinner maximumPaginationGap = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 1.0, 0.05));
    JButton okButton = new JButton("OK");
    JButton cancelButton = new JButton("Cancel");
}
