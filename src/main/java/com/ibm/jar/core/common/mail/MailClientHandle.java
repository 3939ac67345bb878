/*
 * Gathers JavaMail settings through setters, turns them into a property set and builds a
 * javax.mail Session from it. initialize copies each non-blank string setting and every port into
 * props under the standard mail.* keys, then creates the session, adding mail.smtp.auth and a
 * PasswordAuthenticator when authentication is required. getMessageTransport initializes lazily
 * when no session exists and hands this handle to a MailMessageTransporter. Setters called after
 * the session exists do not reach it unless initialize runs again, and props only gains or
 * overwrites entries, so values written earlier stay.
 */
package com.ibm.jar.core.common.mail;

import com.ibm.jar.core.common.config.properties.ConfigProperties;
import com.ibm.jar.core.common.logging.AppLogger;
import com.ibm.jar.core.common.logging.LoggerFactory;
import com.ibm.jar.core.common.mail.message.MailMessageGenerator;
import com.ibm.jar.core.common.mail.message.SimpleMailMessage;

import javax.mail.Session;

/**
 * <p>
 * <b>Title:</b> 邮件操作客户端handle
 * </p>
 * <p>
 * <b>Description:</b> 邮件操作客户端，根据配置构建邮件会话。
 * </p>
 * 
 */
public class MailClientHandle {

    protected static final AppLogger log = LoggerFactory.newLogger(MailClientHandle.class);

    /**
     * Passed straight to Session.getInstance; entries already present, for example from setProps,
     * survive initialize unless a setting overwrites the same key.
     */
    private ConfigProperties props = new ConfigProperties();

    /**
     * Null until initialize or setSession runs; getMessageTransport uses null to decide whether to
     * initialize.
     */
    private Session session;

    /**
     * Only true is written to props; false leaves mail.debug unset.
     */
    private boolean mailDebug = false;

    /**
     * Defaults to true, and only false is written to props as mail.mime.address.strict.
     */
    private boolean mailMimeAddressStrict = true;

    private String mailFrom;

    private String mailHost;

    private String mailStoreProtocol; // store邮件服务协议：（smtp, pop3, imap）

    private String mailTransportProtocol; // transport邮件服务协议：（smtp, pop3, imap）

    private String mailUser;

    // SMTP协议支持，用于发送信件使用。
    public static final String Protocol_SMTP = "smtp";

    // POP3协议支持，用于接受邮件使用。
    public static final String Protocol_POP3 = "pop3";

    // IMAP协议支持，用于接收邮件使用。
    public static final String Protocol_IMAP = "imap";

    // smtp邮件服务
    private String mailSMTPClass;

    private String mailSMTPHost;

    /**
     * The port values are always written, even when left at their defaults.
     */
    private int mailSMTPPort = 25; // 默认的SMTP端口

    private String mailSMTPUser;

    // pop3邮件服务
    private String mailPOP3Class;

    private String mailPOP3Host;

    private int mailPOP3Port = 110; // 默认的POP3端口

    private String mailPOP3User;

    // imap邮件服务
    private String mailIMAPClass;

    private String mailIMAPHost;

    private int mailIMAPPort = 143; // 默认的IMAP端口

    private String mailIMAPUser;

    /**
     * When true, initialize enables SMTP authentication and builds the authenticator from username
     * and password as they are at that moment.
     */
    private boolean needAuthenticated = false;

    private String username, password;

