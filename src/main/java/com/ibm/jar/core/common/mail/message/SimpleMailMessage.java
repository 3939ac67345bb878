/*
 * Wraps a JavaMail MimeMessage created from a Session and starts it with an empty MimeMultipart
 * body, so text parts and file attachments can later be appended as body parts in call order.
 * Address, subject, date and header setters quietly skip null or blank input. Failures from the
 * mail API are logged and rethrown as MailException. getMessage hands the built Message to the
 * sender, and setMessage swaps it, after which every call acts on the new message.
 */
package com.ibm.jar.core.common.mail.message;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.util.MimeTypes;
import com.ibm.jar.core.common.util.FileUtils;
import com.ibm.jar.core.common.util.PathUtils;
import com.ibm.jar.core.common.mail.MailException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 对Message的封装，并关联Session
 * 
 *
 */
public class SimpleMailMessage {
	protected static final AppLogger log = LoggerFactory.newLogger(SimpleMailMessage.class);
	/**
	 * Every mutator works on this one instance; setMessage replaces it.
	 */
	private Message message;

	/**
	 * Recipient type codes for addRecipient; assortRecipient treats any other value, such as 5, as
	 * TO.
	 */
	public static final int MESSAGE_TO = 0;
	public static final int MESSAGE_CC = 1;
	public static final int MESSAGE_BCC = 2;

	public static final String HEADER_CONTENT_ID = "Content-ID";
	public static final String HEADER_CONTENT_LANGUAGE = "Content-Language";
	public static final String HEADER_CONTENT_MD5 = "Content-MD5";
	public static final String HEADER_CONTENT_DESCRIPTION = "Content-Description";
	public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";

	public static final String CONTENT_DEFAULT_CHARSET = "GB2312";

	/**
	 * Setting an empty multipart here lets the later cast in addContent and addAttachment find a
	 * Multipart on a fresh message.
	 */
	protected SimpleMailMessage(Session session) throws MailException {
		message = new MimeMessage(session);
		try {
			message.setContent(new MimeMultipart());
		} catch (MessagingException e) {
			log.error("SimpleMailMessage error: " + e.getMessage(), e);
			throw new MailException("SimpleMailMessage error: " + e.getMessage(), e);
		}
	}

	public void addFrom(String address) throws MailException {
		try {
			// From addresses accumulate across calls because addFrom appends. An unparsable
			// address throws AddressException, a MessagingException, and becomes MailException.
			if (address != null && address.trim().length() > 0)
				message.addFrom(new Address[] { new InternetAddress(address) });
		} catch (MessagingException e) {
			log.error("addFrom error: " + e.getMessage(), e);
			throw new MailException("addFrom error: " + e.getMessage(), e);
		}
	}

	public void addFrom(String[] address) throws MailException {
		if (address != null && address.length > 0) {
			// Each element goes through addFrom(String), so null or blank entries are skipped. If
			// one entry fails, the loop stops but the entries already added stay on the message.
			for (int i = 0; i < address.length; i++)
				addFrom(address[i]);
		} else
			return;
	}

	public void addRecipient(int recipientType, String address) throws MailException {
		assortRecipient(recipientType, address);
	}

	public void addRecipient(int recipientType, String[] address) throws MailException {
		if (address != null && address.length > 0) {
			for (int i = 0; i < address.length; i++)
				assortRecipient(recipientType, address[i]);
		} else
			return;
	}

	/**
	 * Maps the code to a JavaMail type, for example 1 to CC, 2 to BCC and 0 or 7 to TO. Blank
	 * addresses return before any parsing.
	 */
	private void assortRecipient(int recipientType, String address) throws MailException {
		if (address == null || address.trim().length() <= 0)
			return;
		try {
			switch (recipientType) {
			case MESSAGE_CC:
				message.addRecipient(Message.RecipientType.CC, new InternetAddress(address));
				break;
			case MESSAGE_BCC:
				message.addRecipient(Message.RecipientType.BCC, new InternetAddress(address));
				break;
			default:
				message.addRecipient(Message.RecipientType.TO, new InternetAddress(address));
			}
		} catch (AddressException e) {
			log.error("assortRecipient error: " + e.getMessage(), e);
			throw new MailException("assortRecipient error: " + e.getMessage(), e);
		} catch (MessagingException e) {
			log.error("assortRecipient error: " + e.getMessage(), e);
			throw new MailException("assortRecipient error: " + e.getMessage(), e);
		}
	}

	public void setReplyTo(String address) throws MailException {
		try {
			// setReplyTo replaces the whole Reply-To list, so a second call overwrites the first.
			if (address != null && address.trim().length() > 0)
				message.setReplyTo(new Address[] { new InternetAddress(address) });
		} catch (AddressException e) {
			log.error("setReplyTo error: " + e.getMessage(), e);
			throw new MailException("setReplyTo error: " + e.getMessage(), e);
		} catch (MessagingException e) {
			log.error("setReplyTo error: " + e.getMessage(), e);
			throw new MailException("setReplyTo error: " + e.getMessage(), e);
		}
	}

