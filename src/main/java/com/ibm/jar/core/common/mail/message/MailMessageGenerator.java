/*
 * Creates simple mail messages tied to the session that a mail client handle supplies.
 */
package com.ibm.jar.core.common.mail.message;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.mail.MailClientHandle;
import com.ibm.jar.core.common.mail.MailException;

/**
 * 邮件方法
 * 
 *
 */
public class MailMessageGenerator {
	protected static final AppLogger log = LoggerFactory.newLogger(MailMessageGenerator.class);

	/**
	 * 构造一个简单的邮件通知
	 * 
	 * @param mailClientHandle
	 * @throws MailException
	 */
	public static SimpleMailMessage createMessage(MailClientHandle mailClientHandle) throws MailException {
		// Any MailException raised while obtaining the session or building the message reaches the
		// caller unchanged.
		return new SimpleMailMessage(mailClientHandle.getSession());

	}
}
