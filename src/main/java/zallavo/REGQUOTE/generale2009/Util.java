package zallavo.REGQUOTE.generale2009;

import zallavo.REGQUOTE.modCQS2009.ControlloCIN;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Collator;
import java.util.Arrays;

/**
 * Funzioni statiche di servizio: formattazione dei campi a larghezza fissa, controlli numerici,
 * controllo del codice fiscale, conversioni di stringhe.
 */
public class Util
{
	private Util()
	{
	}

	/**
	 * Numero allineato a destra e riempito di zeri a sinistra fino a len: formNum(8, 3) da'
	 * "00000003". Un valore piu' lungo viene tagliato a len tenendo la parte sinistra.
	 */
	public static String formNum(int len, int n)
	{
		return formNum(len, String.valueOf(n));
	}

	public static String formNum(int len, long n)
	{
		return formNum(len, String.valueOf(n));
	}

	/**
	 * Come formNum(int,int) su una stringa di cifre; null o stringa vuota danno tutti zeri.
	 */
	public static String formNum(int len, String n)
	{
		String valore = (n == null) ? "" : n.trim();
		if (valore.length() >= len)
			return valore.substring(0, len);
		return ControlloCIN.strechString(valore, len, '0', false);
	}

	/**
	 * Stringa larga esattamente len: lato indica dove vanno gli spazi, 'L' a sinistra (testo
	 * allineato a destra), ogni altro valore a destra (testo allineato a sinistra). Null vale
	 * stringa vuota; un valore piu' lungo viene tagliato a len tenendo la parte sinistra.
	 */
	public static String formStr(int len, String s, char lato)
	{
		String valore = (s == null) ? "" : s;
		if (valore.length() >= len)
			return valore.substring(0, len);
		return ControlloCIN.strechString(valore, len, ' ', lato != 'L');
	}

