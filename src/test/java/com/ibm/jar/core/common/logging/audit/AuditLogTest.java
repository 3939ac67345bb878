/*
 * Checks AuditLog's defaults, setters that keep their old value on bad input, reset, and result
 * labels that depend on the locale.
 */
package com.ibm.jar.core.common.logging.audit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ibm.jar.core.common.util.DateUtils;

import java.util.Locale;

import org.junit.Test;

/**
 * 审计记录：新记录的缺省值、忽略无效值、按语言取结果名称、时间戳格式、重置。
 */
public class AuditLogTest {

	@Test
	public void recordsAndResets() {
		AuditLog log = AuditLogFactory.newAuditLog();
		String id = log.getLogId();
		// A fresh log id is sixteen upper-case hex digits, and reset must later produce a
		// different one.
		assertTrue(id, id.matches("[0-9A-F]{16}"));
		assertEquals(AuditLog.DEFAULT_OPERATOR, log.getOperatorId());

		log.setOperatorId("alice");
		// The blank operator and the result code 7 are expected to be ignored, leaving the earlier
		// valid values in place.
		log.setOperatorId(" ");
		log.setResult(AuditLog.RESULT_FAILURE);
		log.setResult(7);
		log.setResultInfo("denied");
		assertEquals("alice", log.getOperatorId());
		assertEquals(AuditLog.RESULT_FAILURE, log.getResult());

		// The timestamp keeps its own date-and-time format even after the shared DateUtils pattern
		// is changed to a date-only one.
		DateUtils.setPattern("yyyyMMdd");
		log.updateTimestamp();
		assertTrue(log.getTimestamp(), log.getTimestamp().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		log.reset();
		assertNotEquals(id, log.getLogId());
		assertEquals(AuditLog.DEFAULT_OPERATOR, log.getOperatorId());
		assertEquals(AuditLog.RESULT_SUCCESS, log.getResult());
		assertEquals("", log.getResultInfo());
	}

	@Test
	public void resultLabels() {
		assertEquals("失败", AuditLog.getResultLabel(AuditLog.RESULT_FAILURE, Locale.CHINA));
		assertEquals("WARNING", AuditLog.getResultLabel(AuditLog.RESULT_WARNING, Locale.US));
		assertEquals("UNSUPPORTED", AuditLog.getResultLabel(9, Locale.US));
		// A locale with no labels yields UNSUPPORTED, just as an unknown result code does.
		assertEquals("UNSUPPORTED", AuditLog.getResultLabel(AuditLog.RESULT_SUCCESS, Locale.FRANCE));
	}
}
