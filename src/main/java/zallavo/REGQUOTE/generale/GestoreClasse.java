package zallavo.REGQUOTE.generale;

/**
 * Nella classe GestoreClasse si indicano, tenendo conto del codice e del tipo
 * passati, owner (classe che si occuperà di aprire l'albero) e lunghezza della
 * dichiarazione.
 * <p>
 */
public class GestoreClasse {
	private String fieldOwner = "";
	private int fieldLunghezza = 0;

	/**
	 * "C" needs cod starting with "CQS", and the owner name is built from cod. "D" needs cod
	 * exactly "CQS00". "CERCA" leaves length 0. Any other pair keeps owner "" and length 0. A null
	 * tipo throws.
	 */
	public GestoreClasse(String cod, String tipo) {
		super();
		if (tipo.equals("C")) {
			if (cod.startsWith("CQS")) {
				setLunghezza(0);
				setOwner("zallavo.REGQUOTE.main.M" + cod);
			}
		} else if (tipo.equals("D")) {
			if (cod.equals("CQS00")) {
				setOwner("zallavo.REGQUOTE.engine.Visual");
				setLunghezza(106);
			}
		} else if (tipo.equals("CERCA")) {
			setOwner("zallavo.REGQUOTE.utility.StampaDic");
		}

	}

	public int getLunghezza() {
		return fieldLunghezza;
	}

	/**
	 * Getter method.
	 */
	public String getOwner() {
		// Null only after setOwner(null), in which case an empty string is stored and returned.
		if (fieldOwner == null) {
			try {
				fieldOwner = new String();
			} catch (java.lang.Throwable exception) {
				System.err.println("Exception creating owner property.");
			}
		}
		return fieldOwner;
	}

	public void setLunghezza(int lunghezza) {
		this.fieldLunghezza = lunghezza;
	}

	/**
	 * Setter method.
	 */
	public void setOwner(String owner) {
		fieldOwner = owner;
	}
}
