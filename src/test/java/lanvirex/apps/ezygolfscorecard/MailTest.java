/*
 * Runs a GreenMail SMTP server on a free loopback port and points GMailSender at it through the
 * mail.smtp.host and mail.smtp.port system properties. It then mails a small temporary file
 * through Sendemail and reads what the server received. Authentication is off on the server, so
 * any login is accepted.
 */
package lanvirex.apps.ezygolfscorecard;

import static org.junit.Assert.*;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;

import javax.mail.Address;
import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import lanvirex.apps.ezygolfscorecard.helper.Sendemail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Mail a file, to GreenMail standing in for the mail server. */
public class MailTest extends AppTest
{
	GreenMail mServer;
	File mCard;

	@Before
	public void server() throws Exception
	{
		// Port 0 with dynamicPort lets GreenMail pick a free port, which is read back below for
		// the property.
		mServer = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP).dynamicPort())
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mServer.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(mServer.getSmtp().getPort()));
		mCard = File.createTempFile("scorecard", ".png");
		// Below, only the attachment's file name is checked, not its content.
		Files.write(mCard.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
	}

	@After
	public void stop()
	{
		mServer.stop();
		// Cleared so that later tests get GMailSender's default host and port again.
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	@Test
	public void fileIsMailedToTheAddressesGiven() throws Exception
	{
		Sendemail sender = new Sendemail(RuntimeEnvironment.getApplication());
		sender.showEmailForm(new String[] { "ann@example.com", "  ", "cat@example.com" }, mCard.getPath());
		assertEquals("Mail sent", toast());

		MimeMessage[] received = mServer.getReceivedMessages();
		// GreenMail keeps one copy per recipient, so two copies for three entries mean the blank
		// address was dropped.
		assertEquals(2, received.length);
		MimeMessage mail = received[0];
		Address[] to = mail.getAllRecipients();
		assertEquals("ann@example.com", to[0].toString());
		assertEquals("cat@example.com", to[1].toString());
		assertEquals(string(R.string.email_subject), mail.getSubject());
		Multipart parts = (Multipart) mail.getContent();
		// The text part comes first and the file second, under the temporary file's name.
		assertEquals(string(R.string.email_body), parts.getBodyPart(0).getContent());
		assertEquals(mCard.getName(), parts.getBodyPart(1).getFileName());

		// a second mail goes to its own addresses alone
		sender.showEmailForm(new String[] { "ben@example.com" }, mCard.getPath());
		received = mServer.getReceivedMessages();
		// getReceivedMessages counts every mail since the server started, so index 2 is the new
		// one.
		assertEquals(3, received.length);
		assertEquals(1, received[2].getAllRecipients().length);
	}

	@Test
	public void aMailTheServerDoesNotTakeIsReported()
	{
		// With the server stopped, the send fails and is reported by a toast rather than thrown.
		mServer.stop();
		new Sendemail(RuntimeEnvironment.getApplication()).showEmailForm(new String[] { "ann@example.com" }, mCard.getPath());
		assertEquals("Mail not sent", toast());

		// an address the mail can't take
		ShadowToast.reset();
		new Sendemail(RuntimeEnvironment.getApplication()).showEmailForm(new String[] { "ann at example.com" }, mCard.getPath());
		assertEquals("Mail not sent", toast());
	}
}