	public void setReplyTo(String[] address) throws MailException {
		if (address != null && address.length > 0) {
			// 一次设置全部地址，逐个设置只会留下最后一个
			List replyTo = new ArrayList();
			try {
				for (int i = 0; i < address.length; i++)
					if (address[i] != null && address[i].trim().length() > 0)
						replyTo.add(new InternetAddress(address[i]));
				// Every address is parsed before anything is set, so one bad entry throws and
				// leaves the previous Reply-To unchanged. An array holding only blanks changes
				// nothing.
				if (replyTo.size() > 0)
					message.setReplyTo((Address[]) replyTo.toArray(new Address[0]));
			} catch (MessagingException e) {
				log.error("setReplyTo error: " + e.getMessage(), e);
				throw new MailException("setReplyTo error: " + e.getMessage(), e);
			}
		} else
			return;
	}

	public void setSubject(String subject) throws MailException {
		if (subject == null || subject.trim().length() <= 0)
			return;
		try {
			message.setSubject(subject);
		} catch (MessagingException e) {
			log.error("setSubject error: " + e.getMessage(), e);
			throw new MailException("setSubject error: " + e.getMessage(), e);
		}
	}

	public void setSentDate(Date date) throws MailException {
		if (date == null)
			return;
		try {
			message.setSentDate(date);
		} catch (MessagingException e) {
			log.error("setSentDate error: " + e.getMessage(), e);
			throw new MailException("setSentDate error: " + e.getMessage(), e);
		}
	}

	public void addHeader(String name, String value) throws MailException {
		if (name != null && name.trim().length() > 0 && value != null && value.trim().length() > 0) {
			try {
				// setHeader replaces any header of the same name, so two calls with one name keep
				// only the second value. A blank name or value is ignored.
				message.setHeader(name, value);
			} catch (MessagingException e) {
				log.error("addHeader error: " + e.getMessage(), e);
				throw new MailException("addHeader error: " + e.getMessage(), e);
			}
		}
	}

	public void addContent(String type, Object obj) throws MailException {
		if (type == null || type.trim().length() < 1 || obj == null)
			return;
		try {
			// Throws ClassCastException if a message installed through setMessage has
			// non-multipart content. The null branch covers a message that has no content yet.
			Multipart multipart = (Multipart) message.getContent();
			if (multipart == null) {
				multipart = new MimeMultipart();
				message.setContent(multipart);
			}
			BodyPart bodyPart = new MimeBodyPart();
			// The type string becomes the part's MIME type, for example "text/plain;
			// charset=UTF-8", and obj must suit it.
			bodyPart.setContent(obj, type);
			multipart.addBodyPart(bodyPart);
		} catch (MessagingException e) {
			log.error("setContent error: " + e.getMessage(), e);
			throw new MailException("setContent error: " + e.getMessage(), e);
		} catch (IOException e) {
			log.error("setContent error: " + e.getMessage(), e);
			throw new MailException("setContent error: " + e.getMessage(), e);
		}
	}

	public void addContent(Object obj) throws MailException {
		// Uses the HTML content type that MimeTypes builds for the GB2312 default charset.
		addContent(MimeTypes.htmlContentType(CONTENT_DEFAULT_CHARSET), obj);
	}

	public void addAttachment(String file, String attachmentName) throws MailException {
		if (file == null || file.trim().length() < 1)
			return;
		// A path that does not exist is ignored silently rather than reported.
		if (!FileUtils.exists2(file))
			return;
		try {
			Multipart multipart = (Multipart) message.getContent();
			if (multipart == null) {
				multipart = new MimeMultipart();
				message.setContent(multipart);
			}
			MimeBodyPart mimeBodyPart = new MimeBodyPart();
			// The attachment bytes come from the file through the data source, so the file should
			// still exist when the message is written out.
			mimeBodyPart.setDataHandler(new DataHandler(new FileDataSource(file)));
			multipart.addBodyPart(mimeBodyPart);
			if (attachmentName != null && attachmentName.trim().length() > 0) {
				mimeBodyPart.setFileName(attachmentName);
			} else {
				// Without a display name, the text after the last separator is used. If the
				// separator is "/", then "/tmp/a/report.pdf" becomes "report.pdf", and a path with
				// no separator is used whole.
				if (file.indexOf(PathUtils.getSeparator()) > -1) {
					mimeBodyPart.setFileName(file.substring(file.lastIndexOf(PathUtils.getSeparator()) + 1, file.length()));
				} else {
					mimeBodyPart.setFileName(file);
				}

			}

		} catch (MessagingException e) {
			log.error("addAttachment error: " + e.getMessage(), e);
			throw new MailException("addAttachment error: " + e.getMessage(), e);
		} catch (IOException e) {
			log.error("addAttachment error: " + e.getMessage(), e);
			throw new MailException("addAttachment error: " + e.getMessage(), e);
		}
	}

	public void addAttachment(String file) throws MailException {
		addAttachment(file, null);
	}

	/**
	 * Returns the wrapped instance itself, so changes made through it show up in this wrapper.
	 */
	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}
}
