/*
 * Sends JavaMail messages through a Session taken from a MailClientHandle and adds a shared list
 * of default recipients to every send. Each public sendMessage builds an address list, either from
 * the message's own recipients or from caller-supplied strings. It then hands the list to a
 * private method that connects, optionally saves message changes, appends the defaults and sends.
 * Messaging failures are logged and rethrown as MailException, and the transport is closed after
 * each attempt.
 */
package com.ibm.jar.core.common.mail;

import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.mail.message.SimpleMailMessage;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * <p>
 * <b>Title:</b> MailMessage发送者
 * </p>
 * 
 */
public class MailMessageTransporter {

    protected static final AppLogger log = LoggerFactory.newLogger(MailMessageTransporter.class);

    /**
     * Supplies the mail Session for each send; the session is fetched on every call, not cached.
     */
    private MailClientHandle handle;

    /**
     * Holds the InternetAddress objects added by addDefaultRecipients; they are shared by all
     * sends on this instance.
     */
    private List defaultRecipients = new ArrayList();

    protected MailMessageTransporter(MailClientHandle handle) {
        this.handle = handle;
    }

    /**
     * 增加默认收件人。
     * <p>
     * 本方法增加的默认收件人在{@link #sendMessage(SimpleMailMessage, boolean) SimpleMailMessage发送邮件方法}
     * 中包含。
     * 
     * @param to 默认收件人地址
     * @throws MailException 添加失败时抛出
     */
    public void addDefaultRecipients(String to) throws MailException {
        if (to == null || to.trim().length() <= 0) return;
        try {
            // The InternetAddress constructor parses the string, so a malformed address fails here
            // with AddressException.
            this.defaultRecipients.add(new InternetAddress(to));
        } catch (AddressException ex) {
            log.error("addDefaultRecipients error: " + ex.getMessage(), ex);
            throw new MailException("addDefaultRecipients error: " + ex.getMessage(), ex);
        }
    }

    /**
     * 将邮件内容发送给收件人
     * 
     * @param message
     *            邮件消息
     * @param saveChanges
     *            是否保存当前邮件的变更
     * @throws MailException
     *             失败时抛出
     */
    public void sendMessage(SimpleMailMessage message, boolean saveChanges) throws MailException {
        try {
            Message msg = message.getMessage();
            // 获取消息中的发送给对象
            List recipients = new ArrayList();
            // getAllRecipients covers To, Cc and Bcc and may return null when none are set.
            Address[] all = msg.getAllRecipients();
            if (all != null && all.length > 0) {
                for (int i = 0; i < all.length; i++)
                    recipients.add(all[i]);
            }

            this.sendMessage(msg, recipients, saveChanges);
        } catch (MessagingException ex) {
            log.error("sendMessage error: " + ex.getMessage(), ex);
            throw new MailException("sendMessage error: " + ex.getMessage(), ex);
        }
    }

    /**
     * 将邮件内容发送给收件人
     * <p>
     * 注意：指定{@link #addDefaultRecipients(String) 默认收件人}仍会被加入到发送范围中。
     * 
     * @param message
     *            邮件消息
     * @param recipients
     *            收件人地址
     * @param saveChanges
     *            是否保存当前邮件的变更
     * @throws MailException
     *             失败时抛出
     */
    public void sendMessage(SimpleMailMessage message, String[] recipients, boolean saveChanges)
            throws MailException {
        try {
            Message msg = message.getMessage();
            // 获取消息中的发送给对象
            List tolist = new ArrayList();
            if (recipients != null && recipients.length > 0)
                for (int i = 0; i < recipients.length; i++) {
                    // Null or blank entries are skipped. A malformed entry makes InternetAddress
                    // throw, which aborts the send before any connection is opened.
                    if (recipients[i] == null || recipients[i].trim().length() <= 0) continue;
                    tolist.add(new InternetAddress(recipients[i]));
                }

            // Transport.sendMessage uses only this list, so addresses in the message headers
            // receive nothing unless they are also passed here or set as defaults.
            this.sendMessage(msg, tolist, saveChanges);
        } catch (MessagingException ex) {
            log.error("sendMessage error: " + ex.getMessage(), ex);
            throw new MailException("sendMessage error: " + ex.getMessage(), ex);
        }
    }

    private void sendMessage(Message msg, List recipients, boolean saveChanges)
            throws MailException {
        if (msg == null) {
            log.error("sendMessage error: invalid message");
            throw new MailException("sendMessage error: invalid message");
        }
        Session mailSession = this.handle.getSession();
        Transport transport = null;
        try {
            transport = mailSession.getTransport();
            // connect() with no arguments takes its host and credentials from the Session
            // properties.
            transport.connect();

            // saveChanges updates the message headers to match its content before it is sent.
            if (saveChanges) msg.saveChanges();

            // The defaults are appended to a list that each public method creates fresh per call;
            // addresses that appear twice are not merged.
            if (this.defaultRecipients != null && this.defaultRecipients.size() > 0)
                recipients.addAll(this.defaultRecipients);

            // If the list is still empty after adding defaults, only a warning is logged: nothing
            // is sent and no exception is thrown.
            if (!recipients.isEmpty())
                transport.sendMessage(msg, (Address[]) recipients
                        .toArray(new InternetAddress[0]));
            else
                log.warn("sendMessage warn: recipients list is empty, ignore send");
        } catch (MessagingException ex) {
            log.error("sendMessage error: " + ex.getMessage(), ex);
            throw new MailException("sendMessage error: " + ex.getMessage(), ex);
        } finally {
            // Checking isConnected covers a failed getTransport or connect. A close error is only
            // logged, so it does not replace the send outcome.
            if (transport != null && transport.isConnected()) {
                try {
                    transport.close();
                } catch (MessagingException ex) {
                    log.warn("close Transport warn: " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Returns the live list, so changes made through it affect every later send.
     */
    public List getDefaultRecipients() {
        return defaultRecipients;
    }

}
