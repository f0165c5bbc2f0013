package com.privevel.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds zip archives with java.util.zip.
 */
public class ZipUtils {

	public ZipUtils() {
	}

	/**
	 * Writes zipPath (replacing it, creating its directories) with one entry per file in files
	 * (full paths as Strings). Each entry is named folder + the file's own name, so "" stores the
	 * files flat at the archive root. A missing file throws IOException.
	 */
	public void zip(String zipPath, List<?> files, String folder) throws IOException {
		String prefix = folder == null ? "" : folder.replace('\\', '/');
		if (prefix.length() > 0 && !prefix.endsWith("/")) {
			prefix += "/";
		}
		FileUtils.getFile(zipPath);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
			for (Object o : files) {
				File file = new File(String.valueOf(o));
				out.putNextEntry(new ZipEntry(prefix + file.getName()));
				Files.copy(file.toPath(), out);
				out.closeEntry();
			}
		}
	}
}
