/*
 * Runs a GreenMail SMTP server that requires authentication on a free local port for each test,
 * sends a message built by the project's mail classes, and inspects what arrived. The message
 * helper configures the handle, calls initialize and only then creates the message, so the
 * password must be set on the handle before calling it. Successful sends are checked through the
 * server's received copies, and a rejected login must surface as MailException.
 */
package com.ibm.jar.core.common.mail;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ibm.jar.core.common.mail.message.MailMessageGenerator;
import com.ibm.jar.core.common.mail.message.SimpleMailMessage;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Multipart;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 邮件：经 SMTP 认证把带附件的 HTML 邮件发给收件人、抄送和密送；密码错误时抛出 MailException。
 */
public class MailClientHandleTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private GreenMail server;

	@Before
	public void start() {
		// dynamicPort lets GreenMail choose a free port, which the helper reads back through
		// getSmtp.
		server = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		server.start();
		// Only this account exists, and setAuthRequired makes the server refuse senders that don't
		// log in.
		server.setUser("admin@mail.example", "admin@mail.example", "password");
		server.getUserManager().setAuthRequired(true);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * All settings are applied before initialize, and createMessage takes the initialized handle.
	 * The attachment is a temporary file holding eight bytes of text.
	 */
	private SimpleMailMessage message(MailClientHandle handle) throws Exception {
		handle.setMailHost("127.0.0.1");
		handle.setMailSMTPHost("127.0.0.1");
		handle.setMailSMTPPort(server.getSmtp().getPort());
		handle.setMailTransportProtocol("smtp");
		handle.setNeedAuthenticated(true);
		handle.setUsername("admin@mail.example");
		handle.initialize();
		SimpleMailMessage msg = MailMessageGenerator.createMessage(handle);
		msg.setSubject("月报");
		msg.addFrom("monitor@sender.example");
		msg.addRecipient(SimpleMailMessage.MESSAGE_TO, "to@inbox.example");
		msg.addRecipient(SimpleMailMessage.MESSAGE_CC, "cc@inbox.example");
		msg.addRecipient(SimpleMailMessage.MESSAGE_BCC, "bcc@inbox.example");
		msg.addContent("<font color=red>报表已生成</font>");
		// The TemporaryFolder rule deletes the attachment after each test.
		File att = tmp.newFile("report.txt");
		Files.write(att.toPath(), "total=42".getBytes());
		msg.addAttachment(att.getPath());
		return msg;
	}

	@Test
	public void sendsHtmlWithAnAttachment() throws Exception {
		MailClientHandle handle = new MailClientHandle();
		handle.setPassword("password");
		handle.getMessageTransport().sendMessage(message(handle), true);

		// GreenMail keeps one copy per envelope recipient, so to, cc and bcc give three messages.
		MimeMessage[] received = server.getReceivedMessages();
		assertEquals(3, received.length);
		MimeMessage m = received[0];
		assertEquals("月报", m.getSubject());
		// The bcc recipient is delivered but doesn't appear in the headers, so getAllRecipients
		// lists only to and cc.
		assertArrayEquals(new Address[] { new InternetAddress("to@inbox.example"), new InternetAddress("cc@inbox.example") },
				m.getAllRecipients());
		assertNull(m.getHeader("Bcc"));
		// The body is multipart: part 0 is the HTML text and part 1 is the file, whose raw content
		// GreenMailUtil reads.
		Multipart parts = (Multipart) m.getContent();
		assertEquals(2, parts.getCount());
		assertTrue(parts.getBodyPart(0).isMimeType("text/html"));
		assertEquals("<font color=red>报表已生成</font>", parts.getBodyPart(0).getContent());
		BodyPart att = parts.getBodyPart(1);
		assertEquals("report.txt", att.getFileName());
		assertEquals("total=42", GreenMailUtil.getBody(att));
	}

	@Test
	public void keepsEveryReplyToAddress() throws Exception {
		MailClientHandle handle = new MailClientHandle();
		handle.setPassword("password");
		SimpleMailMessage msg = message(handle);
		// Both reply-to addresses must reach the header in the order given.
		msg.setReplyTo(new String[] { "one@reply.example", "two@reply.example" });
		handle.getMessageTransport().sendMessage(msg, true);
		assertArrayEquals(new Address[] { new InternetAddress("one@reply.example"), new InternetAddress("two@reply.example") },
				server.getReceivedMessages()[0].getReplyTo());
	}

	/**
	 * The server refuses the login, and sendMessage is expected to report this as MailException.
	 */
	@Test(expected = MailException.class)
	public void wrongPasswordFails() throws Exception {
		MailClientHandle handle = new MailClientHandle();
		handle.setPassword("wrong");
		handle.getMessageTransport().sendMessage(message(handle), true);
	}
}
