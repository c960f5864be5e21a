package zallavo.REGQUOTE.generale2009;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Hashtable che ricorda l'ordine di inserimento delle chiavi: keys() ed elements() lo seguono.
 * Rimettere una chiave gia' presente ne sostituisce il valore senza spostarla.
 */
public class OrderedHashtable<K,V> extends Hashtable<K,V>
{
	private static final long serialVersionUID = 1L;

	private Vector<K> ordine = new Vector<K>();

	public synchronized V put(K key, V value)
	{
		V vecchio = super.put(key, value);
		if (vecchio == null)
			ordine.addElement(key);
		return vecchio;
	}

	public synchronized V remove(Object key)
	{
		V vecchio = super.remove(key);
		if (vecchio != null)
			ordine.removeElement(key);
		return vecchio;
	}

	public synchronized void clear()
	{
		super.clear();
		ordine.removeAllElements();
	}

	@SuppressWarnings("unchecked")
	public synchronized Object clone()
	{
		OrderedHashtable<K,V> copia = (OrderedHashtable<K,V>)super.clone();
		copia.ordine = new Vector<K>(ordine);
		return copia;
	}

	public synchronized Enumeration<K> keys()
	{
		return new Enumerazione<K>(false);
	}

	public synchronized Enumeration<V> elements()
	{
		return new Enumerazione<V>(true);
	}

	private class Enumerazione<T> implements Enumeration<T>
	{
		private Object[] chiavi = ordine.toArray();
		private boolean valori;
		private int indice = 0;

		Enumerazione(boolean valori)
		{
			this.valori = valori;
		}

		public boolean hasMoreElements()
		{
			return indice < chiavi.length;
		}

		@SuppressWarnings("unchecked")
		public T nextElement()
		{
			if (indice >= chiavi.length)
				throw new NoSuchElementException("OrderedHashtable Enumeration");
			Object chiave = chiavi[indice++];
			return (T)(valori ? get(chiave) : chiave);
		}
	}
}
