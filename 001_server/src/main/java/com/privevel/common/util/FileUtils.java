package com.privevel.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.log4j.Logger;

/**
 * File helpers. Text is written in the platform default charset. Not final:
 * com.privevel.server.cal.utils.FileUtilsImp extends it.
 */
public class FileUtils {
	private static Logger logger = Logger.getLogger(FileUtils.class.getName());

	public FileUtils() {
	}

	/** Creates the parent directory of the file if it is missing. */
	private static void mkParent(File file) {
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	/** Writes text to dir/fileName, appending or replacing; false on an I/O error. */
	private static boolean write(String dir, String fileName, String text, boolean append) {
		File file = new File(dir, fileName);
		mkParent(file);
		try (OutputStream out = new FileOutputStream(file, append)) {
			out.write((text == null ? "" : text).getBytes());
			return true;
		} catch (IOException e) {
			logger.error("cannot write " + file.getAbsolutePath() + ": " + e.getMessage());
			return false;
		}
	}

	/** Appends text to dir/fileName, creating the directories and the file; false on an I/O error. */
	public boolean contentAppendToFile(String dir, String fileName, String text) {
		return write(dir, fileName, text, true);
	}

	/** Writes text to dir/fileName, replacing any old content; false on an I/O error. */
	public static boolean writeFile(String dir, String fileName, String text) {
		return write(dir, fileName, text, false);
	}

	/** Returns the File for the path, creating its parent directories (not the file itself). */
	public static File getFile(String path) {
		File file = new File(path);
		mkParent(file);
		return file;
	}

	/** Copies src over dst, creating dst's parent directories. */
	public static void copyFile(File src, File dst) throws IOException {
		mkParent(dst);
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Deletes a file or a directory with all its content; true when nothing is left. */
	public static boolean deleteDir(String path) {
		if (path == null || path.length() == 0) {
			return false;
		}
		return delete(new File(path));
	}

	/** Recursive delete; a symbolic link is removed, not followed. */
	private static boolean delete(File file) {
		File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete() || !file.exists();
	}

	/** Renames (moves) a file or directory, creating the target's parent directories; false on failure. */
	public static boolean renameFile(String from, String to) {
		File dst = new File(to);
		mkParent(dst);
		boolean ok = new File(from).renameTo(dst);
		if (!ok) {
			logger.error("cannot rename " + from + " to " + to);
		}
		return ok;
	}

	/** Returns the part after the last '/' or '\'. */
	public String getFilenameFromPath(String path) {
		if (path == null) {
			return null;
		}
		int at = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(at + 1);
	}
}
