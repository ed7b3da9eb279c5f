/*
 * Deletes a tree depth-first, so each folder is already empty when File.delete reaches it.
 */
package com.lansavo.nshengyibao.util;

import java.io.File;

public class FileUtil {
	/**
	 * Deletes a file, or a folder with all that it holds. A missing file is no error.
	 */
	public static void delFileRecursively(File file) {
		// listFiles is null for a plain or missing file, which ends the recursion there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delFileRecursively(child);
			}
		}
		file.delete();
	}
}
