/*
 * Marks encrypted content by putting a flag string in front of it, and uses CipherUtil with a key
 * string to encrypt and decrypt byte arrays, streams and files. One shared instance holds the key
 * and the flag, and setKey and setEncryptFlag replace them for all later calls. Encrypting
 * produces the flag followed by the cipher text; decrypting drops as many characters as the flag
 * has and passes the rest to CipherUtil. isEncrypted looks for the flag at the very start, so
 * callers can tell whether content still needs decrypting.
 */
package com.ibm.jar.core.common.encrypt;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.util.CipherUtil;
import com.ibm.jar.core.common.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDEncryptManager {
	
	protected static AppLogger log = LoggerFactory.newLogger(PDEncryptManager.class);
	
	/**
	 * Defaults, used until setKey or setEncryptFlag replaces them; the key string is passed
	 * unchanged to CipherUtil.
	 */
	private String key = "U0VTT0RFQ0k=";
	private String encryptFlag = "W1NFTlNFX0VOQ1JZUFRd";
	
	private static final PDEncryptManager INSTANCE = new PDEncryptManager();
	
	public static PDEncryptManager getInstance(){ 
		return INSTANCE; 
	}
	
	public synchronized void setKey(String key) {
		// Null or blank input is ignored, so setKey("  ") leaves the previous key in effect.
		if(key == null || key.trim().equals("")) return;
		this.key = key;
	}
	
	public synchronized void setEncryptFlag(String encryptFlag) {
		if(encryptFlag == null || encryptFlag.trim().equals("")) return;
		this.encryptFlag = encryptFlag;
	}
	
	public boolean isEncrypted(byte[] bts) throws EncryptException{
		String s = new String(bts);
		// True only when the flag starts at index 0; the flag appearing later in the text, or
		// input shorter than the flag, gives false.
		if(s.indexOf(encryptFlag) == 0) return true;
		else return false;
	}
	
	public boolean isEncrypted(InputStream is) throws EncryptException{
		boolean rtn = false;
		// Reads only as many bytes as the flag has characters, which covers the flag when it is
		// single-byte text.
		byte[] bts = new byte[encryptFlag.length()];
		try {
			// With mark support the stream is rewound after the check, so a following
			// decrypt(InputStream) still sees the flag it has to strip.
			if (is.markSupported()) {
				is.mark(bts.length);
				is.read(bts);
				is.reset();
			} else {
			int r = is.read(bts);
			is.skip(-1 * r);
			}
			rtn = isEncrypted(bts);
		} catch (IOException e) {
			log.error("check InputStream encrypted error: " + e.getMessage(),e);
			throw new EncryptException("check InputStream encrypted error: " + e.getMessage(),e);
		}
		return rtn;
	}
	
	/**
	 * The file is opened only for this check and closed in finally; a failure to close is logged,
	 * not thrown.
	 */
	public boolean isEncrypted(File f) throws EncryptException{
		boolean rtn = false;
		FileInputStream is = null;
		try {
			is = new FileInputStream(f);
			rtn = isEncrypted(is);
		} catch (IOException e) {
			log.error("check File encrypted error: " + e.getMessage(),e);
			throw new EncryptException("check File encrypted error: " + e.getMessage(),e);
		}finally{
			if(is != null)
				try {
					is.close();
				} catch (IOException e) {
					log.error("close FileInputStream error.",e);
				}
		}
		return rtn;
	}
	
	public byte[] encrypt(byte[] bts) throws EncryptException{
		// The cipher bytes become a String and are re-encoded with the default charset;
		// decrypt(byte[]) reverses this by removing flag.length() characters.
		return (encryptFlag + new String(CipherUtil.encryptBytes(key, bts))).getBytes();
	}
	
	public byte[] encrypt(InputStream is) throws EncryptException{
		return (encryptFlag + new String(CipherUtil.encryptStream(key, is))).getBytes();
	}
	
	public void encrypt(File f) throws EncryptException{
		// CipherUtil rewrites the file with cipher text first; it is then read back and written
		// again with the flag in front, so these two steps must stay in this order.
		CipherUtil.encryptFile(key, f);
		
		FileInputStream is = null;
		String s = null;
		FileOutputStream os = null;
		try {
			is = new FileInputStream(f);
			s = StreamUtils.readString(is);
			// The input is closed before the FileOutputStream on the same file truncates it.
			is.close();
			os = new FileOutputStream(f);
			os.write((encryptFlag + s).getBytes());
			os.flush();
		}catch(FileNotFoundException e){
			log.error("encrypt file error: " + e.getMessage(),e);
			throw new EncryptException("encrypt file error: " + e.getMessage(),e);
		}catch(IOException e){
			log.error("close FileInputStream error: " + e.getMessage(),e);
			throw new EncryptException("encrypt file error: " + e.getMessage(),e);
		}finally{
			if(os != null)
				try {
					os.close();
				} catch (IOException e) {
					log.error("close FileOutputStream error.");
				}
		}
	}
	
	public byte[] decrypt(byte[] bts) throws EncryptException{
		// The flag is removed by length without checking it is there: unflagged data loses its
		// first characters, and input shorter than the flag throws
		// StringIndexOutOfBoundsException, so check with isEncrypted first.
		String s = new String(bts).substring(encryptFlag.length());
		return CipherUtil.decryptBytes(key, s.getBytes());
	}
	
	public byte[] decrypt(InputStream is) throws EncryptException{
		try {
			// The whole stream is read into one String before the flag is removed.
			String s = StreamUtils.readString(is).substring(encryptFlag.length());
			return CipherUtil.decryptBytes(key, s.getBytes());
		} catch (IOException e) {
			log.error("decrypt InputStream error: " + e.getMessage(),e);
			throw new EncryptException("decrypt InputStream error: " + e.getMessage(),e);
		}
	}
	
	public void decrypt(File f) throws EncryptException{
		FileInputStream is = null;
		byte[] bts = null;
		FileOutputStream os = null;
		try{
			is = new FileInputStream(f);
			bts = decrypt(is);
			is.close();
			os = new FileOutputStream(f);
			os.write(bts);
			os.flush();
		}catch(FileNotFoundException e){
			log.error("decrypt file error: " + e.getMessage(),e);
			throw new EncryptException("decrypt file error: " + e.getMessage(),e);
		}catch(IOException e){
			log.error("close FileInputStream error: " + e.getMessage(),e);
			throw new EncryptException("decrypt file error: " + e.getMessage(),e);
		}finally{
			if(os != null)
				try {
					os.close();
				} catch (IOException e) {
					log.error("close FileOutputStream error.");
				}
		}
	}
	
	/**
	 * Prints the encrypted form of a sample path and the decrypted form of three flagged sample
	 * strings, using the default key and flag.
	 */
	public static void main(String[] args) throws Exception{
		System.out.println(new String(PDEncryptManager.getInstance().encrypt("D:\\ibm\\notesids\\admin.id".getBytes())));
		System.out.println(new String(PDEncryptManager.getInstance().decrypt("W1NFTlNFX0VOQ1JZUFRdteF48eaCn6EpxF0Ei54Z9w==".getBytes())));
		System.out.println(new String(PDEncryptManager.getInstance().decrypt("W1NFTlNFX0VOQ1JZUFRdubH5fHeC7+3Xg15D/ExKAw==".getBytes())));
		System.out.println(new String(PDEncryptManager.getInstance().decrypt("W1NFTlNFX0VOQ1JZUFRdEzqtm86UP+yMn2TArTxcOw==".getBytes())));
	}
}
