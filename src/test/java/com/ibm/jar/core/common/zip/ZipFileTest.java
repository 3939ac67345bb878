package com.ibm.jar.core.common.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * zip 文档：添加文件（同名条目被替换）、全部解压、解压单个条目；路径没有扩展名时补上 ".zip"。
 */
public class ZipFileTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String a, b;

	@Before
	public void sources() throws Exception {
		a = write("a.txt", "alpha");
		b = write("b.txt", "beta");
	}

	private String write(String name, String text) throws Exception {
		File f = new File(tmp.newFolder(), name);
		Files.write(f.toPath(), text.getBytes("UTF-8"));
		return f.getPath();
	}

	private String read(File dir, String name) throws Exception {
		return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
	}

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
		assertTrue(zip.addFile(a, false));
		assertEquals(2, entries(base + ".zip"));

		File all = tmp.newFolder();
		zip.extractAll(all.getPath());
		assertEquals("alpha", read(all, "a.txt"));
		assertEquals("beta", read(all, "b.txt"));

		File one = tmp.newFolder();
		zip.extractEntry(one.getPath(), "b.txt");
		assertEquals("beta", read(one, "b.txt"));
		assertFalse(new File(one, "a.txt").exists());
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
}
