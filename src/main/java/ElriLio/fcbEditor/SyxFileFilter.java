package ElriLio.fcbEditor;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter that shows folders and the files with one extension.
 */
class SyxFileFilter extends FileFilter {

	private String extension;
	private String description;

	/**
	 * @param ext extension without the dot, e.g. "syx"; matched without regard to case.
	 * @param desc text shown in the chooser's file type box.
	 */
	protected SyxFileFilter(String ext, String desc) {
		// The dot is added and the case lowered once here, so "x.SYX" matches but "xsyx" does not.
		extension = "." + ext.toLowerCase();
		description = desc;
	}

	public boolean accept(File f) {
		// Folders always pass, so the user can browse into them.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(extension);
	}

	public String getDescription() {
		return description;
	}
}