	/**
	 * Vero se la stringa non e' vuota ed e' fatta solo di cifre 0-9 (niente segno ne' decimali).
	 */
	public static boolean isNumericoAssoluto(String s)
	{
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++)
			if (s.charAt(i) < '0' || s.charAt(i) > '9')
				return false;
		return true;
	}

	/**
	 * Vero per un numero con segno facoltativo e al piu' un separatore decimale ('.' o ','):
	 * "16", "-3", "0,00", "5.16".
	 */
	public static boolean numerico(String s)
	{
		if (s == null)
			return false;
		String valore = s.trim();
		if (valore.startsWith("-") || valore.startsWith("+"))
			valore = valore.substring(1);
		boolean cifre = false;
		boolean separatore = false;
		for (int i = 0; i < valore.length(); i++) {
			char c = valore.charAt(i);
			if (c >= '0' && c <= '9')
				cifre = true;
			else if ((c == '.' || c == ',') && !separatore)
				separatore = true;
			else
				return false;
		}
		return cifre;
	}

	/**
	 * Valore di un importo: accetta il punto decimale ("5.16") e la forma italiana con la
	 * virgola ("1.234,56"); una stringa vuota o non numerica vale 0.
	 */
	public static double valoreDouble(String s)
	{
		if (s == null)
			return 0;
		String valore = s.trim();
		if (valore.indexOf(',') >= 0)
			valore = valore.replace(".", "").replace(',', '.');
		try {
			return Double.parseDouble(valore);
		}
		catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Arrotonda (mezzo in su) a decimali cifre: 5.1646 con 2 da' "5.16".
	 */
	public static String arrotondaDecimali(double valore, int decimali)
	{
		return BigDecimal.valueOf(valore).setScale(decimali, RoundingMode.HALF_UP).toPlainString();
	}

	public static String arrotondaDecimali(String valore, int decimali)
	{
		return arrotondaDecimali(valoreDouble(valore), decimali);
	}

	/**
	 * Controllo formale di un codice fiscale: 11 cifre con il carattere di controllo della
	 * partita IVA (controlloCN), oppure 16 caratteri di persona fisica (anche omocodici) con il
	 * carattere di controllo finale esatto.
	 */
	public static boolean controlloCF(String cf)
	{
		if (cf == null)
			return false;
		if (cf.length() == 11)
			return controlloCN(cf);
		return cf.length() == 16 && CF.controlloFormale(cf) == 0;
	}

	/**
	 * Controllo del codice fiscale numerico (11 cifre): le cifre in posizione dispari si sommano,
	 * quelle in posizione pari si raddoppiano (togliendo 9 se superano 9); l'ultima cifra deve
	 * portare la somma a un multiplo di 10.
	 */
	public static boolean controlloCN(String cn)
	{
		if (cn == null || cn.length() != 11 || !isNumericoAssoluto(cn))
			return false;
		int somma = 0;
		for (int i = 0; i < 10; i++) {
			int cifra = cn.charAt(i) - '0';
			if (i % 2 == 1) {
				cifra *= 2;
				if (cifra > 9)
					cifra -= 9;
			}
			somma += cifra;
		}
		return (10 - somma % 10) % 10 == cn.charAt(10) - '0';
	}

	/**
	 * Conta le occorrenze di c in s a partire da daIndice (un indice negativo vale 0):
	 * ("K=100*X*5", '*', 1) da' 2.
	 */
	public static int contaCaratteri(String s, char c, int daIndice)
	{
		int conta = 0;
		for (int i = Math.max(daIndice, 0); i < s.length(); i++)
			if (s.charAt(i) == c)
				conta++;
		return conta;
	}

	/**
	 * Aggiorna un codice di ritorno tenendo la gravita' maggiore.
	 */
	public static int aggRc(int rc, int rc2)
	{
		return Math.max(rc, rc2);
	}

	/**
	 * Punto delle migliaia sulla parte intera: "1234" da' "1.234", "-1234567,5" da' "-1.234.567,5".
	 */
	public static String aggiungiMigliaia(String valore)
	{
		String segno = "";
		String interi = valore;
		String decimali = "";
		if (interi.startsWith("-")) {
			segno = "-";
			interi = interi.substring(1);
		}
		int virgola = interi.indexOf(',');
		if (virgola >= 0) {
			decimali = interi.substring(virgola);
			interi = interi.substring(0, virgola);
		}
		StringBuffer sb = new StringBuffer(interi);
		for (int i = interi.length() - 3; i > 0; i -= 3)
			sb.insert(i, '.');
		return segno + sb.toString() + decimali;
	}

	/**
	 * Sostituisce le lettere accentate con la vocale seguita dall'apostrofo, come si scrivono
	 * nei modelli: "Forlì" da' "Forli'".
	 */
	public static String convertiAccentate(String s)
	{
		String accentate = "àáèéìíòóùúÀÁÈÉÌÍÒÓÙÚ";
		String vocali    = "aaeeiioouuAAEEIIOOUU";
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			int pos = accentate.indexOf(s.charAt(i));
			if (pos >= 0)
				sb.append(vocali.charAt(pos)).append('\'');
			else
				sb.append(s.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * Cambia l'estensione del nome di file: ("x.xml", "dgn") da' "x.dgn"; un nome senza
	 * estensione la riceve in coda.
	 */
	public static String cambiaEstensione(String file, String estensione)
	{
		int punto = file.lastIndexOf('.');
		int separatore = Math.max(file.lastIndexOf('/'), file.lastIndexOf('\\'));
		if (punto > separatore)
			file = file.substring(0, punto);
		return file + "." + estensione;
	}

	/**
	 * Versione senza punti, due cifre per parte: "9.8.2" da' "090802".
	 */
	public static String versionWithoutPoint(String versione)
	{
		String[] parti = versione.split("\\.");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < parti.length; i++)
			sb.append(formNum(2, parti[i]));
		return sb.toString();
	}

	/**
	 * Data senza barre: "01/01/2015" da' "01012015".
	 */
	public static String dateWithoutSlash(String data)
	{
		return replaceString(data, "/", "");
	}

	/**
	 * Sostituisce ogni occorrenza di da con a.
	 */
	public static String replaceString(String s, String da, String a)
	{
		return s.replace(da, a);
	}

	/**
	 * Ordina l'array sul posto con il Collator della lingua corrente, come Tracciato.sort.
	 */
	public static void sort(String[] lista)
	{
		if (lista != null && lista.length > 0)
			Arrays.sort(lista, Collator.getInstance());
	}
}
