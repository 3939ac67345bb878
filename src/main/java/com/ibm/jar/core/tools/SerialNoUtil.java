package com.ibm.jar.core.tools;

import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.strutsdef.ISqlHandler;
import com.ibm.jar.core.strutsdef.ITableSession;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * <p>Description: 编号生成工具类 </p>
 */
public class SerialNoUtil {
	/**
	 * 左填充字符串:将指定字符串填充为指定长度，填充内容为数字0
	 * @param source String
	 * @param intLen int
	 * @return String 填充后字符串
	 */
	public static String padLeft( String source, int intLen ) {
		// No truncation: when source is already intLen or longer, the loop runs zero times and
		// source is returned unchanged. Example: padLeft("7", 4) gives "0007". A null source
		// throws.
		StringBuffer sb = new StringBuffer();
		int len = intLen - source.length();
		for (int i = 0; i < len; i++) { 
			sb.append("0");
		}
		sb.append(source);
		return sb.toString();				
	}

	/**
	 * 获取新增记录主键最大值
	 * 
	 * @param tName String
	 * @param pKey String
	 * @param sHandler ISqlHandler
	 * @return int最大值
	 * @throws TransException
	 */
	//next max(id)方式在并发时可能出现重复id，不能用于生成业务流水号
	public static int getNextMaxId( String tName, String pKey, ISqlHandler sHandler ) throws TransException {
		// The result is one above the current maximum; for example, a max of 41 returns 42.
		int maxId = sHandler.queryExecute( "select max(" + pKey + ") from " + tName ).getRecord(0).getIntValue(0);
		maxId = maxId + 1;
		return maxId;
	}
	
	/**
	 * 构建商业流水号
	 * 
	 * 
	 * @param busType String
	 * @param origin String
	 * @param tHandler ITableSession
	 * @param group String
	 * @param market String
	 * @param reference String
	 * @return String
	 */
	public static String buildBillNumber(String busType, String origin, ITableSession tHandler,
			String group, String market, String reference) {
		// busType is compared ignoring case; any other type returns the single-letter prefix
		// alone.
		String billNumber = "A";
		long nextId=0;
		String autoCode ="";
			if (busType.equalsIgnoreCase("CONTRACT")) {
				autoCode=SerialNoUtil.padLong(4,nextId);
				billNumber = billNumber + currentMmdd() + autoCode;
			}
		return billNumber;
	}
	
	/**
	 * 左填充字符串:将长整型数据填充为指定长度，填充内容为数字0
	 * 
	 * @param length int
	 * @param i long
	 * @return 指定长度字符串
	 */
	public static String padLong(int length, long i) {
		// Same rule as padLeft: padLong(4, 12) gives "0012", and wider values are not cut.
		return padLeft(String.valueOf(i), length);
	}
	
	
	/**
	 * 获得当前系统年份的后两位(YEAR)
	 * 
	 * @return 当前系统年份的后两位
	 */
	private static String currentYearShort() {
		String year = "";
		try {
			Calendar cal = Calendar.getInstance();
		
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			year = df.format( cal.getTime() );
			// Characters 2–3 of the yyyyMMdd string are the two-digit year. On any failure the
			// method returns an empty string.
			year = year.substring( 2, 4 );
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return year;
	}
	
	/**
	 * 获得当前系统MMDD
	 * 
	 * @return 当前系统MMDD
	 */
	private static String currentMmdd() {
		String mmdd = "";
		try {
			Calendar cal = Calendar.getInstance();
		
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
			mmdd = df.format( cal.getTime() );
			// Characters 4–7 of the yyyyMMdd string are MMdd. On any failure the result is an
			// empty string, so the bill number loses its date part.
			mmdd = mmdd.substring( 4, 8 );
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return mmdd;
	}
	


}
