// Stand-in printer (see README): the JDK's PostScript stream service, writing to the file that the
// system property printout.file names, printout.ps in the working directory when it is not set

package printout;

import java.io.*;
import javax.print.*;
import javax.print.attribute.*;

public class PostScriptPrintServiceLookup
    extends PrintServiceLookup
{
    // The one service prints pages laid out by Java's printing, the only flavor asked for here
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes)
    {
        return getPrintServices();
    }

    public PrintService[] getPrintServices()
    {
        return new PrintService[] { getDefaultPrintService() };
    }

    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes)
    {
        return new MultiDocPrintService[0];
    }

    // Each lookup gets a service of its own, whose file is written anew when a job first writes
    public PrintService getDefaultPrintService()
    {
        OutputStream out = new OutputStream()
        {
            OutputStream file;

            public void write(int b) throws IOException
            {
                write(new byte[] { (byte) b }, 0, 1);
            }

            public void write(byte[] b, int off, int len) throws IOException
            {
                if (file == null) {
                    file = new FileOutputStream(System.getProperty("printout.file", "printout.ps"));
                }
                file.write(b, off, len);
            }

            public void close() throws IOException
            {
                if (file != null) {
                    file.close();
                }
            }
        };
        return StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
            DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(out);
    }
}
