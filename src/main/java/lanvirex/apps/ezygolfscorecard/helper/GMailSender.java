/*
 * Builds and sends one MIME mail through JavaMail, acting as its own Authenticator so the Session
 * logs in with the constructor's user and password. The setters fill the sender, recipients,
 * subject and body fields, and addAttachment appends file parts to the shared multipart. send then
 * assembles everything and hands it to Transport.
 */
package lanvirex.apps.ezygolfscorecard.helper;

import java.io.IOException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends one mail with a text body and attachments over SMTP, logged in as the given user. The
 * server comes from the system properties mail.smtp.host and mail.smtp.port, by default Gmail's
 * submission server.
 */
public class GMailSender extends Authenticator
{
	private String mUser, mPassword, mFrom = "", mSubject = "", mBody = "";
	private String[] mTo = new String[0];
	/**
	 * Shared by addAttachment and send: attachments collect here before send puts the text part in
	 * front of them.
	 */
	private Multipart mMultipart = new MimeMultipart();

	public GMailSender(String user, String password)
	{
		mUser = user;
		mPassword = password;
	}

	public void setFrom(String from)
	{
		mFrom = from;
	}

	public void setTo(String[] to)
	{
		mTo = to;
	}

	public void setSubject(String subject)
	{
		mSubject = subject;
	}

	public void setBody(String body)
	{
		mBody = body;
	}

	public void addAttachment(String fileName) throws MessagingException, IOException
	{
		MimeBodyPart part = new MimeBodyPart();
		part.attachFile(fileName);
		mMultipart.addBodyPart(part);
	}

	/**
	 * Returns false when the server does not take the mail.
	 */
	public boolean send() throws MessagingException
	{
		Properties props = new Properties();
		// These are read from the system properties at each send, so they can be changed between
		// sends without a new instance.
		props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "smtp.gmail.com"));
		props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", System.getProperty("mail.smtp.starttls.enable", "true"));

		// Passing this as the Authenticator makes the Session call getPasswordAuthentication when
		// the server asks for a login.
		MimeMessage message = new MimeMessage(Session.getInstance(props, this));
		// Address errors here and in the loop below are thrown to the caller; only a failure
		// inside Transport.send turns into false.
		message.setFrom(new InternetAddress(mFrom));
		InternetAddress[] to = new InternetAddress[mTo.length];
		for (int i = 0; i < mTo.length; i++)
		{
			to[i] = new InternetAddress(mTo[i]);
		}
		message.setRecipients(Message.RecipientType.TO, to);
		message.setSubject(mSubject);
		MimeBodyPart body = new MimeBodyPart();
		body.setText(mBody);
		// Index 0 puts the text before every attachment, whatever order addAttachment was called
		// in.
		mMultipart.addBodyPart(body, 0);
		message.setContent(mMultipart);
		try
		{
			Transport.send(message);
			return true;
		}
		catch (MessagingException e)
		{
			return false;
		}
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication()
	{
		return new PasswordAuthentication(mUser, mPassword);
	}
}
