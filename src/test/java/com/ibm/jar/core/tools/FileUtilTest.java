/*
 * Exercises FileUtil helpers in one test. Any files and directories it makes go in a temporary
 * folder that JUnit's rule creates and removes for each test.
 */
package com.ibm.jar.core.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 按年月建目录、改后缀、解析时间戳、资源文件和删除文件（FileUtil 以 "\\" 分隔年月）。
 */
public class FileUtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void datedPathsSuffixesAndResources() throws Exception {
		String base = tmp.getRoot() + "/";
		// From "20240315" only the year and month become directories and the day is dropped. The
		// NoCreate form only builds the string, while buildDatedPath also creates the directory.
		assertEquals(base + "2024\\03\\", FileUtil.buildDatedPathNoCreate(base, "20240315"));
		String dated = FileUtil.buildDatedPath(base, "20240315");
		assertTrue(new File(dated).isDirectory());

		// Everything from the first dot is replaced, so "report.tar.gz" becomes report.xml. A name
		// with no dot just gets the suffix appended.
		assertEquals("report.xml", FileUtil.changeSuffix("report.tar.gz", ".xml"));
		assertEquals("report.xml", FileUtil.changeSuffix("report", ".xml"));
		assertEquals("2024-03-15 10:20:30",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(FileUtil.parseTimestamp("20240315102030")));
		// toColumnArray wraps each string in a one-element row.
		assertArrayEquals(new String[][] { { "a" }, { "b" } }, FileUtil.toColumnArray(new String[] { "a", "b" }));

		// The name must resolve to an existing file among the test resources.
		File res = FileUtil.getResourceFile("xdomconfig.xml");
		assertTrue(res.isFile());

		File f = tmp.newFile("gone.txt");
		FileUtil.deleteFile(f.getPath());
		assertFalse(f.exists());
	}
}
