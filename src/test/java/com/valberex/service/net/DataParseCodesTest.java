/*
 * Pins the failure codes that DataParse's parsers put in a ResultObject whose result is false: 101
 * for a null or empty answer, 102 for text that cannot be parsed or lacks a needed part, 103 when
 * the answer says result false, with its reason copied to data, and 104 for an empty list.
 * assertCode checks both the flag and the code.
 */
package com.valberex.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valberex.bean.ResultObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataParseCodesTest {

	private final DataParse parse = new DataParse();

	private static void assertCode(int code, ResultObject ro) {
		assertFalse(ro.result);
		assertEquals(code, ro.code);
	}

	@Test
	public void nullOrEmptyAnswerIs101() {
		assertCode(101, parse.parseMusicInfoList(null));
		assertCode(101, parse.parseGame(""));
	}

	@Test
	public void malformedAnswerIs102() {
		// The JSON stops inside the literal true, so it cannot be parsed.
		assertCode(102, parse.parseMusicInfoList("{\"result\":tru"));
	}

	@Test
	public void resultFalseIs103WithItsReason() {
		ResultObject ro = parse.parseGame("{\"result\":false,\"reason\":\"维护中\"}");
		assertCode(103, ro);
		assertEquals("维护中", ro.data);
	}

	@Test
	public void emptyListIs104() {
		assertCode(104, parse.parseMusicInfoList("{\"result\":true,\"item\":[]}"));
		// 分类的 id 或名称为空时丢弃，全部丢弃也算空列表
		assertCode(104, parse.parseRingtoneClassify("{\"result\":true,\"item\":[{\"id\":\"\",\"name\":\"流行\"}]}"));
	}

	@Test
	public void theHomeParsersGiveTheSharedCodes() {
		assertCode(101, parse.parseCMCCInitResult(null));
		assertCode(101, parse.parseNewAppVersion(""));
		assertCode(101, parse.parseWholeMonth(null));
		assertCode(102, parse.parseCMCCInitResult("{\"result\":"));
		// A versioninfo given as a number, and a month answer with no data, are also answered 102.
		assertCode(102, parse.parseNewAppVersion("{\"result\":true,\"versioninfo\":3}"));
		assertCode(102, parse.parseWholeMonth("{\"result\":true}"));
		String refused = "{\"result\":false,\"reason\":\"维护中\"}";
		for (ResultObject ro : new ResultObject[] { parse.parseCMCCInitResult(refused),
				parse.parseNewAppVersion(refused), parse.parseWholeMonth(refused) }) {
			assertCode(103, ro);
			assertEquals("维护中", ro.data);
		}
		assertCode(104, parse.parseWholeMonth("{\"result\":true,\"data\":[]}"));
	}
}
