/*
 * Holds fixed network constants; every request path given to the HTTP service is appended to
 * REQUEST_URL.
 */
package com.gartedor.entity;

public class Config {

	/*********** 网络配置 ******************/
	public static final class NetConfig {

		// 交互
		public static final String REQUEST_URL = "http://www.finance.example/";
		// 图片路径
		public static final String PIC_URL = "http://www.finance.example/";
		// 版本路径
		public static final String CHECKVERSION_URL = "http://www.finance.example/version/version.txt";

	}

}
