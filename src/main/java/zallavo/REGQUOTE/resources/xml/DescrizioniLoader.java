package zallavo.REGQUOTE.resources.xml;

import java.io.InputStream;

/**
 * Carico le descrizioni relative al xml richiesto.
 * 
 * 
 */
public class DescrizioniLoader {
    public InputStream load(String tipo) {
        return (DescrizioniLoader.class.getResourceAsStream(tipo +
                "descrizioni.xml"));
    }
}
