package zallavo.REGQUOTE.xmlbind;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each 
 * Java content interface and Java element interface 
 * generated in the zallavo.REGQUOTE.xmlbind package. 
 * <p>An ObjectFactory allows you to programatically 
 * construct new instances of the Java representation 
 * for XML content. The Java representation of XML 
 * content can consist of schema derived interfaces 
 * and classes representing the binding of schema 
 * type definitions, element declarations and model 
 * groups.  Factory methods for each of these are 
 * provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: zallavo.REGQUOTE.xmlbind
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico.DatiFornitura }
     * 
     */
    public Telematico.DatiTelematico.DatiFornitura createTelematicoDatiTelematicoDatiFornitura() {
        // JAXB finds this class through @XmlRegistry when a context is built for the package. Each
        // method returns a new instance and sets nothing on it. These nested types are built
        // without an enclosing Telematico, so they are static members.
        return new Telematico.DatiTelematico.DatiFornitura();
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico.PagamentoTelematico }
     * 
     */
    public Telematico.DatiTelematico.PagamentoTelematico createTelematicoDatiTelematicoPagamentoTelematico() {
        return new Telematico.DatiTelematico.PagamentoTelematico();
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico.DatiAtto.DatiSoggetto }
     * 
     */
    public Telematico.DatiTelematico.DatiAtto.DatiSoggetto createTelematicoDatiTelematicoDatiAttoDatiSoggetto() {
        return new Telematico.DatiTelematico.DatiAtto.DatiSoggetto();
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico.DatiAtto }
     * 
     */
    public Telematico.DatiTelematico.DatiAtto createTelematicoDatiTelematicoDatiAtto() {
        return new Telematico.DatiTelematico.DatiAtto();
    }

    /**
     * Create an instance of {@link MarcaTemporaleType }
     * 
     */
    public MarcaTemporaleType createMarcaTemporaleType() {
        return new MarcaTemporaleType();
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico.DatiAtto.DatiNegozio.InfoTassazione }
     * 
     */
    public Telematico.DatiTelematico.DatiAtto.DatiNegozio.InfoTassazione createTelematicoDatiTelematicoDatiAttoDatiNegozioInfoTassazione() {
        // The type sits two levels below DatiAtto, under DatiNegozio. It is built directly, with
        // no parent object created or linked.
        return new Telematico.DatiTelematico.DatiAtto.DatiNegozio.InfoTassazione();
    }

    /**
     * Create an instance of {@link Telematico }
     * 
     */
    public Telematico createTelematico() {
        // Returns only the outer object. DatiTelematico and its children are not created here and
        // must be built and attached separately.
        return new Telematico();
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico.DatiAtto.ProcuraSpeciale }
     * 
     */
    public Telematico.DatiTelematico.DatiAtto.ProcuraSpeciale createTelematicoDatiTelematicoDatiAttoProcuraSpeciale() {
        return new Telematico.DatiTelematico.DatiAtto.ProcuraSpeciale();
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico.DatiAtto.DatiNegozio.Agevolazione }
     * 
     */
    public Telematico.DatiTelematico.DatiAtto.DatiNegozio.Agevolazione createTelematicoDatiTelematicoDatiAttoDatiNegozioAgevolazione() {
        return new Telematico.DatiTelematico.DatiAtto.DatiNegozio.Agevolazione();
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico.DatiAtto.Atto }
     * 
     */
    public Telematico.DatiTelematico.DatiAtto.Atto createTelematicoDatiTelematicoDatiAttoAtto() {
        return new Telematico.DatiTelematico.DatiAtto.Atto();
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico.DatiAtto.Bollo }
     * 
     */
    public Telematico.DatiTelematico.DatiAtto.Bollo createTelematicoDatiTelematicoDatiAttoBollo() {
        return new Telematico.DatiTelematico.DatiAtto.Bollo();
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico }
     * 
     */
    public Telematico.DatiTelematico createTelematicoDatiTelematico() {
        return new Telematico.DatiTelematico();
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico.DatiAtto.DatiNegozio.Tassazione }
     * 
     */
    public Telematico.DatiTelematico.DatiAtto.DatiNegozio.Tassazione createTelematicoDatiTelematicoDatiAttoDatiNegozioTassazione() {
        return new Telematico.DatiTelematico.DatiAtto.DatiNegozio.Tassazione();
    }

    /**
     * Create an instance of {@link Telematico.DatiTelematico.DatiAtto.DatiNegozio }
     * 
     */
    public Telematico.DatiTelematico.DatiAtto.DatiNegozio createTelematicoDatiTelematicoDatiAttoDatiNegozio() {
        return new Telematico.DatiTelematico.DatiAtto.DatiNegozio();
    }

    /**
     * Create an instance of {@link DocumentoType }
     * 
     */
    public DocumentoType createDocumentoType() {
        // value and formato start null. formato has to be set before output that validates against
        // the schema.
        return new DocumentoType();
    }

}
