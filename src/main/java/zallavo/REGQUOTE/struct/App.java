/*
 * Holds the whole application's state in static fields: the main window, working folders, product
 * data, connection settings and the province lists. `init` loads a properties file and copies its
 * values into these fields. It also fills the first slot of tables in `SpecificheTracciato`,
 * `Controller` and `ProfiloIntermediario`, then loads the provinces. `getController` and
 * `getCurrentNode` go through the stored window, so `setWindow` must run before either is called.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.resources.ResourceLoaderArray;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Contenitore statico dell'applicazione: finestra, controller, cartelle e valori letti dal file
 * ini del prodotto (es. CQS09/CQS09.ini).
 */
public class App implements AppConstants {

	private static MainWin window;

	// Cartelle (relative alla cartella di lavoro, terminano con il separatore)
	public static String DIR;
	public static String PATH;
	/**
	 * Computed once, when the class loads, from the process's working directory; `File("")`
	 * resolves to that directory.
	 */
	public static String ABSOLUTE_PATH = new File("").getAbsolutePath() + File.separator;
	public static String ARC_DIR;
	public static String[] DICH_DIR;
	public static String[] SCRIPT_DIR;
	public static String[] QUADRI_DIR;
	public static String[] TREE_DIR;
	public static String HELP_DIR;

	// Prodotto
	public static String CODICE;
	public static String TITOLO;
	public static String SPLASH;
	public static String VER_DATE;
	/**
	 * `init` fills only index 0; the other two slots stay null.
	 */
	public static String[] VER_FI = new String[3];
	public static String[] VER_EN = new String[3];
	public static String[] TIPO_DOCUMENTO;
	public static String[] TOP_QUADRO;
	public static boolean[] isModUnico = { false, false, false };
	public static String[] privacyProfIntermediario = {};
	public static int OPT_ITEM_WIZ_ASK = VALUE_NONE;
	public static boolean importEnabled = false;
	public static boolean profiloEnabled = true;

	// Connessione
	public static boolean proxy = false;
	public static String proxyServer = "";
	public static String portServer = "";
	public static String userServer = "";
	public static String pswServer = "";

	public static Font formFont = formFont2;

	// Province: codice e "codice  nome", con un elemento vuoto all'indice 0
	public static String[] provinceVals;
	public static String[] provinceElems;

	public static MainWin getWindow() {
		return window;
	}

	public static void setWindow(MainWin w) {
		window = w;
	}

	public static Controller getController() {
		return window.controller;
	}

	public static zallavo.REGQUOTE.gui.NodeObject getCurrentNode() {
		return getController().getCurrentNode();
	}

	/**
	 * Legge il file ini (righe chiave=valore) e imposta i valori dell'applicazione e del modello.
	 */
	public static void init(String iniFile) throws IOException {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(iniFile);
		// The `finally` block closes the stream even when `load` throws.
		try {
			p.load(in);
		} finally {
			in.close();
		}
		// A missing key leaves these fields null.
		CODICE = p.getProperty("CODICE");
		TITOLO = p.getProperty("TITOLO");
		SPLASH = p.getProperty("SPLASH");
		VER_DATE = p.getProperty("VER_DATE");
		VER_FI[0] = p.getProperty("VER_FI");
		VER_EN[0] = p.getProperty("VER_EN");
		DIR = path(p, "DIR");
		PATH = path(p, "PATH");
		ARC_DIR = path(p, "ARC_DIR");
		HELP_DIR = path(p, "HELP_DIR");
		DICH_DIR = new String[] { path(p, "DICH_DIR") };
		SCRIPT_DIR = new String[] { path(p, "SCRIPT_DIR") };
		QUADRI_DIR = new String[] { path(p, "QUADRI_DIR") };
		TREE_DIR = new String[] { path(p, "TREE_DIR") };
		TIPO_DOCUMENTO = new String[] { p.getProperty("TIPO_DOCUMENTO") };
		TOP_QUADRO = new String[] { p.getProperty("TOP_QUADRO") };
		// The empty default makes a missing PRIVACY key give an empty array.
		privacyProfIntermediario = list(p.getProperty("PRIVACY", ""));
		// `Boolean.parseBoolean` returns false for null, so an absent IMPORT or PROFILO key turns
		// the feature off.
		importEnabled = Boolean.parseBoolean(p.getProperty("IMPORT"));
		profiloEnabled = Boolean.parseBoolean(p.getProperty("PROFILO"));

		SpecificheTracciato.TIPO_MODELLO[0] = p.getProperty("TIPO_MODELLO");
		SpecificheTracciato.ANNO = p.getProperty("ANNO");
		SpecificheTracciato.FILE_EXTENSION[0] = p.getProperty("FILE_EXTENSION");
		// TIPI_RECORD, the four index keys and INTERMEDIARI are required: a null value makes
		// `toCharArray`, `parseInt` or the tokenizer throw.
		SpecificheTracciato.TIPI_RECORD[0] = p.getProperty("TIPI_RECORD").toCharArray();
		Controller.DENOM_INDEX[0] = Integer.parseInt(p.getProperty("DENOM_INDEX"));
		Controller.COGNOME_INDEX[0] = Integer.parseInt(p.getProperty("COGNOME_INDEX"));
		Controller.NOME_INDEX[0] = Integer.parseInt(p.getProperty("NOME_INDEX"));
		Controller.PROGR_INDEX[0] = Integer.parseInt(p.getProperty("PROGR_INDEX"));
		// For example, INTERMEDIARI=`3, 7` gives tokens `"3"` and `"7"`, stored as `{3, 7}`.
		String[] interm = list(p.getProperty("INTERMEDIARI"));
		ProfiloIntermediario.listaIntermediari = new int[interm.length];
		for (int i = 0; i < interm.length; i++)
			ProfiloIntermediario.listaIntermediari[i] = Integer.parseInt(interm[i]);

		// Provinces load after the properties and do not depend on them.
		Province province = new Province();
		province.load("province.res");
		provinceVals = province.vals();
		provinceElems = province.elems();
	}

	/** Elenco province (province.res, righe "AG*AG  Agrigento*..."): codici ed elementi. */
	private static class Province extends ResourceLoaderArray {
		String[] vals() {
			return m_aszResourceDataToken1;
		}

		String[] elems() {
			return m_aszResourceDataToken2;
		}
	}

	private static String path(Properties p, String key) {
		String v = p.getProperty(key);
		// Turns the ini's `/` separators into the platform's; on Windows `dati/arc/` becomes
		// `dati\arc\`.
		return v == null ? null : v.replace('/', File.separatorChar);
	}

	private static String[] list(String v) {
		// `StringTokenizer` skips empty tokens, so `"a,,b"` yields two entries and `""` yields an
		// empty array.
		StringTokenizer st = new StringTokenizer(v, ",");
		String[] r = new String[st.countTokens()];
		for (int i = 0; i < r.length; i++)
			r[i] = st.nextToken().trim();
		return r;
	}
}
