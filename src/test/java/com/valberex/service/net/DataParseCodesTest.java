package com.valberex.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.valberex.bean.ResultObject;

import org.junit.Test;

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
}
