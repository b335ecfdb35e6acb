package ElriLio.fcbEditor;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

/**
 * Opens a file in the desktop's web browser.
 */
class BareBonesBrowserLaunch {

	/**
	 * Uses the desktop's browse action where Java supports it, else the system's own opener
	 * ("open" on Mac OS, the URL handler on Windows, xdg-open elsewhere).
	 * @param fileNm path of the file to show.
	 * @throws IOException when no browser could be started.
	 */
	protected static void openURL(String fileNm) throws IOException {
		// Checked first because browse throws where the action is unsupported; the commands below
		// cover those platforms.
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			Desktop.getDesktop().browse(new File(fileNm).toURI());
			return;
		}
		String os = System.getProperty("os.name");
		String[] cmd;
		if (os.startsWith("Mac")) {
			cmd = new String[] {"open", fileNm};
		} else if (os.startsWith("Windows")) {
			cmd = new String[] {"rundll32", "url.dll,FileProtocolHandler", fileNm};
		} else {
			cmd = new String[] {"xdg-open", fileNm};
		}
		// The process is started and not waited for; a command that cannot run surfaces as an
		// IOException.
		Runtime.getRuntime().exec(cmd);
	}
}
