/*
 * Builds SimpleZipFile objects from a path; main opens one archive and adds files to it.
 */
package com.ibm.jar.core.common.zip;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;

public class ZipFileFactory {

	protected static AppLogger log = LoggerFactory.newLogger(ZipFileFactory.class);

	/**
	 * Does no checking of its own, so any ZipFileException can only come from the SimpleZipFile
	 * constructor.
	 */
	public static SimpleZipFile open(final String zipPath) throws ZipFileException {
		return new SimpleZipFile(zipPath);
	}

	public static void main(final String[] args) throws Exception {
		final SimpleZipFile szf = open("e:\\abc.zip");

		// Adds several paths in one call, then adds one more path singly on the same archive.
		szf.addFiles(new String[] { "e:\\pie33.xml", "e:\\dealer.ldif", "e:\\dddd.txt" }, false);

		szf.addFile("e:\\LDIF\\allgroups.ldif", false);
	}
}
