package com.rennotia.healthcenter.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilTest {

	/** The server compares the password's MD5 as 32 lower-case hex digits of its UTF-8 bytes. */
	@Test
	public void passwordHashIsLowerCaseHexOfUtf8Bytes() {
		assertEquals("d41e98d1eafa6d6011d3a70f1a5b92f0", Md5Util.getMD5String("Passw0rd"));
		// leading zero bytes keep their two digits
		assertEquals("00411460f7c92d2124a67ea0f4cb5f85", Md5Util.getMD5String("363"));
		assertEquals("d18902dd4cc8df459a9e769dc749888d", Md5Util.getMD5String("密码123"));
	}
}
