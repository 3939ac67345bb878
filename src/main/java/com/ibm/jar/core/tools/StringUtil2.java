/*
 * Small static helpers for joining, splitting and padding strings, comparing numeric strings,
 * matching strings regardless of case, and formatting SQL date and time values. One method runs an
 * update through ISqlHandler. The methods share no state, and the only call between them is
 * printSampleId printing formatRecordId's output.
 */
package com.ibm.jar.core.tools;

import com.ibm.jar.core.database.CommonRecord;
import com.ibm.jar.core.database.Field;
import com.ibm.jar.core.exception.TransException;
import com.ibm.jar.core.strutsdef.ISqlHandler;

import java.sql.Date;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.StringTokenizer;

/**
 * <p>Description:字符串操作工具类 </p>
 */
public class StringUtil2 {  
	/**
	 * 字符串数组内容逗号分隔，转化为字符串
	 * @param strs 字符串数组
	 * @return 内容逗号分隔的字符串
	 */
    public static String join(String[] strs){
        // A null array gives null, an empty one gives "", and {"a","b"} gives "a,b"; null elements
        // are appended as the text null.
        if (strs == null){
            return null;
        }
        int count = 0;
        int len = strs.length;
        String tmpstr = "";
        while(count < len){
            tmpstr += strs[count] ;
            if(count != len - 1) {
            	tmpstr += ",";	
            }
            count++;
        }
        return tmpstr;
    }
 
    /**
     * 读取字符串，空格、冒号或指定字符分隔后，存入数组返回
     * @param str 待分隔的字符串
     * @param ch 指定分隔字符
     * @return 字符串数组
     */
    public static String[] splitByChar(String str, char ch) {
    	// Blank or null input yields six empty strings rather than an empty array, so callers can
    	// index up to 5 without checking.
    	if (str == null || str.trim().equals("")){
    		String[] result = new String[6];
    		for(int i = 0; i < 6; i++) {
    			result[i] = "";	
    		}
    		return result;
    	}
        // Holds the index of every separator plus two sentinels, -1 before the start and the
        // length after the end, so length+2 slots always suffice. For "a:b c", bounds becomes
        // [-1,1,3,5] and the parts are a, b and c; adjacent separators produce empty parts.
        int[] bounds = new int[str.length() + 2];
        int pos = 0;
        int intStart = 0;
        int intLen = str.length();
        bounds[pos] = -1;
        for(int i=0;i<intLen;i++){
            char temp = str.charAt(i);
            if(temp==ch||temp==' '||temp ==':'){
                pos++;
                bounds[pos] = i;
            }
        }
        pos++;
        bounds[pos] = str.length();
        String[] parts = new String[pos];
        for(int i = 0; i < pos; i++){
            parts[i] = str.substring(bounds[i] + 1, bounds[i+1]);
        }
        return parts;
    }
    
    public static String formatDateTime( Date date, Time time ){
    	SimpleDateFormat ft = new SimpleDateFormat ("yyyy-MM-dd");
    	// The date is formatted as yyyy-MM-dd and Time.toString adds hh:mm:ss, separated by one
    	// space.
    	return ft.format( date ) + " " + time.toString();
    }
    
    /**
     * 读取字符串，按照指定分隔符分隔字符串存入数组返回
     * @param message 待分隔的字符串
     * @param separator 指定分隔字符
     * @return 字符串数组
     */
public static String[] tokenize(String message, String separator) {
		int count = 0;
		StringTokenizer st = null;
		String[] array = null;
		if((message == null) || (separator == null)) {
			return new String[0];
		} else {
			if(message.equals("") || separator.equals("")) {
				return new String[0];
			}
			// Each character of separator is a delimiter on its own and runs of delimiters are
			// skipped, so unlike splitByChar no empty tokens appear.
			st = new StringTokenizer(message, separator);
			array = new String[st.countTokens()];
		}
		while(st.hasMoreTokens()) {
			array[count++] = st.nextToken();
		}
		return array;
	}
	
    public static void  printSampleId(String[] args){
        // Prints A00002987, the formatRecordId result for 2987.
        System.out.println(formatRecordId(2987));        
    }
    
	/**
	 * 判断两个等长数组在同一位置上是否存在忽略大小写相等的元素
	 * @param String firstA 第一个数组
	 * @param String secondA 第二个数组	 
	 * @return boolean	 
	 */
	public static boolean hasMatchingElement(String[] firstA, String[] secondA) {
		boolean isEqual = false;
		int len = firstA.length;
		// Arrays of different lengths are never compared and give false; the first index where
		// both elements match regardless of case returns true.
		if(len == secondA.length) {
			for(int i = 0; i < len; i++) {
				if(firstA[i].equalsIgnoreCase(secondA[i]))
					return true;					
			}
		}
		return isEqual;
	}
	
	public static String nullToEmpty(String str) {
		if(str == null)
			str = "";
		return str;		
	}
	
