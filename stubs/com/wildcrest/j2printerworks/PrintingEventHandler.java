// Stand-in for the printing library's PrintingEventHandler (see README): J2Printer's events as calls

package com.wildcrest.j2printerworks;

import java.beans.*;

public class PrintingEventHandler
    implements PropertyChangeListener
{
    public void propertyChange(PropertyChangeEvent event)
    {
        String name = event.getPropertyName();
        if (name.equals("printDialogOK")) {
            printDialogOK();
        } else if (name.equals("printDialogCanceled")) {
            printDialogCanceled();
        } else if (name.equals("printingStart")) {
            printingStart();
        } else if (name.equals("pageStart")) {
            pageStart(((Integer) event.getNewValue()).intValue());
        } else if (name.equals("printingDone")) {
            printingDone();
        } else if (name.equals("pageSetupDialogOK")) {
            pageSetupDialogOK();
        } else if (name.equals("pageSetupDialogCanceled")) {
            pageSetupDialogCanceled();
        }
    }

    public void printDialogOK()
    {
    }

    public void printDialogCanceled()
    {
    }

    public void printingStart()
    {
    }

    public void pageStart(int pageNumber)
    {
    }

    public void printingDone()
    {
    }

    public void pageSetupDialogOK()
    {
    }

    public void pageSetupDialogCanceled()
    {
    }
}
