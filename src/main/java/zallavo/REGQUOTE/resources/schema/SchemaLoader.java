package zallavo.REGQUOTE.resources.schema;

import java.io.InputStream;

/**
 * Carico lo schema relativo al xml richiesto.
 * 
 * 
 */
public class SchemaLoader {
    public InputStream load(String tipo) {
        return (SchemaLoader.class.getResourceAsStream(tipo + ".xsd"));
    }
}
