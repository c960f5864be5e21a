package zallavo.REGQUOTE.xmlbind;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlID;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * FIELD access binds the protected fields directly. JAXB does not call the getters and setters, so
 * logic added to them does not run while reading or writing.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "datiTelematico"
})
@XmlRootElement(name = "Telematico")
public class Telematico {

    // required only shapes the schema generated from these classes. Unless a schema is set on the
    // marshaller, nothing rejects a null value, and the element is simply left out of the output.
    @XmlElement(name = "DatiTelematico", required = true)
    protected DatiTelematico datiTelematico;

    /**
     * Recupera il valore della proprietà datiTelematico.
     *
     * @return possible object is {@link DatiTelematico }
     *
     */
    public DatiTelematico getDatiTelematico() {
        return datiTelematico;
    }

    /**
     * Imposta il valore della proprietà datiTelematico.
     *
     * @param value allowed object is {@link DatiTelematico }
     *
     */
    public void setDatiTelematico(DatiTelematico value) {
        this.datiTelematico = value;
    }

    // Nested static classes with an empty type name map to anonymous types local to their
    // enclosing element. No other part of the schema can refer to them.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "datiFornitura",
        "pagamentoTelematico",
        "datiAtto"
    })
    public static class DatiTelematico {

        // Written in propOrder: DatiFornitura, then PagamentoTelematico, then DatiAtto. The three
        // attribute fields below go on the DatiTelematico start tag.
        @XmlElement(name = "DatiFornitura", required = true)
        protected DatiFornitura datiFornitura;
        @XmlElement(name = "PagamentoTelematico", required = true)
        protected PagamentoTelematico pagamentoTelematico;
        @XmlElement(name = "DatiAtto", required = true)
        protected DatiAtto datiAtto;
        // These attributes are plain strings. This class applies no format, length or code check
        // to them.
        @XmlAttribute(name = "CodUfficioEntrate", required = true)
        protected String codUfficioEntrate;
        @XmlAttribute(name = "CodiceFiscaleRichiedente", required = true)
        protected String codiceFiscaleRichiedente;
        @XmlAttribute(name = "TipoRichiedente", required = true)
        protected String tipoRichiedente;

        /**
         * Recupera il valore della proprietà datiFornitura.
         *
         * @return possible object is {@link DatiFornitura }
         *
         */
        public DatiFornitura getDatiFornitura() {
            return datiFornitura;
        }

        /**
         * Imposta il valore della proprietà datiFornitura.
         *
         * @param value allowed object is {@link DatiFornitura }
         *
         */
        public void setDatiFornitura(DatiFornitura value) {
            this.datiFornitura = value;
        }

        /**
         * Recupera il valore della proprietà pagamentoTelematico.
         *
         * @return possible object is {@link PagamentoTelematico }
         *
         */
        public PagamentoTelematico getPagamentoTelematico() {
            return pagamentoTelematico;
        }

        /**
         * Imposta il valore della proprietà pagamentoTelematico.
         *
         * @param value allowed object is {@link PagamentoTelematico }
         *
         */
        public void setPagamentoTelematico(PagamentoTelematico value) {
            this.pagamentoTelematico = value;
        }

        /**
         * Recupera il valore della proprietà datiAtto.
         *
         * @return possible object is {@link DatiAtto }
         *
         */
        public DatiAtto getDatiAtto() {
            return datiAtto;
        }

        /**
         * Imposta il valore della proprietà datiAtto.
         *
         * @param value allowed object is {@link DatiAtto }
         *
         */
        public void setDatiAtto(DatiAtto value) {
            this.datiAtto = value;
        }

        /**
         * Recupera il valore della proprietà codUfficioEntrate.
         *
         * @return possible object is {@link String }
         *
         */
        public String getCodUfficioEntrate() {
            return codUfficioEntrate;
        }

        /**
         * Imposta il valore della proprietà codUfficioEntrate.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setCodUfficioEntrate(String value) {
            this.codUfficioEntrate = value;
        }

        /**
         * Recupera il valore della proprietà codiceFiscaleRichiedente.
         *
         * @return possible object is {@link String }
         *
         */
        public String getCodiceFiscaleRichiedente() {
            return codiceFiscaleRichiedente;
        }

        /**
         * Imposta il valore della proprietà codiceFiscaleRichiedente.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setCodiceFiscaleRichiedente(String value) {
            this.codiceFiscaleRichiedente = value;
        }

        /**
         * Recupera il valore della proprietà tipoRichiedente.
         *
         * @return possible object is {@link String }
         *
         */
        public String getTipoRichiedente() {
            return tipoRichiedente;
        }

        /**
         * Imposta il valore della proprietà tipoRichiedente.
         *
         * @param value allowed object is {@link String }
         *
         */
        public void setTipoRichiedente(String value) {
            this.tipoRichiedente = value;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "datiSoggetto",
            "datiNegozio",
            "bollo",
            "atto",
            "procuraSpeciale"
        })
        public static class DatiAtto {

            // required marks at least one DatiSoggetto as expected by the schema. An empty list
            // still marshals, just with no elements.
            @XmlElement(name = "DatiSoggetto", required = true)
            protected List<DatiSoggetto> datiSoggetto;
            // Same as datiSoggetto: the schema expects entries, but an empty list writes none and
            // raises no error.
            @XmlElement(name = "DatiNegozio", required = true)
            protected List<DatiNegozio> datiNegozio;
            @XmlElement(name = "Bollo", required = true)
            protected Bollo bollo;
            @XmlElement(name = "Atto", required = true)
            protected Atto atto;
            // Optional, unlike Atto. A null value leaves the ProcuraSpeciale element out.
            @XmlElement(name = "ProcuraSpeciale")
            protected ProcuraSpeciale procuraSpeciale;
            // DataStipula and the other attributes at this level are plain strings. JAXB writes
            // them exactly as set, with no date parsing or formatting.
            @XmlAttribute(name = "DataStipula", required = true)
            protected String dataStipula;
            // EventiEccezionali, Sanzioni and Interessi are optional; a null value omits the
            // attribute. DataStipula and EsenteRegistrazione are required.
            @XmlAttribute(name = "EventiEccezionali")
            protected String eventiEccezionali;
            @XmlAttribute(name = "EsenteRegistrazione", required = true)
            protected String esenteRegistrazione;
            @XmlAttribute(name = "Sanzioni")
            protected String sanzioni;
            @XmlAttribute(name = "Interessi")
            protected String interessi;

            /**
             * Gets the value of the datiSoggetto property.
             *
             * <p>
             * This accessor method returns a reference to the live list, not a
             * snapshot. Therefore any modification you make to the returned list will
             * be present inside the JAXB object. This is why there is not a
             * <CODE>set</CODE> method for the datiSoggetto property.
             *
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getDatiSoggetto().add(newItem);
             * </pre>
             *
             *
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link DatiAtto.DatiSoggetto }
             *
             *
             */
            public List<DatiSoggetto> getDatiSoggetto() {
                // With field access, JAXB fills datiSoggetto directly and leaves it null when no
                // DatiSoggetto element is read. Creating the list here means callers never get
                // null. Marshalling reads the field, not this getter, so a list that was never
                // created writes no elements.
                if (datiSoggetto == null) {
                    datiSoggetto = new ArrayList<>();
                }
                return this.datiSoggetto;
            }

            /**
             * Gets the value of the datiNegozio property.
             *
             * <p>
             * This accessor method returns a reference to the live list, not a
             * snapshot. Therefore any modification you make to the returned list will
             * be present inside the JAXB object. This is why there is not a
             * <CODE>set</CODE> method for the datiNegozio property.
             *
             * <p>
             * For example, to add a new item, do as follows:
             * <pre>
             *    getDatiNegozio().add(newItem);
             * </pre>
             *
             *
             * <p>
             * Objects of the following type(s) are allowed in the list
             * {@link DatiAtto.DatiNegozio }
             *
             *
             */
            public List<DatiNegozio> getDatiNegozio() {
                // Lazily created for the same reason as getDatiSoggetto: the field stays null when
                // nothing is read, and this getter never returns null.
                if (datiNegozio == null) {
                    datiNegozio = new ArrayList<>();
                }
                return this.datiNegozio;
            }

            /**
             * Recupera il valore della proprietà bollo.
             *
             * @return possible object is {@link Bollo }
             *
             */
            public Bollo getBollo() {
                return bollo;
            }

            /**
             * Imposta il valore della proprietà bollo.
             *
             * @param value allowed object is {@link Bollo }
             *
             */
            public void setBollo(Bollo value) {
                this.bollo = value;
            }

            /**
             * Recupera il valore della proprietà atto.
             *
             * @return possible object is {@link Atto }
             *
             */
            public Atto getAtto() {
                return atto;
            }

            /**
             * Imposta il valore della proprietà atto.
             *
             * @param value allowed object is {@link Atto }
             *
             */
            public void setAtto(Atto value) {
                this.atto = value;
            }

            /**
             * Recupera il valore della proprietà procuraSpeciale.
             *
             * @return possible object is {@link ProcuraSpeciale }
             *
             */
            public ProcuraSpeciale getProcuraSpeciale() {
                return procuraSpeciale;
            }

            /**
             * Imposta il valore della proprietà procuraSpeciale.
             *
             * @param value allowed object is {@link ProcuraSpeciale }
             *
             */
            public void setProcuraSpeciale(ProcuraSpeciale value) {
                this.procuraSpeciale = value;
            }

            /**
             * Recupera il valore della proprietà dataStipula.
             *
             * @return possible object is {@link String }
             *
             */
            public String getDataStipula() {
                return dataStipula;
            }

            /**
             * Imposta il valore della proprietà dataStipula.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setDataStipula(String value) {
                this.dataStipula = value;
            }

            /**
             * Recupera il valore della proprietà esenteRegistrazione.
             *
             * @return possible object is {@link String }
             *
             */
            public String getEsenteRegistrazione() {
                return esenteRegistrazione;
            }

            /**
             * Imposta il valore della proprietà esenteRegistrazione.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setEsenteRegistrazione(String value) {
                this.esenteRegistrazione = value;
            }

            /**
             * Recupera il valore della proprietà sanzioni.
             *
             * @return possible object is {@link String }
             *
             */
            public String getSanzioni() {
                return sanzioni;
            }

            /**
             * Imposta il valore della proprietà sanzioni.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setSanzioni(String value) {
                this.sanzioni = value;
            }

            /**
             * Recupera il valore della proprietà interessi.
             *
             * @return possible object is {@link String }
             *
             */
            public String getInteressi() {
                return interessi;
            }

            /**
             * Imposta il valore della proprietà interessi.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setInteressi(String value) {
                this.interessi = value;
            }

            // Atto requires both Documento and MarcaTemporale. ProcuraSpeciale requires only
            // Documento.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "documento",
                "marcaTemporale"
            })
            public static class Atto {

                @XmlElement(name = "Documento", required = true)
                protected DocumentoType documento;
                @XmlElement(name = "MarcaTemporale", required = true)
                protected MarcaTemporaleType marcaTemporale;

                /**
                 * Recupera il valore della proprietà documento.
                 *
                 * @return possible object is {@link DocumentoType }
                 *
                 */
                public DocumentoType getDocumento() {
                    return documento;
                }

                /**
                 * Imposta il valore della proprietà documento.
                 *
                 * @param value allowed object is {@link DocumentoType }
                 *
                 */
                public void setDocumento(DocumentoType value) {
                    this.documento = value;
                }

                /**
                 * Recupera il valore della proprietà marcaTemporale.
                 *
                 * @return possible object is {@link MarcaTemporaleType }
                 *
                 */
                public MarcaTemporaleType getMarcaTemporale() {
                    return marcaTemporale;
                }

                /**
                 * Imposta il valore della proprietà marcaTemporale.
                 *
                 * @param value allowed object is {@link MarcaTemporaleType }
                 *
                 */
                public void setMarcaTemporale(MarcaTemporaleType value) {
                    this.marcaTemporale = value;
                }

            }

            // Attributes only, with no child elements, so no propOrder is needed.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Bollo {

                /**
                 * Importo is a string, so the amount is written as given, with no rounding or
                 * decimal format applied.
                 */
                @XmlAttribute(name = "Importo", required = true)
                protected String importo;
                /**
                 * CollapsedStringAdapter trims leading and trailing whitespace and turns inner
                 * whitespace runs into one space when reading, so " S " is read as "S". Writing
                 * passes the string through unchanged, so a value set with extra spaces is written
                 * as is.
                 */
                @XmlAttribute(name = "Esente", required = true)
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                protected String esente;

                /**
                 * Recupera il valore della proprietà importo.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getImporto() {
                    return importo;
                }

                /**
                 * Imposta il valore della proprietà importo.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setImporto(String value) {
                    this.importo = value;
                }

                /**
                 * Recupera il valore della proprietà esente.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getEsente() {
                    return esente;
                }

                /**
                 * Imposta il valore della proprietà esente.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setEsente(String value) {
                    this.esente = value;
                }

            }

            // Each negozio refers to subjects by ID rather than nesting them. DatiSoggetto
            // elements come before DatiNegozio in DatiAtto, but IDREF resolution does not depend
            // on that order.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "infoTassazione",
                "tassazione",
                "agevolazione"
            })
            public static class DatiNegozio {

                // Required, and written before any Tassazione and Agevolazione elements, following
                // propOrder.
                @XmlElement(name = "InfoTassazione", required = true)
                protected InfoTassazione infoTassazione;
                // Zero or more Tassazione elements. The field stays null when none are read, and
                // getTassazione creates it on demand.
                @XmlElement(name = "Tassazione")
                protected List<Tassazione> tassazione;
                // Optional. A null value leaves the Agevolazione element out.
                @XmlElement(name = "Agevolazione")
                protected Agevolazione agevolazione;
                // XML IDs share one namespace for the whole document, so IdNegozio values must
                // differ from each other and from every IdSoggetto. The ID type also requires an
                // XML name, so a value starting with a digit, like "1", does not validate against
                // the schema.
                @XmlAttribute(name = "IdNegozio", required = true)
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                @XmlID
                @XmlSchemaType(name = "ID")
                protected String idNegozio;
                // Single IDREF. Reading swaps the token for the object in the document whose
                // @XmlID matches, so this field holds that object rather than its ID text. Writing
                // emits that object's current ID. The attribute is optional, so null leaves it
                // out.
                @XmlAttribute(name = "IdNegozioPermuta")
                @XmlIDREF
                @XmlSchemaType(name = "IDREF")
                protected Object idNegozioPermuta;
                // ValoreNegozio and CodiceNegozio are plain strings, with no numeric or code check
                // here.
                @XmlAttribute(name = "ValoreNegozio", required = true)
                protected String valoreNegozio;
                @XmlAttribute(name = "CodiceNegozio", required = true)
                protected String codiceNegozio;
                // IDREFS puts every referenced ID into this single attribute, separated by spaces,
                // so IdSoggettoAventeCausa="S1 S2" becomes a list of two entries. On reading, each
                // token is replaced by the object in the same document whose @XmlID value matches
                // it, so the list holds objects such as DatiSoggetto, not strings. On writing,
                // each entry must be an object with an @XmlID property, and that property's
                // current value is what appears in the attribute.
                @XmlAttribute(name = "IdSoggettoAventeCausa", required = true)
                @XmlIDREF
                @XmlSchemaType(name = "IDREFS")
                protected List<Object> idSoggettoAventeCausa;
                // Same rules as idSoggettoAventeCausa. On the wire it is one space-separated
                // attribute; in memory it is a list of referenced objects. Nothing here stops the
                // same object from appearing in both lists or twice in one list.
                @XmlAttribute(name = "IdSoggettoDanteCausa", required = true)
                @XmlIDREF
                @XmlSchemaType(name = "IDREFS")
                protected List<Object> idSoggettoDanteCausa;

                /**
                 * Recupera il valore della proprietà infoTassazione.
                 *
                 * @return possible object is {@link InfoTassazione }
                 *
                 */
                public InfoTassazione getInfoTassazione() {
                    return infoTassazione;
                }

                /**
                 * Imposta il valore della proprietà infoTassazione.
                 *
                 * @param value allowed object is {@link InfoTassazione }
                 *
                 */
                public void setInfoTassazione(InfoTassazione value) {
                    this.infoTassazione = value;
                }

                /**
                 * Gets the value of the tassazione property.
                 *
                 * <p>
                 * This accessor method returns a reference to the live list, not a
                 * snapshot. Therefore any modification you make to the returned list
                 * will be present inside the JAXB object. This is why there is not a
                 * <CODE>set</CODE> method for the tassazione property.
                 *
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getTassazione().add(newItem);
                 * </pre>
                 *
                 *
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link DatiAtto.DatiNegozio.Tassazione }
                 *
                 *
                 */
                public List<Tassazione> getTassazione() {
                    // Lazily created so callers always get a list. A list never created by this
                    // getter marshals to no Tassazione elements.
                    if (tassazione == null) {
                        tassazione = new ArrayList<>();
                    }
                    return this.tassazione;
                }

                /**
                 * Recupera il valore della proprietà agevolazione.
                 *
                 * @return possible object is {@link Agevolazione }
                 *
                 */
                public Agevolazione getAgevolazione() {
                    return agevolazione;
                }

                /**
                 * Imposta il valore della proprietà agevolazione.
                 *
                 * @param value allowed object is {@link Agevolazione }
                 *
                 */
                public void setAgevolazione(Agevolazione value) {
                    this.agevolazione = value;
                }

                /**
                 * Recupera il valore della proprietà idNegozio.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getIdNegozio() {
                    return idNegozio;
                }

                /**
                 * Imposta il valore della proprietà idNegozio.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setIdNegozio(String value) {
                    this.idNegozio = value;
                }

                /**
                 * Recupera il valore della proprietà idNegozioPermuta.
                 *
                 * @return possible object is {@link Object }
                 *
                 */
                public Object getIdNegozioPermuta() {
                    return idNegozioPermuta;
                }

                /**
                 * Imposta il valore della proprietà idNegozioPermuta.
                 *
                 * @param value allowed object is {@link Object }
                 *
                 */
                public void setIdNegozioPermuta(Object value) {
                    this.idNegozioPermuta = value;
                }

                /**
                 * Recupera il valore della proprietà valoreNegozio.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getValoreNegozio() {
                    return valoreNegozio;
                }

                /**
                 * Imposta il valore della proprietà valoreNegozio.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setValoreNegozio(String value) {
                    this.valoreNegozio = value;
                }

                /**
                 * Recupera il valore della proprietà codiceNegozio.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getCodiceNegozio() {
                    return codiceNegozio;
                }

                /**
                 * Imposta il valore della proprietà codiceNegozio.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setCodiceNegozio(String value) {
                    this.codiceNegozio = value;
                }

                /**
                 * Gets the value of the idSoggettoAventeCausa property.
                 *
                 * <p>
                 * This accessor method returns a reference to the live list, not a
                 * snapshot. Therefore any modification you make to the returned list
                 * will be present inside the JAXB object. This is why there is not a
                 * <CODE>set</CODE> method for the idSoggettoAventeCausa property.
                 *
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getIdSoggettoAventeCausa().add(newItem);
                 * </pre>
                 *
                 *
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link Object }
                 *
                 *
                 */
                public List<Object> getIdSoggettoAventeCausa() {
                    // Entries added here should be objects that carry an @XmlID and are themselves
                    // part of the same Telematico tree, so the ID written can be matched again
                    // when the file is read back.
                    if (idSoggettoAventeCausa == null) {
                        idSoggettoAventeCausa = new ArrayList<>();
                    }
                    return this.idSoggettoAventeCausa;
                }

                /**
                 * Gets the value of the idSoggettoDanteCausa property.
                 *
                 * <p>
                 * This accessor method returns a reference to the live list, not a
                 * snapshot. Therefore any modification you make to the returned list
                 * will be present inside the JAXB object. This is why there is not a
                 * <CODE>set</CODE> method for the idSoggettoDanteCausa property.
                 *
                 * <p>
                 * For example, to add a new item, do as follows:
                 * <pre>
                 *    getIdSoggettoDanteCausa().add(newItem);
                 * </pre>
                 *
                 *
                 * <p>
                 * Objects of the following type(s) are allowed in the list
                 * {@link Object }
                 *
                 *
                 */
                public List<Object> getIdSoggettoDanteCausa() {
                    // Same lazy creation and same entry rules as getIdSoggettoAventeCausa.
                    if (idSoggettoDanteCausa == null) {
                        idSoggettoDanteCausa = new ArrayList<>();
                    }
                    return this.idSoggettoDanteCausa;
                }

                // Tipo is required and Descrizione is optional. Both are plain strings.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Agevolazione {

                    /**
                     * Required. This class applies no check on which values are accepted.
                     */
                    @XmlAttribute(name = "Tipo", required = true)
                    protected String tipo;
                    @XmlAttribute(name = "Descrizione")
                    protected String descrizione;

                    /**
                     * Recupera il valore della proprietà tipo.
                     *
                     * @return possible object is {@link String }
                     *
                     */
                    public String getTipo() {
                        return tipo;
                    }

                    /**
                     * Imposta il valore della proprietà tipo.
                     *
                     * @param value allowed object is {@link String }
                     *
                     */
                    public void setTipo(String value) {
                        this.tipo = value;
                    }

                    /**
                     * Recupera il valore della proprietà descrizione.
                     *
                     * @return possible object is {@link String }
                     *
                     */
                    public String getDescrizione() {
                        return descrizione;
                    }

                    /**
                     * Imposta il valore della proprietà descrizione.
                     *
                     * @param value allowed object is {@link String }
                     *
                     */
                    public void setDescrizione(String value) {
                        this.descrizione = value;
                    }

                }

                // The three flags are required and collapsed on reading, so surrounding and
                // repeated whitespace in the input does not reach these fields.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class InfoTassazione {

                    /**
                     * Reading collapses whitespace, as with Bollo.esente. Values set in code are
                     * written unchanged.
                     */
                    @XmlAttribute(name = "Esente", required = true)
                    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                    protected String esente;
                    @XmlAttribute(name = "SoggettoIVA", required = true)
                    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                    protected String soggettoIVA;
                    @XmlAttribute(name = "EffettiSospesi", required = true)
                    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                    protected String effettiSospesi;

                    /**
                     * Recupera il valore della proprietà esente.
                     *
                     * @return possible object is {@link String }
                     *
                     */
                    public String getEsente() {
                        return esente;
                    }

                    /**
                     * Imposta il valore della proprietà esente.
                     *
                     * @param value allowed object is {@link String }
                     *
                     */
                    public void setEsente(String value) {
                        this.esente = value;
                    }

                    /**
                     * Recupera il valore della proprietà soggettoIVA.
                     *
                     * @return possible object is {@link String }
                     *
                     */
                    public String getSoggettoIVA() {
                        return soggettoIVA;
                    }

                    /**
                     * Imposta il valore della proprietà soggettoIVA.
                     *
                     * @param value allowed object is {@link String }
                     *
                     */
                    public void setSoggettoIVA(String value) {
                        this.soggettoIVA = value;
                    }

                    /**
                     * Recupera il valore della proprietà effettiSospesi.
                     *
                     * @return possible object is {@link String }
                     *
                     */
                    public String getEffettiSospesi() {
                        return effettiSospesi;
                    }

                    /**
                     * Imposta il valore della proprietà effettiSospesi.
                     *
                     * @param value allowed object is {@link String }
                     *
                     */
                    public void setEffettiSospesi(String value) {
                        this.effettiSospesi = value;
                    }

                }

                // One tax line. Both attributes are required strings, and Importo is written
                // exactly as set.
                @XmlAccessorType(XmlAccessType.FIELD)
                @XmlType(name = "")
                public static class Tassazione {

                    @XmlAttribute(name = "CodiceTributo", required = true)
                    protected String codiceTributo;
                    @XmlAttribute(name = "Importo", required = true)
                    protected String importo;

                    /**
                     * Recupera il valore della proprietà codiceTributo.
                     *
                     * @return possible object is {@link String }
                     *
                     */
                    public String getCodiceTributo() {
                        return codiceTributo;
                    }

                    /**
                     * Imposta il valore della proprietà codiceTributo.
                     *
                     * @param value allowed object is {@link String }
                     *
                     */
                    public void setCodiceTributo(String value) {
                        this.codiceTributo = value;
                    }

                    /**
                     * Recupera il valore della proprietà importo.
                     *
                     * @return possible object is {@link String }
                     *
                     */
                    public String getImporto() {
                        return importo;
                    }

                    /**
                     * Imposta il valore della proprietà importo.
                     *
                     * @param value allowed object is {@link String }
                     *
                     */
                    public void setImporto(String value) {
                        this.importo = value;
                    }

                }

            }

            // Attributes only. The element has no children, so it needs no propOrder.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class DatiSoggetto {

                /**
                 * Target of the IdSoggettoAventeCausa and IdSoggettoDanteCausa references, so it
                 * must be unique across the document, IdNegozio values included. Because the
                 * referencing lists hold this object rather than the string, changing idSoggetto
                 * before marshalling changes the IDs written in those lists too.
                 */
                @XmlAttribute(name = "IdSoggetto", required = true)
                @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
                @XmlID
                @XmlSchemaType(name = "ID")
                protected String idSoggetto;
                /**
                 * Only IdSoggetto and CodiceFiscaleSoggetto are required. SoggettoRappresentante
                 * and QualificaRappresentante may be null, and then they are omitted.
                 */
                @XmlAttribute(name = "CodiceFiscaleSoggetto", required = true)
                protected String codiceFiscaleSoggetto;
                @XmlAttribute(name = "SoggettoRappresentante")
                protected String soggettoRappresentante;
                @XmlAttribute(name = "QualificaRappresentante")
                protected String qualificaRappresentante;

                /**
                 * Recupera il valore della proprietà idSoggetto.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getIdSoggetto() {
                    return idSoggetto;
                }

                /**
                 * Imposta il valore della proprietà idSoggetto.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setIdSoggetto(String value) {
                    this.idSoggetto = value;
                }

                /**
                 * Recupera il valore della proprietà codiceFiscaleSoggetto.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getCodiceFiscaleSoggetto() {
                    return codiceFiscaleSoggetto;
                }

                /**
                 * Imposta il valore della proprietà codiceFiscaleSoggetto.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setCodiceFiscaleSoggetto(String value) {
                    this.codiceFiscaleSoggetto = value;
                }

                /**
                 * Recupera il valore della proprietà soggettoRappresentante.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getSoggettoRappresentante() {
                    return soggettoRappresentante;
                }

                /**
                 * Imposta il valore della proprietà soggettoRappresentante.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setSoggettoRappresentante(String value) {
                    this.soggettoRappresentante = value;
                }

                /**
                 * Recupera il valore della proprietà qualificaRappresentante.
                 *
                 * @return possible object is {@link String }
                 *
                 */
                public String getQualificaRappresentante() {
                    return qualificaRappresentante;
                }

                /**
                 * Imposta il valore della proprietà qualificaRappresentante.
                 *
                 * @param value allowed object is {@link String }
                 *
                 */
                public void setQualificaRappresentante(String value) {
                    this.qualificaRappresentante = value;
                }

            }

            // Same element names as Atto, but here MarcaTemporale may be absent.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "documento",
                "marcaTemporale"
            })
            public static class ProcuraSpeciale {

                @XmlElement(name = "Documento", required = true)
                protected DocumentoType documento;
                // Optional here, unlike the same element in Atto. A null value leaves it out.
                @XmlElement(name = "MarcaTemporale")
                protected MarcaTemporaleType marcaTemporale;

                /**
                 * Recupera il valore della proprietà documento.
                 *
                 * @return possible object is {@link DocumentoType }
                 *
                 */
                public DocumentoType getDocumento() {
                    return documento;
                }

                /**
                 * Imposta il valore della proprietà documento.
                 *
                 * @param value allowed object is {@link DocumentoType }
                 *
                 */
                public void setDocumento(DocumentoType value) {
                    this.documento = value;
                }

                /**
                 * Recupera il valore della proprietà marcaTemporale.
                 *
                 * @return possible object is {@link MarcaTemporaleType }
                 *
                 */
                public MarcaTemporaleType getMarcaTemporale() {
                    return marcaTemporale;
                }

                /**
                 * Imposta il valore della proprietà marcaTemporale.
                 *
                 * @param value allowed object is {@link MarcaTemporaleType }
                 *
                 */
                public void setMarcaTemporale(MarcaTemporaleType value) {
                    this.marcaTemporale = value;
                }

            }

            /**
             * Recupera il valore della proprietà eventiEccezionali.
             *
             * @return possible object is {@link String }
             *
             */
            public String getEventiEccezionali() {
                return eventiEccezionali;
            }

            /**
             * Imposta il valore della proprietà eventiEccezionali.
             *
             * @param eventiEccezionali allowed object is {@link String }
             *
             */
            public void setEventiEccezionali(String eventiEccezionali) {
                this.eventiEccezionali = eventiEccezionali;
            }

        }

        // Attributes only, so there is no propOrder. All three are required strings.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class DatiFornitura {

            @XmlAttribute(name = "CodiceFornitura", required = true)
            protected String codiceFornitura;
            @XmlAttribute(name = "CodiceFiscaleFornitore", required = true)
            protected String codiceFiscaleFornitore;
            @XmlAttribute(name = "TipoFornitore", required = true)
            protected String tipoFornitore;

            /**
             * Recupera il valore della proprietà codiceFornitura.
             *
             * @return possible object is {@link String }
             *
             */
            public String getCodiceFornitura() {
                return codiceFornitura;
            }

            /**
             * Imposta il valore della proprietà codiceFornitura.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setCodiceFornitura(String value) {
                this.codiceFornitura = value;
            }

            /**
             * Recupera il valore della proprietà codiceFiscaleFornitore.
             *
             * @return possible object is {@link String }
             *
             */
            public String getCodiceFiscaleFornitore() {
                return codiceFiscaleFornitore;
            }

            /**
             * Imposta il valore della proprietà codiceFiscaleFornitore.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setCodiceFiscaleFornitore(String value) {
                this.codiceFiscaleFornitore = value;
            }

            /**
             * Recupera il valore della proprietà tipoFornitore.
             *
             * @return possible object is {@link String }
             *
             */
            public String getTipoFornitore() {
                return tipoFornitore;
            }

            /**
             * Imposta il valore della proprietà tipoFornitore.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setTipoFornitore(String value) {
                this.tipoFornitore = value;
            }

        }

        // Attributes only. Bank fields are kept as strings, so leading zeros in codes are
        // preserved.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class PagamentoTelematico {

            @XmlAttribute(name = "CodiceFiscaleConto", required = true)
            protected String codiceFiscaleConto;
            /**
             * Optional. A null value omits the attribute.
             */
            @XmlAttribute(name = "CodiceFiscaleDelegato")
            protected String codiceFiscaleDelegato;
            @XmlAttribute(name = "CodiceABI", required = true)
            protected String codiceABI;
            @XmlAttribute(name = "CodiceCAB", required = true)
            protected String codiceCAB;
            @XmlAttribute(name = "NumeroContoCorrente", required = true)
            protected String numeroContoCorrente;
            @XmlAttribute(name = "NumeroCin", required = true)
            protected String numeroCin;
            /**
             * Optional, while ABI, CAB, account number and CIN are required. A payment therefore
             * always carries the separate bank coordinates, even when an IBAN is also given.
             */
            @XmlAttribute(name = "CodiceIBAN")
            protected String codiceIBAN;

            /**
             * Recupera il valore della proprietà codiceFiscaleConto.
             *
             * @return possible object is {@link String }
             *
             */
            public String getCodiceFiscaleConto() {
                return codiceFiscaleConto;
            }

            /**
             * Imposta il valore della proprietà codiceFiscaleConto.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setCodiceFiscaleConto(String value) {
                this.codiceFiscaleConto = value;
            }

            /**
             * Recupera il valore della proprietà codiceFiscaleDelegato.
             *
             * @return possible object is {@link String }
             *
             */
            public String getCodiceFiscaleDelegato() {
                return codiceFiscaleDelegato;
            }

            /**
             * Imposta il valore della proprietà codiceFiscaleDelegato.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setCodiceFiscaleDelegato(String value) {
                this.codiceFiscaleDelegato = value;
            }

            /**
             * Recupera il valore della proprietà codiceABI.
             *
             * @return possible object is {@link String }
             *
             */
            public String getCodiceABI() {
                return codiceABI;
            }

            /**
             * Imposta il valore della proprietà codiceABI.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setCodiceABI(String value) {
                this.codiceABI = value;
            }

            /**
             * Recupera il valore della proprietà codiceCAB.
             *
             * @return possible object is {@link String }
             *
             */
            public String getCodiceCAB() {
                return codiceCAB;
            }

            /**
             * Imposta il valore della proprietà codiceCAB.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setCodiceCAB(String value) {
                this.codiceCAB = value;
            }

            /**
             * Recupera il valore della proprietà numeroContoCorrente.
             *
             * @return possible object is {@link String }
             *
             */
            public String getNumeroContoCorrente() {
                return numeroContoCorrente;
            }

            /**
             * Imposta il valore della proprietà numeroContoCorrente.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setNumeroContoCorrente(String value) {
                this.numeroContoCorrente = value;
            }

            /**
             * Recupera il valore della proprietà numeroCin.
             *
             * @return possible object is {@link String }
             *
             */
            public String getNumeroCin() {
                return numeroCin;
            }

            /**
             * Imposta il valore della proprietà numeroCin.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setNumeroCin(String value) {
                this.numeroCin = value;
            }

            /**
             * Recupera il valore della proprietà codiceIBAN.
             *
             * @return possible object is {@link String }
             *
             */
            public String getCodiceIBAN() {
                return codiceIBAN;
            }

            /**
             * Imposta il valore della proprietà codiceIBAN.
             *
             * @param value allowed object is {@link String }
             *
             */
            public void setCodiceIBAN(String value) {
                this.codiceIBAN = value;
            }

        }

    }

}
