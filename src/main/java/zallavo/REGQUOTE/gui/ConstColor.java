package zallavo.REGQUOTE.gui;

import java.awt.Color;

/**
 * Colori dell'applicazione. formFace e formTitle sono i colori correnti dei moduli, scambiati da
 * Controller.changeCardColors fra quelli di default e quelli "euro".
 */
public class ConstColor {

	public static final Color sfondoDefault = new Color(212, 208, 200);
	public static final Color titoloDefault = new Color(0, 0, 128);
	public static final Color sfondoEuro = new Color(204, 216, 232);
	public static final Color titoloEuro = new Color(0, 64, 128);

	public static Color formFace = sfondoEuro;
	public static Color formTitle = titoloEuro;

	private static final Color fieldHighLight = new Color(255, 255, 200);

	/**
	 * Somma le differenze alle componenti del colore, entro 0..255.
	 */
	public static Color addColor(int dr, int dg, int db, Color c) {
		return new Color(clamp(c.getRed() + dr), clamp(c.getGreen() + dg), clamp(c.getBlue() + db));
	}

	public static Color brighter(Color c) {
		return brighter(c, 0.7);
	}

	/**
	 * Schiarisce il colore dividendone le componenti per f.
	 */
	public static Color brighter(Color c, double f) {
		return new Color(clamp((int) (c.getRed() / f)), clamp((int) (c.getGreen() / f)), clamp((int) (c.getBlue() / f)));
	}

	public static Color darker(Color c) {
		return darker(c, 0.7);
	}

	/**
	 * Scurisce il colore moltiplicandone le componenti per f.
	 */
	public static Color darker(Color c, double f) {
		return new Color(clamp((int) (c.getRed() * f)), clamp((int) (c.getGreen() * f)), clamp((int) (c.getBlue() * f)));
	}

	/**
	 * Colore di sfondo del campo che ha il fuoco.
	 */
	public static Color getFieldHighLight() {
		return fieldHighLight;
	}

	private static int clamp(int v) {
		return Math.max(0, Math.min(255, v));
	}
}
