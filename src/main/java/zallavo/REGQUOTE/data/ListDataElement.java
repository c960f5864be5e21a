package zallavo.REGQUOTE.data;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Elemento composito a lista: le ripetizioni di un gruppo, che possono avere lo stesso
 * identificativo.
 */
public class ListDataElement extends CompositeDataElement {
	private Vector<DataElement> elementi = new Vector<DataElement>();

	public ListDataElement(String id)
	{
		super(id);
	}

	public ListDataElement(String id, String descrizione)
	{
		super(id, descrizione);
	}

	public ListDataElement(String id, String descrizione, CompositeDataElement parent)
	{
		super(id, descrizione, parent);
	}

	/**
	 * Aggiunge in coda; gli identificativi ripetuti sono ammessi.
	 */
	public DataElement add(DataElement el)
	{
		elementi.addElement(el);
		return el;
	}

	public Enumeration<DataElement> dataElements()
	{
		return elementi.elements();
	}

	public DataElement get(int ind)
	{
		return (ind >= 0 && ind < elementi.size()) ? elementi.elementAt(ind) : null;
	}

	/**
	 * Il primo elemento con l'identificativo dato, null se non c'e`.
	 */
	public DataElement get(String tag)
	{
		for (int i = 0; i < elementi.size(); i++)
			if (elementi.elementAt(i).getId().equals(tag))
				return elementi.elementAt(i);
		return null;
	}

	public DataElement remove(int ind)
	{
		if (ind < 0 || ind >= elementi.size())
			throw new IllegalArgumentException("Indice " + ind + " inesistente in " + getId());
		return elementi.remove(ind);
	}

	public DataElement remove(String tag)
	{
		DataElement el = get(tag);
		if (el == null)
			throw new IllegalArgumentException("Elemento " + tag + " inesistente in " + getId());
		elementi.removeElement(el);
		return el;
	}

	public DataElement remove(DataElement el)
	{
		return elementi.removeElement(el) ? el : null;
	}

	public int size()
	{
		return elementi.size();
	}
}
