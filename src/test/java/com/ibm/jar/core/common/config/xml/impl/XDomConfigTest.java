package com.ibm.jar.core.common.config.xml.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.jar.core.common.encrypt.PDEncryptManager;
import com.ibm.jar.core.common.zip.ZipFileFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * XML 配置：文件的读取、查询、修改和保存；类路径流（含 jar 中的条目）；加密的配置文件。
 */
public class XDomConfigTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File copyConfig() throws Exception {
		File f = new File(tmp.getRoot(), "config.xml");
		Files.copy(getClass().getResourceAsStream("/xdomconfig.xml"), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return f;
	}

	@Test
	public void readsEditsAndSavesAFile() throws Exception {
		File f = copyConfig();
		XDomConfig xc = new XDomConfig(f.getPath());
		assertEquals("饼图", xc.getNodeText("/Draw/title", 0));
		assertEquals(Arrays.asList("1", "2"), xc.getNodeTexts("/Draw/DataArr"));
		assertEquals("20", xc.getNodeAttribute("/Draw/Position", 0, "top"));
		assertTrue(xc.hasNode("Position/top", 0));
		assertFalse(xc.hasNode("/Draw/Position", 1));

		xc.setNodeText("/Draw/title", 0, "柱图");
		xc.setNodeAttribute("/Draw/Position", 0, "left", "30");
		xc.setNodeAttribute("/Draw/Position", 0, "address", "shayi");
		Map atts = new HashMap();
		atts.put("prex", "300%");
		xc.addChildNodeWithAttributes("/Draw/Position", 0, "width", "800", atts);
		assertEquals("legend", xc.createChildNode("/Draw", 0, "legend").getNodeName());
		xc.removeNode("/Draw/Position/top", 0);
		xc.removeChildNodes("/Draw/", "DataArr");
		xc.save();

		XDomConfig back = new XDomConfig(f.getPath());
		assertEquals("柱图", back.getNodeText("/Draw/title", 0));
		assertEquals("30", back.getNodeAttribute("/Draw/Position", 0, "left"));
		assertEquals("shayi", back.getNodeAttribute("/Draw/Position", 0, "address"));
		assertEquals("800", back.getNodeText("/Draw/Position/width", 0));
		assertEquals("300%", back.getNodeAttribute("/Draw/Position/width", 0, "prex"));
		assertTrue(back.hasNode("/Draw/legend", 0));
		assertFalse(back.hasNode("/Draw/Position/top", 0));
		assertFalse(back.hasNode("/Draw/DataArr", 0));
	}

	@Test
	public void wrappedCopiesLeaveTheSourceAlone() throws Exception {
		XDomConfig src = new XDomConfig(copyConfig().getPath());
		XDomConfig pos = new XDomConfig(src.selectFirstNode("/Draw/Position"), true);
		assertEquals("Position", pos.getRootNode().getNodeName());
		assertEquals("5", pos.getNodeText("top", 0));
		pos.setNodeAttribute("/Position", 0, "top", "99");
		assertEquals("20", src.getNodeAttribute("/Draw/Position", 0, "top"));

		XDomConfig whole = new XDomConfig(src.getDocument(), true);
		whole.setNodeText("/Draw/title", 0, "柱图");
		assertEquals("饼图", src.getNodeText("/Draw/title", 0));
	}

	@Test
	public void readsClasspathStreams() throws Exception {
		XDomConfig xc = new XDomConfig(getClass().getResourceAsStream("/xdomconfig.xml"));
		assertEquals("饼图", xc.getNodeText("/Draw/title", 0));

		// a stream out of a jar on the class path cannot be marked nor skipped back
		ZipFileFactory.open(tmp.getRoot() + "/conf.zip").addFile(copyConfig().getPath(), false);
		InputStream in = new URL("jar:" + new File(tmp.getRoot(), "conf.zip").toURI() + "!/config.xml").openStream();
		assertEquals("10", new XDomConfig(in).getNodeAttribute("/Draw/Position", 0, "left"));
	}

	@Test
	public void readsAndSavesAnEncryptedFile() throws Exception {
		File f = copyConfig();
		PDEncryptManager pd = PDEncryptManager.getInstance();
		pd.encrypt(f);
		assertTrue(pd.isEncrypted(f));

		XDomConfig xc = new XDomConfig(f.getPath());
		assertTrue(xc.isEncrypted());
		assertEquals("饼图", xc.getNodeText("/Draw/title", 0));
		xc.setNodeText("/Draw/title", 0, "柱图");
		xc.save();

		assertTrue(pd.isEncrypted(f));
		assertEquals("柱图", new XDomConfig(f.getPath()).getNodeText("/Draw/title", 0));
	}
}