    /**
     * 初始化mail client handle
     * 
     * @throws MailException 初始化失败时抛出
     */
    public void initialize() throws MailException {
        // 构建mail service参数配置
        if (this.mailDebug)
            props.put("mail.debug", "true");
        // Each setting is added only when it differs from the unset state, so unset options leave
        // no key in props.
        if (!this.mailMimeAddressStrict)
            props.put("mail.mime.address.strict", "false");

        // isValidProperty skips null and whitespace-only values, so a blank setter never creates
        // an empty mail.* entry.
        if (isValidProperty(this.mailFrom))
            props.put("mail.from", this.mailFrom);
        if (isValidProperty(this.mailHost))
            props.put("mail.host", this.mailHost);
        if (isValidProperty(this.mailStoreProtocol))
            props.put("mail.store.protocol", this.mailStoreProtocol);
        if (isValidProperty(this.mailTransportProtocol))
            props.put("mail.transport.protocol", this.mailTransportProtocol);
        if (isValidProperty(this.mailUser))
            props.put("mail.user", this.mailUser);

        if (isValidProperty(this.mailSMTPClass))
            props.put("mail.smtp.class", this.mailSMTPClass);
        if (isValidProperty(this.mailSMTPHost))
            props.put("mail.smtp.host", this.mailSMTPHost);
        // Written as decimal text, for example the default 25 becomes "25".
        props.put("mail.smtp.port", Integer.toString(this.mailSMTPPort));
        if (isValidProperty(this.mailSMTPUser))
            props.put("mail.smtp.user", this.mailSMTPUser);

        if (isValidProperty(this.mailPOP3Class))
            props.put("mail.pop3.class", this.mailPOP3Class);
        if (isValidProperty(this.mailPOP3Host))
            props.put("mail.pop3.host", this.mailPOP3Host);
        props.put("mail.pop3.port", Integer.toString(this.mailPOP3Port));
        if (isValidProperty(this.mailPOP3User))
            props.put("mail.pop3.user", this.mailPOP3User);

        if (isValidProperty(this.mailIMAPClass))
            props.put("mail.imap.class", this.mailIMAPClass);
        if (isValidProperty(this.mailIMAPHost))
            props.put("mail.imap.host", this.mailIMAPHost);
        props.put("mail.imap.port", Integer.toString(this.mailIMAPPort));
        if (isValidProperty(this.mailIMAPUser))
            props.put("mail.imap.user", this.mailIMAPUser);

        // Session.getInstance returns a new session on each call, so calling initialize again
        // replaces the session with one built from the current props.
        if (!this.needAuthenticated) {
            session = Session.getInstance(props, null);
        } else {
            // 使用用户认证方式
            props.put("mail.smtp.auth", "true");
            PasswordAuthenticator auth = new PasswordAuthenticator(this.username, this.password);
            session = Session.getInstance(props, auth);
        }

    }

    /**
     * True for a non-null string with at least one non-whitespace character: "smtp" passes, "" and
     * "  " fail.
     */
    private boolean isValidProperty(String pstr) {
        if (pstr != null && pstr.trim().length() > 0)
            return true;
        else
            return false;
    }

    /**
     * Each call returns a new transporter, all sharing this handle and its session.
     */
    public MailMessageTransporter getMessageTransport() throws MailException {
        if (session == null)
            this.initialize();

        return new MailMessageTransporter(this);
    }

    public boolean isMailDebug() {
        return mailDebug;
    }

    public void setMailDebug(boolean mailDebug) {
        this.mailDebug = mailDebug;
    }

    public String getMailFrom() {
        return mailFrom;
    }

    public void setMailFrom(String mailFrom) {
        this.mailFrom = mailFrom;
    }

    public String getMailHost() {
        return mailHost;
    }

    public void setMailHost(String mailHost) {
        this.mailHost = mailHost;
    }

    public String getMailIMAPClass() {
        return mailIMAPClass;
    }

    public void setMailIMAPClass(String mailIMAPClass) {
        this.mailIMAPClass = mailIMAPClass;
    }

    public String getMailIMAPHost() {
        return mailIMAPHost;
    }

    public void setMailIMAPHost(String mailIMAPHost) {
        this.mailIMAPHost = mailIMAPHost;
    }

    public int getMailIMAPPort() {
        return mailIMAPPort;
    }

    public void setMailIMAPPort(int mailIMAPPort) {
        this.mailIMAPPort = mailIMAPPort;
    }

    public String getMailIMAPUser() {
        return mailIMAPUser;
    }

    public void setMailIMAPUser(String mailIMAPUser) {
        this.mailIMAPUser = mailIMAPUser;
    }

    public boolean isMailMimeAddressStrict() {
        return mailMimeAddressStrict;
    }

    public void setMailMimeAddressStrict(boolean mailMimeAddressStrict) {
        this.mailMimeAddressStrict = mailMimeAddressStrict;
    }

