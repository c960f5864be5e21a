package zallavo.REGQUOTE.struct;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Questa classe si occupa di costruire la struttura ad albero della dichiarazione della
 * versione in uso a partire da un file xml.
 */
public class DataModelFactory {

    /*tag e attributi xml*/
    public static final String TAG_TOP = "Top";
    public static final String TAG_RIEPILOGO = "Riepilogo";
    public static final String TAG_DIC_DATA = "Dic_Data";
    public static final String TAG_GUI_DATA = "Gui_Data";
    public static final String TAG_QUADRO = "Quadro";
    public static final String TAG_MULTIMODULO = "Multimodulo";
    public static final String TAG_RIEPILOGO_DATA = "Riepilogo_Data";
    public static final String TAG_FRONTESPIZIO = "Frontespizio"; //non utilizzato
    public static final String TAG_RIEPILOGO_OBJ = "Riepilogo_Obj";
    public static final String TAG_DIC_OBJ = "Dic_Obj";
    public static final String TAG_MODULO = "Modulo";
    public static final String ATTR_ID = "id";
    public static final String ATTR_DELETE = "delete";
    public static final String ATTR_EMPTY = "empty";
    public static final String ATTR_DESCRIZIONE = "descrizione";
    public static final String ATTR_STAMPA_TAB = "stampa_tab";
    public static final String ATTR_INDEX = "folder_index"; //non utilizzato
    public static final String ATTR_SCRIPT = "script_name";
    public static final String ATTR_MOD_TYPE = "mod_type";
    public static final String VALUE_ATTR_RIEPILOGO = "app";//la voce è connessa all'interfaccia dell'applicazione

    /**
     * crea un oggetto di tipo multimodulo a partire da un nodo xml
     */
    private static Folder createMultimodulo(String id, StateChangeListener[] riepiloghi, String delete, String empty, boolean isRiepilogativo) {
        // Only the literal "false" forbids deletion (allowDelete 0); any other value, including an
        // absent attribute, gives 1.
        boolean delNever = delete.equals("false");
        // DOM returns "" for an absent attribute, so a missing "empty" allows an empty
        // multimodulo, just like "true".
        boolean allowVoid = empty.length() == 0 || empty.equals("true");
        Folder retQuadro = new Folder(id, isRiepilogativo, allowVoid, (delNever ? AppConstants.DEL_NEVER : AppConstants.DEL_GHOST));
        if (riepiloghi != null) {
            for (int j = 0; j < riepiloghi.length; j++) {
                if (riepiloghi[j] != null)
                    retQuadro.addStateChangeListener(riepiloghi[j]);
            }
        }
        //i quadri figli partono in stato vuoto

        Vector<Quadro> quadri = retQuadro.getChildren();
        // Child quadri are forced to the empty state after construction, whatever the Folder
        // constructor set.
        for (int i = 0; i < quadri.size(); i++) {
            quadri.elementAt(i).setState(new EmptyState());
        }

        return retQuadro;
    }

    /**
     * crea un oggetto di tipo quadro a partire da un nodo xml
     */
    private static Quadro createQuadro(String id, StateChangeListener[] riepiloghi, String delete, boolean isRiepilogativo) {
        Quadro retQuadro = new Quadro(id, isRiepilogativo, null, true, (byte) 1);

        if (delete.equals("false")) {
            retQuadro.setAllowDelete(AppConstants.DEL_NEVER);
        }

        if (riepiloghi != null) {
            for (int i = 0; i < riepiloghi.length; i++) {
                if (riepiloghi[i] != null)
                    retQuadro.addStateChangeListener(riepiloghi[i]);
            }
        }
        //i quadri non riepilogativi partono in stato vuoto
        if (!isRiepilogativo) {
            retQuadro.setState(new EmptyState());
        }

        return retQuadro;
    }

    /**
     * Costruisce l'albero delle cartelle della dichiarazione
     */
    public static DicData initializeDicData(Element root, Hashtable<String, Quadro> mainNodes, StateChangeListener appListener) {
        NodeList data = root.getElementsByTagName(TAG_DIC_DATA);
        Element dicElement = (Element) data.item(0);
        // Only the first Dic_Data element is read. Its mod_type must be an integer, or parseInt
        // throws.
        DicData dicData = new DicData(Integer.parseInt(dicElement.getAttribute(ATTR_MOD_TYPE)));

        // lista dei nodi figlio del tag principale
        NodeList nl = data.item(0).getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            // nodo corrente
            Element node = (Element) nl.item(i);

            // quadro corrente
            Quadro quadro = null;
            // se è un riferimento a quadro riepilogativo,cerca il quadro in mainNodes
            if (node.getTagName().equals(TAG_RIEPILOGO_DATA)) {
                String id = node.getAttribute(ATTR_ID);
                if (id.length() != 0) {
                    // Riepilogo_Data only references quadri already built by initializeRiepilogo,
                    // which must therefore run first. An unknown id adds nothing.
                    quadro = mainNodes.get(id);
                }
            } // altrimenti crea un nuovo oggetto di tipo quadro
            else {
                quadro = parseQuadroElement(node, mainNodes, false, appListener);
            }

            // inserisce nodo in array temporaneo
            if (quadro != null) {
                // Entries are keyed by the element's id attribute, not by the quadro's own value.
                dicData.put(node.getAttribute(ATTR_ID), quadro);
            }

        }

