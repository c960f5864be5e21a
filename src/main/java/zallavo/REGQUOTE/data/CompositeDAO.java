package zallavo.REGQUOTE.data;

import java.util.Enumeration;

/**
 * DAO per operazioni su elementi compositi.
 *
 * Classe che implementa in maniera generica le operazioni di retrieve 
 * su elementi compositi.
 */
public class CompositeDAO {
	/** 
	 * Albero nel quale bisogna andare a cercare l'elemento.
	 */
	private CompositeDataElement composite;

	/** 
	 * Costruttore per l'elemento.
	 * 
	 * @param composite
	 */
	public CompositeDAO(CompositeDataElement composite)
	{
		this.composite = composite;
	}
	
	/**
	 * Permette di reperire un elemento dati per identificativo.
	 * Il metodo restituisce il riferimento all'elemento con l'identificativo 
	 * richiesto se esiste, altrimenti restituisce null.
	 * 
	 * @param element L'elemento richiesto.
	 * @param indexGruppo L'indice di ripetizione del gruppo dell'elemento richiesto.
	 * @return Il riferimento all'elemento con l'identificativo richiesto se esiste, altrimenti null.
	 */
	public DataElement retrieve(DataElement element, int indexGruppo)
	{
		DataElement retElement = null;
		DataElement currElement; 

		if (composite instanceof MapDataElement)
		{
			// A map is looked up by id first, so a direct child wins over deeper matches.
			retElement = composite.get(element.getId());
			if (retElement == null)
			{
				for (Enumeration e=composite.dataElements(); e.hasMoreElements();)
				{
					currElement = (DataElement)e.nextElement(); 
					if (currElement instanceof CompositeDataElement)
					{
						CompositeDAO compositeDAO = new CompositeDAO((CompositeDataElement)currElement);
						retElement = compositeDAO.retrieve(element, indexGruppo);
						
						if (retElement != null)
							return retElement;
					}
				}
			}
		}
		else if (composite instanceof ListDataElement)
		{
			// An index past the last repetition means nothing matches in this branch.
			if (indexGruppo >= ((ListDataElement)composite).size())
				return null;
			
			// When the item exists, only that repetition is searched.
			retElement = ((ListDataElement)composite).get(indexGruppo);
			if ((retElement != null) && !retElement.getId().equals(element.getId()))
			{
				// The item is cast to a composite, so a leaf item with a different id throws
				// ClassCastException.
				CompositeDAO compositeDAO = new CompositeDAO((CompositeDataElement)retElement);
				// The same indexGruppo is applied again inside nested lists.
				return compositeDAO.retrieve(element, indexGruppo);
			}	
		}
		
		// Covers other composite kinds and empty lookups: every composite child is searched in
		// order.
		if ((retElement == null) || !retElement.getId().equals(element.getId()))
		{
			for (Enumeration e=composite.dataElements(); e.hasMoreElements();)
			{
				currElement = (DataElement)e.nextElement(); 
				if (currElement instanceof CompositeDataElement)
				{
					CompositeDAO compositeDAO = new CompositeDAO((CompositeDataElement)currElement);
					retElement = compositeDAO.retrieve(element, indexGruppo);
					
					if (retElement != null)
						return retElement;
				}
			}				
		}
		
		// Null when nothing matched.
		return retElement;
	}

	/**
	 * Permette di inserire un (clone) elemento dati.
	 * Il metodo clona l'elemento avuto come parametro e lo inserisce (ricorsivamente) nell'albero
	 * di elementi dati con cui è stato costruito l'oggetto composito del DAO.
	 * 
	 * @param element L'elemento da inserire
	 * @return Il riferimento (negli elementi snodo) alla copia dell'elemento CORRISPONDENTE all'elemento 
	 * inserito (senza copiare necessariamente anche il valore)
	 */
	public DataElement insert(DataElement element)
	{
		DataElement elementClone = null;
		
		if (element instanceof MapDataElement)
			elementClone = new MapDataElement(element.getId(), element.getDescrizione(), (CompositeDataElement)element.getParent());
		else if (element instanceof ListDataElement)
			elementClone = new ListDataElement(element.getId(), element.getDescrizione(), (CompositeDataElement)element.getParent());		
		else 
			elementClone = new CampoDataElement(element.getId(), element.getDescrizione(), "", (CompositeDataElement)element.getParent());		

		// Added before its children so the recursive inserts have a node to attach to. By the add
		// contract, a duplicate id throws here.
		composite.add(elementClone);
		
		// iterazione se è un elemento composito
		if (element instanceof CompositeDataElement)
		{
			for (Enumeration e=((CompositeDataElement)element).dataElements(); e.hasMoreElements();)
			{
				// Children go into the clone, not into composite, so the nesting is preserved.
				CompositeDAO compositeDAO = new CompositeDAO((CompositeDataElement)elementClone);
				compositeDAO.insert((DataElement)e.nextElement());
			}				
		}
		
		// Returns the clone so the caller can fill in its values.
		return elementClone;
	}
}
