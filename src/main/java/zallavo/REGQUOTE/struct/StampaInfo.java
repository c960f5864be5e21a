package zallavo.REGQUOTE.struct;

import java.io.Serializable;

/**
 * Classe che contiene i dati identificativi di un quadro di stampa
 */

public class StampaInfo implements Serializable {
    //user serialVersionUID to establish version compatibility in a serializing context
	private static final long serialVersionUID = -3092867542446985864L;
   	private String _quadro;
    private String _descrizione;

    /**
     * There are no setters, so both values stay fixed after construction.
     */
    public StampaInfo(String quadro, String descrizione) {
    	_quadro=quadro;
    	_descrizione=descrizione;
    }

    public String getQuadro(){
        return _quadro;
    }

    public String getDescrizione(){
        return _descrizione;
    }
}
