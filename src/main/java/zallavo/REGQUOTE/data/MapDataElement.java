package zallavo.REGQUOTE.data;

import zallavo.REGQUOTE.generale2009.OrderedHashtable;

import java.util.Enumeration;

/**
 * Elemento composito i cui figli hanno identificativi distinti, nell'ordine di inserimento.
 */
public class MapDataElement extends CompositeDataElement {
	private OrderedHashtable<String,DataElement> elementi = new OrderedHashtable<String,DataElement>();

	public MapDataElement(String id)
	{
		super(id);
	}

	public MapDataElement(String id, String descrizione)
	{
		super(id, descrizione);
	}

	public MapDataElement(String id, String descrizione, CompositeDataElement parent)
	{
		super(id, descrizione, parent);
	}

	/**
	 * @throws IllegalArgumentException se un figlio ha gia` lo stesso identificativo.
	 */
	public DataElement add(DataElement el)
	{
		if (elementi.containsKey(el.getId()))
			throw new IllegalArgumentException("Elemento " + el.getId() + " gia` presente in " + getId());
		elementi.put(el.getId(), el);
		return el;
	}

	public Enumeration<DataElement> dataElements()
	{
		return elementi.elements();
	}

	public DataElement get(int ind)
	{
		if (ind < 0 || ind >= elementi.size())
			return null;
		Enumeration<DataElement> e = elementi.elements();
		for (int i = 0; i < ind; i++)
			e.nextElement();
		return e.nextElement();
	}

	public DataElement get(String tag)
	{
		return elementi.get(tag);
	}

	public DataElement remove(int ind)
	{
		DataElement el = get(ind);
		if (el == null)
			throw new IllegalArgumentException("Indice " + ind + " inesistente in " + getId());
		return elementi.remove(el.getId());
	}

	public DataElement remove(String tag)
	{
		if (!elementi.containsKey(tag))
			throw new IllegalArgumentException("Elemento " + tag + " inesistente in " + getId());
		return elementi.remove(tag);
	}

	/**
	 * Toglie l'elemento se e` proprio quello tenuto con il suo identificativo.
	 *
	 * @return l'elemento tolto, null se non c'era.
	 */
	public DataElement remove(DataElement el)
	{
		return (elementi.get(el.getId()) == el) ? elementi.remove(el.getId()) : null;
	}

	public int size()
	{
		return elementi.size();
	}
}
