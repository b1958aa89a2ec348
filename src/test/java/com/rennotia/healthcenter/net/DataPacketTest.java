/*
 * Plain JUnit tests of turning a JSON answer into a response bean, both through DataPacket.setJson
 * and getResponse and through Parser.dataParser with a single request or a list. A FindDoctorEx
 * request yields a FindDoctorExResponse. On failure the response keeps the ExceptionInfo code. An
 * empty answer, "2" or an empty request list yield null.
 */
package com.rennotia.healthcenter.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rennotia.healthcenter.net.bean.BaseBean;
import com.rennotia.healthcenter.net.bean.health.model.DoctorProfile;
import com.rennotia.healthcenter.net.bean.health.req.FindDoctorEx;
import com.rennotia.healthcenter.net.bean.health.resp.FindDoctorExResponse;
import com.rennotia.healthcenter.net.manager.Parser;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The answer AsyncRequest hands to a packet is read into the response bean named after the
 * request, which the screens then take from the packet.
 */
public class DataPacketTest {

	/**
	 * One doctor record, with keys in the server's capitalized form; each key is checked through
	 * its getter in the first test.
	 */
	private static final String DOCTORS = "{\"IsSuccess\":true,\"Data\":[{\"Key\":\"d1\",\"FirstName\":\"Li\","
			+ "\"DepartmentName\":\"Cardiology\",\"Gender\":1,\"ProgramKeyList\":[\"p1\"]}]}";

	@Test
	public void answerIsReadIntoTheResponseOfTheRequest() {
		DataPacket<FindDoctorEx> dp = new DataPacket<FindDoctorEx>(null, null, "HealthService", new FindDoctorEx(), 3);
		// setJson stores the answer. getResponse then reads it into the response type paired with
		// FindDoctorEx.
		dp.setJson(DOCTORS);

		FindDoctorExResponse resp = dp.getResponse();
		assertTrue(resp.isIsSuccess());
		DoctorProfile doctor = resp.getData().get(0);
		assertEquals("d1", doctor.getKey());
		assertEquals("Li", doctor.getFirstName());
		assertEquals("Cardiology", doctor.getDepartmentName());
		assertEquals(1, doctor.getGender());
		assertEquals("p1", doctor.getProgramKeyList().get(0));
	}

	@Test
	public void failureCarriesTheServiceCode() {
		DataPacket<FindDoctorEx> dp = new DataPacket<FindDoctorEx>(null, null, "HealthService", new FindDoctorEx(), 3);
		// A failed answer still parses, and the error code 401 comes through ExceptionInfo.
		dp.setJson("{\"IsSuccess\":false,\"ExceptionInfo\":{\"Code\":401}}");

		FindDoctorExResponse resp = dp.getResponse();
		assertFalse(resp.isIsSuccess());
		assertEquals(401, resp.getExceptionInfo().getCode());
	}

	@Test
	public void listRequestIsNamedByItsFirstItem() {
		ArrayList<FindDoctorEx> list = new ArrayList<FindDoctorEx>();
		list.add(new FindDoctorEx());

		// For a list request, the response type is taken from the list's first item.
		BaseBean resp = Parser.dataParser(list, DOCTORS);
		assertTrue(resp instanceof FindDoctorExResponse);
	}

	@Test
	public void noUsableAnswerGivesNoResponse() {
		// "" is what DES gives back when nothing came; "2" is HttpTools' server error code.
		assertNull(Parser.dataParser(new FindDoctorEx(), ""));
		assertNull(Parser.dataParser(new FindDoctorEx(), "2"));
		// An empty list has no first item to take the response type from, so even a valid answer
		// gives null.
		assertNull(Parser.dataParser(new ArrayList<FindDoctorEx>(), DOCTORS));
	}
}
