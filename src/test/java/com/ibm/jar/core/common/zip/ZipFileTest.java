/*
 * Exercises two zip wrappers against real archives in a JUnit temporary folder: SimpleZipFile,
 * obtained from ZipFileFactory.open, and ApacheSimpleZipFile. Three tests pass a path without an
 * extension and then open or read that path plus ".zip", so they rely on the suffix being added.
 * Results are checked independently through java.util.zip.ZipFile and by reading extracted files
 * back as UTF-8. The two source files are rebuilt before every test by sources().
 */
package com.ibm.jar.core.common.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * zip 文档：添加文件（同名条目被替换）、全部解压、解压单个条目；路径没有扩展名时补上 ".zip"。
 */
public class ZipFileTest {

	/**
	 * JUnit creates this folder fresh for each test and deletes it afterwards, so archives and
	 * extraction folders never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * These are paths of the two source files. They sit in separate folders, so their bare names
	 * become the entry names without clashing.
	 */
	private String a, b;

	@Before
	public void sources() throws Exception {
		a = write("a.txt", "alpha");
		b = write("b.txt", "beta");
	}

	/**
	 * Each call makes a new folder, so two files with the same name could coexist. The returned
	 * path is what addFile and addFiles receive.
	 */
	private String write(String name, String text) throws Exception {
		File f = new File(tmp.newFolder(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	private String read(File dir, String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
	}

	/**
	 * Counts entries with java.util.zip.ZipFile rather than the classes under test. The finally
	 * closes the handle whatever size() does.
	 */
	private int entries(String zip) throws Exception {
		ZipFile zf = new ZipFile(zip);
		try {
			return zf.size();
		} finally {
			zf.close();
		}
	}

	@Test
	public void simpleZipFileAddsAndExtracts() throws Exception {
		String base = tmp.getRoot() + "/pack";
		SimpleZipFile zip = ZipFileFactory.open(base);
		assertTrue(zip.addFiles(new String[] { a, b }, false));
		// Adding a.txt again must replace its entry, so the count stays 2 instead of becoming 3.
		assertTrue(zip.addFile(a, false));
		assertEquals(2, entries(base + ".zip"));

		File all = tmp.newFolder();
		zip.extractAll(all.getPath());
		assertEquals("alpha", read(all, "a.txt"));
		assertEquals("beta", read(all, "b.txt"));

		File one = tmp.newFolder();
		zip.extractEntry(one.getPath(), "b.txt");
		assertEquals("beta", read(one, "b.txt"));
		// extractEntry must write only the named entry, so a.txt must not appear beside b.txt.
		assertFalse(new File(one, "a.txt").exists());
		// An entry name that is not in the archive must raise ZipFileException rather than be
		// ignored.
		try {
			zip.extractEntry(one.getPath(), "c.txt");
			fail("no such entry");
		} catch (ZipFileException expected) {
		}
	}

	@Test
	public void apacheSimpleZipFileAddsAndExtracts() throws Exception {
		String base = tmp.getRoot() + "/apache";
		ApacheSimpleZipFile zip = new ApacheSimpleZipFile(base);
		assertTrue(zip.addFiles(new String[] { a, b }, false));
		assertEquals(2, entries(base + ".zip"));

		File all = tmp.newFolder();
		zip.extractAll(all.getPath());
		assertEquals("alpha", read(all, "a.txt"));
		assertEquals("beta", read(all, "b.txt"));
	}

	@Test
	public void aFailedAddKeepsTheArchive() throws Exception {
		String base = tmp.getRoot() + "/broken";
		// Puts a plain text file where the archive should be, so reading it as a zip fails.
		Files.write(new File(base + ".zip").toPath(), "no zip".getBytes("UTF-8"));
		try {
			ZipFileFactory.open(base).addFile(a, false);
			fail("the archive cannot be read");
		} catch (ZipFileException expected) {
		}
		try {
			new ApacheSimpleZipFile(base).addFile(a, false);
			fail("the archive cannot be read");
		} catch (ZipFileException expected) {
		}
		// Both failed adds must leave the unreadable file exactly as it was written.
		assertEquals("no zip", read(tmp.getRoot(), "broken.zip"));
	}

	@Test
	public void anEntryNamedLikeTheEndOfTheNewPathStays() throws Exception {
		// "ab.txt" ends with "b.txt". If entries were matched by the end of the path, adding it
		// would replace the b.txt entry, and the count of 2 rules that out.
		String ab = write("ab.txt", "alpha beta");
		SimpleZipFile zip = ZipFileFactory.open(tmp.getRoot() + "/pack");
		zip.addFile(b, false);
		zip.addFile(ab, false);
		assertEquals(2, entries(zip.getZipPath()));
		ApacheSimpleZipFile apache = new ApacheSimpleZipFile(tmp.getRoot() + "/apache");
		apache.addFile(b, false);
		apache.addFile(ab, false);
		assertEquals(2, entries(apache.getZipPath()));
	}

	@Test
	public void directoryEntriesBecomeDirectories() throws Exception {
		String path = tmp.getRoot() + "/dirs.zip";
		// The archive is written directly with ZipOutputStream so that it holds an explicit
		// directory entry "docs/" before the file inside it.
		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(path));
		zos.putNextEntry(new ZipEntry("docs/"));
		zos.putNextEntry(new ZipEntry("docs/a.txt"));
		zos.write("alpha".getBytes("UTF-8"));
		zos.close();

		File one = tmp.newFolder();
		ZipFileFactory.open(path).extractAll(one.getPath());
		// The directory entry must become a real folder, so docs/a.txt is found inside it after
		// extracting with either class.
		assertEquals("alpha", read(new File(one, "docs"), "a.txt"));
		File two = tmp.newFolder();
		new ApacheSimpleZipFile(path).extractAll(two.getPath());
		assertEquals("alpha", read(new File(two, "docs"), "a.txt"));
	}
}
