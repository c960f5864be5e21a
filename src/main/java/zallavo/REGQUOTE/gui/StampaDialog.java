/*
 * Modal print dialog that lets the user pick which quadri of a Dichiarazione to print, and builds
 * the year-specific StampaPDF for them. showDialog first fills _tab from totQuadri, with one tab
 * per key holding only the quadri the declaration contains and that are not excluded. initialize
 * then builds one tab of quadro checkboxes per entry, plus two radio buttons and one checkbox per
 * tab. _tab, _checkTab and _checkDic share the same tab index. Listeners keep the tab checkboxes
 * and the quadro checkboxes in step. Pressing the main button stores the built StampaPDF, which
 * showDialog returns; any other action leaves it null.
 */
package zallavo.REGQUOTE.gui;

import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.resources.RecordParser;
import zallavo.REGQUOTE.struct.App;
import zallavo.REGQUOTE.struct.StampaInfo;
import zallavo.REGQUOTE.struct.StampaPDF;
import zallavo.REGQUOTE.swingset.CheckPanel;
import zallavo.REGQUOTE.swingset.SwingSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class StampaDialog extends BasicDialog implements ItemListener, MouseListener
{
	private static final long serialVersionUID = -5956701336834135630L;
	
	/**
	 * Selection state of the quadro checkbox at mouse press, compared again at release.
	 */
	private boolean STATE_CHECK;
	
	/**
	 * Indexes into _radioSelection; they follow the label order in createSelection.
	 */
	private final int SELECTION_FOR_QUADRO = 0;
	
	private final int SELECTION_ALL = 1;
	
	private Vector<TabbedProperties> _tab; 
	
	/**
	 * Tab name mapped to the candidate quadri for that tab; the keys become the tab titles.
	 */
	protected Hashtable<String, Vector<StampaInfo>> totQuadri;
	
	private Dichiarazione _dic;
	
	/**
	 * Indexed [tab][quadro]. Each checkbox's name is its quadro code, which actionPerformed
	 * collects.
	 */
	private JCheckBox[][] _checkTab;
	
	private JRadioButton[] _radioSelection;

	/**
	 * One checkbox per tab, usable only while "Seleziona Tutto" is chosen.
	 */
	private JCheckBox[] _checkDic;
	
	/**
	 * Stays null unless the main button is pressed with at least one quadro selected.
	 */
	protected StampaPDF stampaPDF = null;
	
	/**
	 * Quadro codes that deleteQuadro filters out of every tab; empty unless a subclass replaces
	 * it.
	 */
	protected String[] quadriDaNonVisualizzare = new String[0];
	
	private class TabbedProperties
	{
		private String _name;
		
		private StampaInfo[] _quadri;
		
		/**
		 * False when the tab has no quadri; this disables both the tab and its checkbox.
		 */
		private boolean _enable;
		
		private TabbedProperties(String name,StampaInfo[] quadri,boolean enable)
		{
			_name   = name;
			_quadri = quadri;
			_enable = enable;
		}
	}
	
	
	/**
	 * Only stores the data; the components are built later by showDialog.
	 */
	public StampaDialog(Frame owner,String title, Hashtable<String, Vector<StampaInfo>> totQua, 
			Dichiarazione dic, RecordParser recB )
	{
		super(owner,title,true);
		
		_tab = new Vector<TabbedProperties>();
		
		totQuadri = totQua;
		
		_dic = dic;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Any other source skips straight to dispose, so stampaPDF keeps its earlier value.
		if (e.getSource() == butMainOp)
		{
			/*COSTRUZIONE DEI POSSIBILI QUADSELECTED ESATTI DAI CHECKBOX DEL DIALOG*/
			Vector<String> appoSelected = new Vector<String>();
			Vector<String> appoNonSelected = new Vector<String>();
			// Splits the names of all quadro checkboxes in every tab into selected and not
			// selected.
			for(int y=0;y<_checkTab.length;y++)
				for(int i=0;i<_checkTab[y].length;i++)
					if(_checkTab[y][i].isSelected())
						appoSelected.addElement(_checkTab[y][i].getName());
					else
						appoNonSelected.addElement(_checkTab[y][i].getName());
				
			String[] quadriSelected = new String[appoSelected.size()];			
			appoSelected.copyInto(quadriSelected);
						
			try
			{
				// With nothing selected this returns before dispose, so the dialog stays open.
				if(quadriSelected.length==0) return;
				
				// The class name uses App.DIR without its last three characters, both as package
				// suffix and as class suffix. For example, "2009abc" gives
				// zallavo.REGQUOTE.struct2009.StampaPDF2009. A DIR shorter than three characters
				// throws.
				StampaPDF stampa = (StampaPDF)Class.forName("zallavo.REGQUOTE.struct"+App.DIR.substring(0,App.DIR.length()-3)+".StampaPDF"+(App.DIR.substring(0,App.DIR.length()-3))).newInstance();
				stampa.setQuadriStampa(stampa.createQuadriList(quadriSelected, _dic));
				// The non-selected quadri are removed from a clone, so eliminaQuadro is never
				// called on _dic itself.
				Dichiarazione appoDic = (Dichiarazione)_dic.clone();
				for(int i =0;i<appoNonSelected.size();i++)
					appoDic.eliminaQuadro(appoNonSelected.elementAt(i));
				// This list, built from the trimmed copy, replaces the one set just above.
				stampa.setQuadriStampa(stampa.createQuadriList(quadriSelected, appoDic));
				this.stampaPDF = stampa;
			}
			catch (Exception ex)
			{
				// Any failure here, from a missing class to a failing call, ends as a
				// RuntimeException.
				ex.printStackTrace();
				System.out.println("FALLITO invokeMethodFrom!"+ex.getMessage());
				throw new RuntimeException("Metodo inesistente. Errore inaspettato");
			}			
		}
		this.dispose();
	}

	
	/**
	 * Hook for subclasses, applied to each tab's filtered list; by default it returns the list
	 * unchanged.
	 */
	protected Vector<StampaInfo> addQuadri(Vector<StampaInfo> v){return v;}
	
	
	protected void addTab(String name,StampaInfo[] quadri,boolean enable)
	{
		_tab.addElement(new TabbedProperties(name,quadri,enable));
	}
	
	
	/**
	 * Linear scan with exact string equality; true means the quadro is hidden.
	 */
	protected boolean deleteQuadro(String quadro)
	{
		for(int i=0;i<quadriDaNonVisualizzare.length;i++)
			if(quadriDaNonVisualizzare[i].equals(quadro))
				return true;
		return false;
	}
	
	
	
	protected void initialize()
	{
		super.initialize();
		
		this.setSize(400,400);
		
		Dimension scrSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 400x400 dialog, e.g. a 1280x1024 screen gives (440, 312).
		this.setLocation((scrSize.width-this.getSize().width)/2,(scrSize.height-this.getSize().height)/2);
				
		JPanel contelPanel = new JPanel();
		contelPanel = createContelPanel(contelPanel);
				
		this.getContentPane().add(contelPanel,BorderLayout.CENTER);
	}
	
	
	public void itemStateChanged(ItemEvent e)
	{
		// ItemEvent fires on both deselect and select, so each branch acts only for the radio that
		// is now selected.
		if(e.getSource() instanceof JRadioButton)
		{
			if(_radioSelection[SELECTION_ALL].isSelected())
			{
				// "Seleziona Tutto" selects and enables each tab checkbox whose tab is enabled,
				// then makes every quadro of tab i follow _checkDic[i].
				for(int i=0;i<_checkDic.length;i++)
				{
					_checkDic[i].setSelected(_tab.elementAt(i)._enable);
					_checkDic[i].setEnabled(_tab.elementAt(i)._enable);
				}
				for(int i=0;i<_checkTab.length;i++)
					for(int y=0;y<_checkTab[i].length;y++)
						_checkTab[i][y].setSelected(_checkDic[i].isSelected());
			}
			else if(_radioSelection[SELECTION_FOR_QUADRO].isSelected())
			{
				// "Seleziona per Quadro" only locks the tab checkboxes and keeps the current
				// quadro choices.
				for(int i=0;i<_checkDic.length;i++)
					_checkDic[i].setEnabled(false);
			}				
			return;	
		}
		
		if(e.getSource() instanceof JCheckBox)
		{
			// A change to any tab checkbox resyncs every tab, not only the one clicked.
			for(int i=0;i<_checkTab.length;i++)
				for(int y=0;y<_checkTab[i].length;y++)
					_checkTab[i][y].setSelected(_checkDic[i].isSelected());
			return;
		}
	}
	
	
	
	protected void createQuadriView()
	{
		int contTab = 0;
		Enumeration<String> f = totQuadri.keys();
		while(f.hasMoreElements())
		{
			Vector<StampaInfo> quadriView = new Vector<StampaInfo>(); 
			String key = f.nextElement();
			++contTab;
			// Hashtable enumeration order comes from hashing, not insertion, so which key gets AN
			// is not fixed by how totQuadri was filled.
			if(contTab == 1)
				//Aggiungo i quadri Anagrafe che ho voluto mettere a parte e che devo senz'altro inserire
				quadriView.add(new StampaInfo("AN", "Dati Anagrafici"));
			Enumeration<StampaInfo> e = totQuadri.get(key).elements();
			quadriView = createTabView(e,quadriView);
			StampaInfo[] arrayQuadri = new StampaInfo[quadriView.size()];
			quadriView.copyInto(arrayQuadri);
			// A tab is enabled only if its final list is non-empty.
			addTab(key,arrayQuadri, arrayQuadri.length != 0 ? true : false);
		}		
	}
	
	
	protected Vector<StampaInfo> createTabView(Enumeration<StampaInfo> e,Vector<StampaInfo> v)
	{
		while(e.hasMoreElements())
		{
			StampaInfo quadro = e.nextElement();
			// Keeps a quadro only if it is not excluded and the declaration contains it; the order
			// from the enumeration is kept.
			if( !deleteQuadro(quadro.getQuadro()))
				if(_dic.esisteQuadro(quadro.getQuadro()))
					v.add(quadro);
		}
		return addQuadri(v);
	}
	
	private JPanel createContelPanel(JPanel contPanel)
	{
		JPanel tabPanel = new JPanel();
		
		contPanel.setLayout(new BorderLayout());
		tabPanel.setLayout(new GridLayout(1,0));
		
		tabPanel.add(createTabPane());
		
		contPanel.add(tabPanel,BorderLayout.CENTER);
		contPanel.add(createSelection(),BorderLayout.SOUTH);
		
		return contPanel;
	}
	
	
	
	/**
	 * Tab checkboxes start disabled, and no radio button is selected at start, so they stay
	 * unusable until "Seleziona Tutto" is picked.
	 */
	private JPanel createCheckTab()
	{
		JPanel checkP = new JPanel();
		checkP.setLayout(new FlowLayout());
		
		_checkDic = new JCheckBox[_tab.size()];
		
		for(int y=0;y<_checkDic.length;y++)
		{
			JCheckBox ckb = new JCheckBox(_tab.elementAt(y)._name)
			{
				private static final long serialVersionUID = 5419960449573914531L;

				public void updateUI()
				{
					setUI(CheckPanel.getCheckBoxCustomUI());
				}		
			};
			ckb.setFont(SwingSet.getCurrentSetManager().getFormFont());
			ckb.setOpaque(false);
			ckb.addItemListener(this);
			ckb.setEnabled(false);
			
			_checkDic[y] = ckb;
			
			checkP.add(ckb);
		}
		return checkP;
	}
	
	private JTabbedPane createTabPane()
	{
		JTabbedPane tP = new JTabbedPane();
		
		_checkTab = new JCheckBox[_tab.size()][];
		
		for(int i=0;i<_tab.size();i++)
			_checkTab[i] = new JCheckBox[_tab.elementAt(i)._quadri.length];
				
		for(int y=0;y<_checkTab.length;y++)
		{	
			int numQuadri = _checkTab[y].length;
			// Rows = ceil(n/2) for two columns, e.g. 5 quadri give 3 rows. With 0 quadri it gives
			// GridLayout(0,2), which is allowed because only one dimension is zero.
			int righe = (numQuadri % 2)==0 ? (numQuadri/2) : (numQuadri/2+1);
			
			JPanel mod = new JPanel();
			mod.setLayout(new GridLayout(righe,2));
			
			for(int i=0;i<_checkTab[y].length;i++)
			{
				JCheckBox ckb = new JCheckBox(_tab.elementAt(y)._quadri[i].getDescrizione())
				{
					private static final long serialVersionUID = 1203296132789504357L;
			
					public void updateUI()
					{
						setUI(CheckPanel.getCheckBoxCustomUI());
					}		
				};
				ckb.setName(_tab.elementAt(y)._quadri[i].getQuadro());
				ckb.setFont(SwingSet.getCurrentSetManager().getFormFont());
				ckb.setOpaque(false);
				// A mouse listener rather than an item listener, so the setSelected calls in
				// itemStateChanged don't switch the radio; only real clicks do.
				ckb.addMouseListener(this);
				
				_checkTab[y][i] = ckb;
				mod.add(ckb);
			}
			
			JScrollPane pane = new JScrollPane(mod);
			pane.setBorder(new LightBorder(false,UIManager.getColor("controlShadow")));
			tP.add(_tab.elementAt(y)._name,pane);
			// Tabs are added in _tab order, so index y here matches tab y.
			tP.setEnabledAt(y,_tab.elementAt(y)._enable);
		}
		return tP;
	}
	
	
	private JPanel createSelection()
	{
		String[] labelSelection = { "Seleziona per Quadro","Seleziona Tutto" }; 
		
		JPanel			selectionP = new JPanel();
		JPanel			selectionAllP = new JPanel();
		
		_radioSelection = new JRadioButton[labelSelection.length];
		
		selectionP.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
		
		ButtonGroup currentTBGroup = new ButtonGroup();
		selectionP.setLayout(new GridLayout(labelSelection.length,0));
		selectionAllP.setLayout(new BorderLayout());
		
		for(int y=0;y<labelSelection.length;y++)
		{
			JRadioButton rb = new JRadioButton();
			rb.setText(labelSelection[y]);
			rb.setFont(SwingSet.getCurrentSetManager().getFormFont());
			rb.setOpaque(false);
			rb.addItemListener(this);
			
			_radioSelection[y] = rb;
				
			currentTBGroup.add(rb);
			// The last label, "Seleziona Tutto", goes into a sub-panel with the tab checkboxes to
			// its right; the other label goes straight into the grid.
			if(y!=(labelSelection.length-1))
				selectionP.add(rb);
			else
			{
				selectionAllP.add(rb,BorderLayout.WEST);
				selectionAllP.add(createCheckTab(), BorderLayout.CENTER);
				selectionP.add(selectionAllP);
			}
		}
		
		EmptyBorder separator = new EmptyBorder(10,0,0,0) {
			
			private static final long serialVersionUID = -6373642894222913463L;

			// Ignores x, y and height, and paints an 8-pixel fade strip across the component's
			// full width inside the 10-pixel top inset.
			public void paintBorder(Component c,Graphics g,int x,int y,int width,int height)
			{
				Dimension s = c.getSize();
				s.height = 8;
				UIFactory.paintFadeBorder(g,c.getBackground(),true,s,false,0,true);
			}
		};
		
		selectionP.setBorder(separator);
		
		return selectionP;
	}
	
	public void mouseClicked(MouseEvent e){}
	
	public void mouseEntered(MouseEvent e){}
	
	public void mouseExited(MouseEvent e){}
	
	public void mousePressed(MouseEvent e)
	{
		// The cast holds because this listener is added only to quadro checkboxes.
		STATE_CHECK = ((JCheckBox)e.getSource()).isSelected();
	}
		
	public void mouseReleased(MouseEvent e)
	{
		boolean state = ((JCheckBox)e.getSource()).isSelected();
		// If the click changed the checkbox, the radio switches to "Seleziona per Quadro", and
		// itemStateChanged then disables the tab checkboxes.
		if(state!=STATE_CHECK)
		{
			//MANDO TUTTO SU SELEZIONA PER QUADRO
			_radioSelection[SELECTION_FOR_QUADRO].setSelected(true);
		}
	}
	
	public void setDicCompleted(boolean completed){}
	
	public StampaPDF showDialog()
	{
		// Order matters: createQuadriView must fill _tab before initialize sizes the checkbox
		// arrays from it. The return reflects actionPerformed only if setVisible blocks until the
		// dialog closes.
		createQuadriView();
		initialize();					
		setVisible(true);
		return stampaPDF;
	}
}
