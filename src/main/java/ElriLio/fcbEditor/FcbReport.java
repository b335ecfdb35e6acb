package ElriLio.fcbEditor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

// Class to manage the Report for the FCB1010 editor
class FcbReport
  {
  /**
   * Static, so all instances share one text. The last constructor call or setText wins, and the
   * static print() uses it.
   */
  private static String reportText; // Report contents

  // Constructor
  protected FcbReport( final String rt )
    { reportText = rt; } // Initialize with supplied String object

  // toString method to return the Report contents as a String object
  public String toString()
    { return reportText; }

  // setText method to set Report contents to supplied String object
  public void setText( final String rt )
    { reportText = rt; }

  // Method to save the Report to the supplied file
  protected void save(final File f) throws IOException
    { // Open output stream and write Report contents thereto
    // Creates the file or truncates an existing one, then writes with the platform default
    // encoding.
    final FileWriter rtWriter = new FileWriter(f);
    try
      { rtWriter.write( reportText ); rtWriter.close(); }
    catch (final IOException ioe)
      { rtWriter.close(); throw ioe; } }

  // Method to print the Report
  protected static void print()
    {
    // Created only for its constructor's effect; the reference itself is not used.
    @SuppressWarnings("unused")
    final PrintReport pr = new PrintReport( reportText ); }
  }
