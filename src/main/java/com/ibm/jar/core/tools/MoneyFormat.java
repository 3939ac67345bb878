/*
 * Formats money amounts as text with two decimals and thousands grouping, adding the leading zero
 * that the grouping pattern leaves out.
 */
package com.ibm.jar.core.tools;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * <p>Description: 货币格式化工具类</p>
 */
public class MoneyFormat {
    /**
     * The pattern has no mandatory integer digit, so 0.5 formats as ".50" before the fixes below.
     */
    private static String pattern = "##,###.00";
    
    /**
     * 货币格式化（保留两位小数）
     * @param amount 货币值
     * @return 格式化后值
     */
    public static String formatAmount(double amount) {
        DecimalFormat df = new DecimalFormat(pattern);
        String result = df.format(amount);
        // Zero comes out as ".00" and is shown as "0", ".50" becomes "0.50", and "-.50" becomes
        // "-0.50".
        if(result.equals(".00")) {
            result = "0";
        }
        if(result.indexOf(".") == 0) {
            result = "0" + result;
        }        
        if(result.indexOf("-.") == 0) {
            result = "-0." + result.substring(result.indexOf(".") + 1, result.length());
        }
        return result;
    }

	/**
	 * Takes the same steps as the double version, but a BigDecimal carries no binary rounding
	 * error.
	 */
	public static String formatAmount(BigDecimal amount){
		DecimalFormat df = new DecimalFormat(pattern);
		String result = df.format(amount);
		if(result.equals(".00")) {
			result = "0";
		}
		if(result.indexOf(".") == 0) {
			result = "0" + result;
		}
		if(result.indexOf("-.") == 0) {
			result = "-0." + result.substring(result.indexOf(".") + 1, result.length());
		}
		return result;
	}
	
	
    /**
     * 保留两位小数
     * 
     * @param amount 金额值
     * @return 货币字符串
     */
    public static String formatAmountRounded(double amount) {
        DecimalFormat df = new DecimalFormat("##0.00");
        // Adding 1e-8 pushes exact halves upward: 0.125 would round half-even to 0.12 but becomes
        // 0.13.
        String result = df.format(amount + 0.00000001);
        if(result.equals("0.00")) {
            result = "0";
        }
        return result;
    }
    
    public static void  printSampleAmount(String[] args){
        // Prints "0.50" through the leading-zero fix.
        BigDecimal bd = new BigDecimal(".50");
        String s = MoneyFormat.formatAmount( bd );
        System.out.println( s );
    }
}
