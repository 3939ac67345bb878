package com.ibm.jar.core.common.encrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * 配置值加密：main() 中的三个值、加密再解密、是否已加密。
 */
public class PDEncryptManagerTest {

	private PDEncryptManager pd = PDEncryptManager.getInstance();

	@Test
	public void decryptsTheValuesOfItsMain() throws Exception {
		assertEquals("simple", new String(pd.decrypt("W1NFTlNFX0VOQ1JZUFRdteF48eaCn6EpxF0Ei54Z9w==".getBytes())));
		assertEquals("cn=root", new String(pd.decrypt("W1NFTlNFX0VOQ1JZUFRdubH5fHeC7+3Xg15D/ExKAw==".getBytes())));
		assertEquals("tivoli", new String(pd.decrypt("W1NFTlNFX0VOQ1JZUFRdEzqtm86UP+yMn2TArTxcOw==".getBytes())));
	}

	@Test
	public void encryptThenDecryptGivesTheInput() throws Exception {
		byte[] enc = pd.encrypt("D:\\ibm\\notesids\\admin.id".getBytes());
		assertTrue(pd.isEncrypted(enc));
		assertFalse(pd.isEncrypted("tivoli".getBytes()));
		assertEquals("D:\\ibm\\notesids\\admin.id", new String(pd.decrypt(enc)));
	}
}
