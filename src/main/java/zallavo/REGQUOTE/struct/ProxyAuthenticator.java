package zallavo.REGQUOTE.struct;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Fornisce utente e password del proxy alle connessioni di AutoUpgrade.
 */
public class ProxyAuthenticator extends Authenticator {
	private String user, password;

	/**
	 * @param user utente del proxy
	 * @param password password del proxy
	 */
	public ProxyAuthenticator(String user, String password) {
		this.user = user;
		this.password = password;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password.toCharArray());
	}
}