	/**
	 * 判断字符串是否在字符串数组中（忽略大小写）
	 * @param str String 输入的字符串
	 * @param array String[] 输入的字符串数组
	 * @return boolean
	 */
	public static boolean containsIgnoreCase(String str, String[] array){
		boolean containsIgnoreCase = false;
		for(int m = 0; m < array.length; m++) {
			if(str.equalsIgnoreCase(array[m])) {
				containsIgnoreCase = true;
				break;
			}
		}
		
		return containsIgnoreCase;		
	}
	
	/**
	 * 比较两个数的大小，相等返回true 不相等返回false
	 * @param str1 String
	 * @param str2 String
	 * @return boolean
	 */
	public static boolean numericEquals(String str1, String str2) {
		boolean result = true;
		try{
        	// When either string is null or empty the comparison is skipped and the result stays
        	// true; text that does not parse as a number gives false. Example: "1.0" and "1" both
        	// parse to 1.0, so the result is true.
        	if (str1 != null && !str1.equals("") && str2 != null && !str2.equals("")) {
        		result = Double.parseDouble(str1) == Double.parseDouble(str2);
        	}			
		} catch(Exception e) {
			result = false;
			e.printStackTrace();			
		}
		return result;
	}
	
	
	/**
	 * 比较两个数的大小，大于等于返回true 小于返回false
	 * @param str1 String
	 * @param str2 String
	 * @return boolean
	 */
	public static boolean numericGreaterOrEqual(String str1, String str2) {
		boolean result = true;
		try{
        	// Same rules as numericEquals: null or empty input gives true and unparsable input
        	// gives false. Example: "2" and "10" compare as 2.0 >= 10.0, which is false.
        	if (str1 != null && !str1.equals("") && str2 != null && !str2.equals("")) {
        		result = Double.parseDouble(str1) >= Double.parseDouble(str2);
        	}			
		} catch(Exception e) {
			result = false;
			e.printStackTrace();			
		}
		return result;
	}	
	
	public static String stripFontTags(String source) {
			// replaceAll takes regular expressions, but these tag patterns hold no special
			// characters and match literally. The closing tag is replaced before the slash step
			// below, so its slash becomes a quote rather than 或.
			String result = source.replaceAll("<font color=blue>", "\"");
			result = result.replaceAll("<font color=red>", "\"");
			result = result.replaceAll("</font>", "\"");
			result = result.replaceAll("<font color=green>", "\"");
			result = result.replaceAll("<font color=blue>", "\"");
			result = result.replaceAll("/", "或");			
		return result;
	}
	
	
	/**
	 * 输入整数，将其转换为4位字符串：如1 为0001,10为0010，54为0054，152为0152
	 * @param i int 
	 * @return String
	 */
	public static String padToFourDigits(int i) {
		String padded = String.valueOf(i);
		int length = padded.length();
		// Lengths of 4 or more pass through unchanged. The count includes a minus sign, so -5
		// becomes 00-5.
		switch(length) {
		case 1:
			padded = "000" + padded;
			break;
		case 2:
		    padded = "00" + padded;
		    break;
		case 3:
			padded = "0" + padded;	
			break;
		}
		return padded;
	}
	
	
	/**
	 * 格式化记录id为定长字符串
	 * 
	 * @param int sampleId 记录id号
	 * @return String记录id号字符串
	 */
	public static String formatRecordId(int sampleId) {
		String sId = String.valueOf(sampleId);
		int len = sId.length();
		StringBuffer sb = new StringBuffer();
		// Pads to eight digits after the A prefix and never truncates: 2987 becomes A00002987,
		// while a nine-digit id is kept whole.
		for(int i = 0; i < 8 - len; i++) {
			sb.append("0");
		}
		return "A" + sb.toString() + sId;
	}
	
	/**
	 * 将明细编号保存到re_buba_bnfo表中该单据最新的一条记录
	 * @param ISqlHandler sqlHandler
	 * @param String billid
	 * @param String detailno
	 * @return 无
	 * @throws TransException 更新失败时抛出
	 */
	public static void updateDetailNo(ISqlHandler sqlHandler, String billid, String detailno) throws TransException {
		try {
			CommonRecord crField = new CommonRecord();
			// The fields are added in placeholder order, detailno for the first ? and billid for
			// the second; swapping these lines would write the bill id into the detail column.
			crField.addField(new Field("cecm_detail_no", detailno));  
			crField.addField(new Field("bnfo_bill_id", billid));
			
			// Only the row with the highest rebb_id for that bill is updated, and if the bill has
			// no rows nothing changes.
			sqlHandler.executeUpdate("update re_buba_bnfo set re_buba_bnfo.cecm_detail_no=? where rebb_id = (select max(rebb_id) from re_buba_bnfo where bnfo_bill_id=?)", crField);
		} catch(TransException te) {
			te.printStackTrace();
			throw te;
		}     
	}	

}
