// Stand-in for the printing library's J2FlowPrinter (see README): its parts one after another

package com.wildcrest.j2printerworks;

import java.util.Vector;

public class J2FlowPrinter
    implements Flowable
{
    Vector flowables = new Vector();

    public void setFlowable(Flowable flowable)
    {
        flowables.removeAllElements();
        addFlowable(flowable);
    }

    public void addFlowable(Flowable flowable)
    {
        flowables.addElement(flowable);
    }

    public Strip[] layout(double width, double height)
    {
        Vector strips = new Vector();
        for (int i = 0; i < flowables.size(); i++) {
            Strip[] parts = ((Flowable) flowables.elementAt(i)).layout(width, height);
            for (int j = 0; j < parts.length; j++) {
                strips.addElement(parts[j]);
            }
        }
        Strip[] result = new Strip[strips.size()];
        strips.copyInto(result);
        return result;
    }
}