    public String getMailPOP3Class() {
        return mailPOP3Class;
    }

    public void setMailPOP3Class(String mailPOP3Class) {
        this.mailPOP3Class = mailPOP3Class;
    }

    public String getMailPOP3Host() {
        return mailPOP3Host;
    }

    public void setMailPOP3Host(String mailPOP3Host) {
        this.mailPOP3Host = mailPOP3Host;
    }

    public int getMailPOP3Port() {
        return mailPOP3Port;
    }

    public void setMailPOP3Port(int mailPOP3Port) {
        this.mailPOP3Port = mailPOP3Port;
    }

    public String getMailPOP3User() {
        return mailPOP3User;
    }

    public void setMailPOP3User(String mailPOP3User) {
        this.mailPOP3User = mailPOP3User;
    }

    public String getMailSMTPClass() {
        return mailSMTPClass;
    }

    public void setMailSMTPClass(String mailSMTPClass) {
        this.mailSMTPClass = mailSMTPClass;
    }

    public String getMailSMTPHost() {
        return mailSMTPHost;
    }

    public void setMailSMTPHost(String mailSMTPHost) {
        this.mailSMTPHost = mailSMTPHost;
    }

    public int getMailSMTPPort() {
        return mailSMTPPort;
    }

    public void setMailSMTPPort(int mailSMTPPort) {
        this.mailSMTPPort = mailSMTPPort;
    }

    public String getMailSMTPUser() {
        return mailSMTPUser;
    }

    public void setMailSMTPUser(String mailSMTPUser) {
        this.mailSMTPUser = mailSMTPUser;
    }

    public String getMailStoreProtocol() {
        return mailStoreProtocol;
    }

    public void setMailStoreProtocol(String mailStoreProtocol) {
        this.mailStoreProtocol = mailStoreProtocol;
    }

    public String getMailTransportProtocol() {
        return mailTransportProtocol;
    }

    public void setMailTransportProtocol(String mailTransportProtocol) {
        this.mailTransportProtocol = mailTransportProtocol;
    }

    public String getMailUser() {
        return mailUser;
    }

    public void setMailUser(String mailUser) {
        this.mailUser = mailUser;
    }

    public boolean isNeedAuthenticated() {
        return needAuthenticated;
    }

    public void setNeedAuthenticated(boolean needAuthenticated) {
        this.needAuthenticated = needAuthenticated;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public ConfigProperties getProps() {
        return props;
    }

    /**
     * Replaces the property set that the next initialize writes into and builds the session from.
     */
    public void setProps(ConfigProperties props) {
        this.props = props;
    }

    public Session getSession() {
        return session;
    }

    /**
     * A session set here stops getMessageTransport from calling initialize, so the field settings
     * are not applied to it.
     */
    public void setSession(Session session) {
        this.session = session;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Shows the expected order of calls: configure the handle, create a message from it, then get
     * the transporter (which initializes the session) and send.
     */
    public static void main(String[] args) throws Exception {
        MailClientHandle mailHandler = new MailClientHandle();
        mailHandler.setMailHost("127.0.0.1");
        mailHandler.setMailSMTPHost("127.0.0.1");
        mailHandler.setMailDebug(false);
        mailHandler.setMailTransportProtocol(Protocol_SMTP);

        mailHandler.setNeedAuthenticated(true);
        mailHandler.setUsername("admin@mail.example");
        mailHandler.setPassword("password");

        SimpleMailMessage sMsg = MailMessageGenerator.createMessage(mailHandler);
        sMsg.setSubject("simple message from report of demo");
        sMsg.addFrom("monitor@sender.example");
        sMsg.addRecipient(SimpleMailMessage.MESSAGE_TO, "recipient@inbox.example");
        sMsg.addContent("<font color=red>abc12321123132</font>");

        sMsg.addAttachment("E:\\Temp\\downloads\\javaMail\\javamail-1.4\\docs\\JavaMail-1.4.pdf");

        MailMessageTransporter messageTransport = mailHandler.getMessageTransport();
        messageTransport.sendMessage(sMsg, false);
    }

}
