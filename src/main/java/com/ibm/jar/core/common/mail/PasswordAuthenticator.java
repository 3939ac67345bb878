/*
 * Hands a fixed username and password to JavaMail when a mail session requests authentication.
 */
package com.ibm.jar.core.common.mail;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * 通过此类传递验证信息,如果为非认证邮件，请不要调用
 * 
 *
 */
public class PasswordAuthenticator extends Authenticator {
	private String username, password;

	public PasswordAuthenticator(String username, String password) {
		this.username = username;
		this.password = password;
	}

	/**
	 * Builds a fresh credential object from the stored pair on each call.
	 */
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(username, password);
	}

}