        return dicData;
    }

    /**
     * Costruisce l'albero di interfaccia della dichiarazione
     */
    public static GuiObject initializeGuiData(Element root, Hashtable<String, Quadro> mainNodes, Hashtable<String, Vector<StampaInfo>> quadriStampa, DicData dicData) {
        // A null map is replaced by a local one, so the print entries collected here are then not
        // visible to the caller.
        if (quadriStampa == null) {
            quadriStampa = new Hashtable<String, Vector<StampaInfo>>();
        }
        NodeList data = root.getElementsByTagName(TAG_GUI_DATA);
        Element guiElement = (Element) data.item(0);
        Vector<StampaInfo> qStamp = new Vector<StampaInfo>();
        GuiObject guiData = new GuiObject(dicData, guiElement.getAttribute(ATTR_DESCRIZIONE), "");

        NodeList nl = guiElement.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Element node = (Element) nl.item(i);

            GuiObject obj = null;
            String name = node.getNodeName();

            if (name.equals(TAG_MODULO)) {
                Modulo modulo = new Modulo();
                if (node.getAttribute(ATTR_DELETE).equals("false")) {
                    modulo.setAllowDelete(AppConstants.DEL_NEVER);
                }

                obj = new GuiObject(modulo);

                // se il nodo è di tipo modulo,recupera i quadri figli
                NodeList objList = node.getChildNodes();
                for (int j = 0; j < objList.getLength(); j++) {
                    // Quadri inside a Modulo are added both to the GUI node and to the Modulo
                    // itself.
                    GuiObject gObj = retrieveObj((Element) objList.item(j), mainNodes, dicData, qStamp, true);
                    if (gObj != null) {
                        obj.add(gObj);
                        modulo.add((Quadro) gObj.getDataObject());
                    }
                }
            } else {
                obj = retrieveObj(node, mainNodes, dicData, qStamp, false);
            }

            if (obj != null) {
                guiData.add(obj);
            }
        }

        String stTab = guiElement.getAttribute(ATTR_STAMPA_TAB);
        // Gui_Data sections sharing a stampa_tab value accumulate their print entries under the
        // same key.
        if (!quadriStampa.containsKey(stTab)) {
            quadriStampa.put(stTab, qStamp);
        } else {
            quadriStampa.get(stTab).addAll(qStamp);
        }

        return guiData;
    }

    /**
     * Costruisce l'albero fiscale "riepilogativo" della dichiarazione
     */
    public static void initializeRiepilogo(Element root, EventListener appListener, Hashtable<String, Quadro> mainNodes) {
        NodeList riepilogo = root.getElementsByTagName(TAG_RIEPILOGO);
        if (riepilogo.getLength() == 0) {
            return;
        }
        NodeList nl = riepilogo.item(0).getChildNodes();

        // A null map is replaced by a local one, so the quadri built here are then not visible to
        // the caller.
        if (mainNodes == null) {
            mainNodes = new Hashtable<String, Quadro>();
        }

        for (int i = 0; i < nl.getLength(); i++) {
            Element node = (Element) nl.item(i);
            // se il nodo è di tipo Top,prende il suo primo figlio
            if (node.getNodeName().equals(TAG_TOP)) {
                // A Top wrapper is replaced by its first child, which is parsed as the quadro.
                node = (Element) node.getFirstChild();
            }

            // crea un nuovo oggetto di tipo quadro riepilogativo
            Quadro quadro = parseQuadroElement(node, mainNodes, true, appListener);
            if (quadro != null) {
                mainNodes.put(quadro.getValue(), quadro);
                // appListener must implement PropertyChangeListener here and StateChangeListener
                // in parseQuadroElement, or the casts fail.
                quadro.addPropertyChangeListener((PropertyChangeListener) appListener);
            }
        }
    }

    /**
     * esegue il parsing del file xml contenente la struttura della dichiarazione
     */
    public static Element parseModel(String fileXml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Element-content whitespace is dropped only when the parser validates against a DTD.
            // The casts of child nodes to Element depend on this, because any text node left
            // between elements would fail the cast.
            factory.setValidating(true); //specifica se il documento xml deve essere validato
            factory.setIgnoringElementContentWhitespace(true); //specifica se gli spazi devono essere ignorati
            // nessuna entità generale esterna viene risolta
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(new File(fileXml)).getDocumentElement();
        } catch (Exception e) {
            System.out.println("Errore nel parsing del file xml: " + fileXml);
            // Any parse or I/O failure yields null, so callers get null rather than an exception.
            return null;
        }
    }

    /**
     * converte il nodo corrente in un oggetto quadro (o multi modulo)
     */
    private static Quadro parseQuadroElement(Element node, Hashtable<String, Quadro> mainNodes, boolean isRiepilogativo, EventListener appListener) {
        Quadro quadro = null;
        // se è definito attributo id, crea nuovo quadro
        String id = node.getAttribute(ATTR_ID);
        // Elements without an id, and names other than Quadro or Multimodulo, yield null.
        if (id.length() != 0) {
            String name = node.getNodeName();

            // parsing riferimenti riepilogativi
            NodeList riepiloghiList = node.getChildNodes();
            StateChangeListener riepiloghi[] = new StateChangeListener[riepiloghiList.getLength()];
            for (int i = 0; i < riepiloghi.length; i++) {
                // Each child's text is a riepilogo id. "app" means the application listener; any
                // other id takes the riepilogo of that quadro in mainNodes. Unknown or blank ids
                // leave null in the array, which is not added as a listener.
                org.w3c.dom.Node firstChild = riepiloghiList.item(i).getFirstChild();
                String idRiepilogo = (firstChild == null) ? "" : firstChild.getNodeValue();
                if (idRiepilogo.length() != 0) {
                    // se riferimento all'applicazione
                    if (idRiepilogo.equals(VALUE_ATTR_RIEPILOGO)) {
                        riepiloghi[i] = (StateChangeListener) appListener;
                    } // altrimenti riferimento a quadro di riepilogo
                    else {
                        Quadro q = mainNodes.get(idRiepilogo);
                        if (q != null) {
                            riepiloghi[i] = q.getRiepilogo();
                        }
                    }
                }
            }

            // crea quadro o multimodulo in relazione al tipo di elemento
            if (name.equals(TAG_QUADRO)) {
                quadro = createQuadro(id, riepiloghi, node.getAttribute(ATTR_DELETE), isRiepilogativo);
            } else if (name.equals(TAG_MULTIMODULO)) {
                quadro = createMultimodulo(id, riepiloghi, node.getAttribute(ATTR_DELETE), node.getAttribute(ATTR_EMPTY), isRiepilogativo);
            }
        }

        return quadro;
    }

    /**
     * Recupera un oggetto di tipo quadro o di layout ed effettua il parsing per
     * la creazione dell'oggetto corrispondente
     */
    private static GuiObject retrieveObj(Element guiElement, Hashtable<String, Quadro> mainNodes, DicData dicData, Vector<StampaInfo> quadriStampa, boolean inModulo) {
        GuiObject guiObj = null;

        // determina quale oggetto mantenere tra quelli figli del nodo
        Quadro quadro = null;

        String id = guiElement.getAttribute(ATTR_ID);
        // se id definito
        if (id.length() != 0) {
            String name = guiElement.getNodeName();
            // Riepilogo_Obj ids are looked up among the riepilogativi quadri, Dic_Obj ids in
            // dicData; any other tag yields null.
            if (name.equals(TAG_RIEPILOGO_OBJ)) {
                quadro = mainNodes.get(id);
            } // altrimenti recupera l'oggetto quadro in dicData
            else if (name.equals(TAG_DIC_OBJ)) {
                quadro = dicData.get(id);
            }

            if (quadro != null) {
                Vector<Quadro> childrenQuadri = quadro.getChildren();
                //se il campo descrizione è definito, mantiene tale valore
                String descrizione = guiElement.getAttribute(ATTR_DESCRIZIONE);
                // Without a descrizione the id is used, both for display and for the print entry.
                if (descrizione.length() == 0) {
                    descrizione = id;
                }
                // memorizza le informazioni sui quadri
                quadriStampa.add(new StampaInfo(id, descrizione));
                String script = guiElement.getAttribute(ATTR_SCRIPT);
                // se sotto-multimodulo
                if (childrenQuadri != null) {
                    if (!inModulo) {
                        guiObj = new GuiObject(quadro, descrizione, "");
                        for (int i = 0; i < childrenQuadri.size(); i++) {
                            guiObj.add(new GuiObject(childrenQuadri.elementAt(i), "", script));
                        }
                    } else {
                        quadro = childrenQuadri.elementAt(0);
                        guiObj = new GuiObject(quadro, descrizione, script);
                    }
                } else {
                    guiObj = new GuiObject(quadro, descrizione, script);
                }
            }
        }

        return guiObj;
    }
}
