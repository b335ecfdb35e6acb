/*
 * Prints the given HTML text from within the constructor, using the first print service that
 * accepts an HTML string document on letter paper with one copy. The chosen job and the built
 * document are each shown in an information message before printing. A PrintException is reported
 * in an error dialog. When no service matches, only a message is shown.
 */
package ElriLio.fcbEditor;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSizeName;

class PrintReport {

    protected PrintReport(final String txt) {
        final DocFlavor df = DocFlavor.STRING.TEXT_HTML;
        final PrintRequestAttributeSet aSet = new HashPrintRequestAttributeSet();
        aSet.add(MediaSizeName.NA_LETTER);
        aSet.add(new Copies(1));
        final PrintService[] ps = PrintServiceLookup.lookupPrintServices(df, aSet);
        // The lookup returns an empty array when no service supports both the flavor and the
        // attributes, which leads to the else branch.
        if (ps.length > 0) {
            final DocPrintJob pj = ps[0].createPrintJob();
            FcbApp.showInfMessage(pj.toString(), "pj.toString()");
            final Doc doc = new SimpleDoc(txt, df, null);
            FcbApp.showInfMessage(doc.toString(), "doc.toString()");
            try {
                // The same attribute set used for the lookup is passed with the job.
                pj.print(doc, aSet);
            } catch (final PrintException e) {
                FcbApp.showError(e.toString(), "Debug");
            }
        } else {
            FcbApp.showInfMessage("No suitable printers", "Print");
        }
    }
}
