package com.wallet.dcmc.util;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MathUtils {

	/**
	 * unix timestamp to date
	 *
	 * @param str
	 *            unix timestamp
	 * @return string represent date
	 */
	public static String converteLongToDate(String str) {

		// The input is in seconds and Date takes milliseconds. The output uses the default time
		// zone.
		Date now = new Date(Long.parseLong(str) * 1000L);
		String strTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);

		return strTime;
	}

	/**
	 * generate length of x number ex) You must type the digits number you
	 * want(ex:3)
	 *
	 * @param digits
	 *            {3} - 100 ~ 999 , {4} : 1000~9999
	 * @return random number with the given count of digits
	 */
	public static int generateNumber(int digits) {
		// For digits 3 this gives max 1000 and min 100. Above 9 digits the parse overflows int and
		// throws NumberFormatException.
		String strMax = "1";
		String strMin = "1";
		for (int i = 0; i < digits; i++) {
			strMax += "0";
			if (i != digits - 1) {
				strMin += "0";
			}
		}

		int max = Integer.parseInt(strMax);
		int min = Integer.parseInt(strMin);

		Random rand = new Random();
		int randomNum = rand.nextInt(max);

		// Draws 0..899 map to 100..999, and draws 900..999 stay as they are. The result is always
		// in [min, max-1].
		int num = randomNum + min;
		if (num >= max) {
			num -= min;
		}

		return num;
	}

	/**
	 * coin number string split ex) 0.000123455 -> {"0", "000123455"}
	 *
	 * @param number coin number string
	 * @return integer part and fraction part
	 */
	public static String[] getCoinSlice(String number) {

		// split takes a regex, so the dot is escaped. Input without a dot gives a one-element
		// array.
		return number.split("\\.");
	}


	public static String setNumberFormatSetting(String amount){
		String setAmount;
		// Commas are removed before parsing, and the number is regrouped in the default locale,
		// keeping the coin's 8 fraction digits.
		double number1 = Double.parseDouble(amount.replace(",",""));
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumIntegerDigits(100);
		nf.setMaximumFractionDigits(8);
		setAmount = nf.format(number1);

		return setAmount;
	}



	public static boolean isNumeric(String str)
	{
		if (MiscUtil.isEmpty(str)) return false;

		return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
	}


}
