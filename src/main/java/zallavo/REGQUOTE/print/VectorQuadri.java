/*
 * A Vector of QuadriStampa whose sizePdf adds up the length of each element's PDF file array; an
 * empty vector gives 0.
 */
package zallavo.REGQUOTE.print;

import java.util.Vector;

public class VectorQuadri extends Vector<QuadriStampa>
{
	private static final long serialVersionUID = -1226666025954411754L;

	public VectorQuadri()
	{
		super();
	}

	public VectorQuadri(int initialCapacity)
	{
		super(initialCapacity);
	}
	
	public VectorQuadri(int initialCapacity, int capacityIncrement)
	{
		super(initialCapacity, capacityIncrement);
	}
	
	public int sizePdf()
	{
		int out = 0;
		for(QuadriStampa mioCampo:this)
			out+= mioCampo.sizePdf();
		return out;
	}
}
