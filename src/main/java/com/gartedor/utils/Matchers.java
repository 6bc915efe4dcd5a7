package com.gartedor.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class Matchers {

	// 18位身份证前17位的加权因子与校验码
	private static final int[] CARD_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CARD_CHECK = "10X98765432";

	/**
	 * 11位手机号码
	 */
	public static boolean isMobile(String mobile) {
		return mobile != null && Pattern.matches("1[3-9]\\d{9}", mobile);
	}

	/**
	 * 15位或18位身份证号码; an 18-character number must carry its check character.
	 */
	public static boolean isCard(String card) {
		if (card == null) {
			return false;
		}
		if (Pattern.matches("[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}", card)) {
			return true;
		}
		if (!Pattern.matches("[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]", card)) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * CARD_WEIGHT[i];
		}
		return CARD_CHECK.charAt(sum % 11) == Character.toUpperCase(card.charAt(17));
	}

}
