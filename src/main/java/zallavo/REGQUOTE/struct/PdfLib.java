package zallavo.REGQUOTE.struct;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * Two modes share this class. The path-only constructor builds a new PDF through document and
 * writer, and the methods without a page argument need it. The template constructor builds through
 * stamper, and the methods with a page argument need it.
 */
public class PdfLib {

	public PdfLib(String outFileName) throws Exception{
		
		// Document
		document = new Document();
		
		// The writer is bound to the document before it is opened, so content written through
		// getDirectContent lands in the output file.
		writer = PdfWriter.getInstance(document,
				new FileOutputStream(outFileName));

		// The document must be open before any printText or addBozza call, because direct content
		// is written to its current page.
		document.open();

		// BaseFont
		bf = BaseFont.createFont(BaseFont.COURIER_BOLD,
				BaseFont.CP1252, true);
		fontSize = 12;
		
	}
	/**
	 * Costruisce il pdf unendo una lista di template al file indicato
	 * @param listaTemplate - vettore con i nomi dei template
	 * @param outFileName - nome del file da creare
	 * @throws Exception
	 */
	public PdfLib(Vector<String> listaTemplate,String outFileName) throws Exception{
		
		// BaseFont
		bf = BaseFont.createFont(BaseFont.COURIER_BOLD,
				BaseFont.CP1252, true);
		fontSize = 12;
		
		// The first template is the base document, so the list must hold at least one name or
		// elementAt(0) throws.
		PdfReader reader = new PdfReader(listaTemplate.elementAt(0));
		// create a stamper that will copy the document to a new file
		FileOutputStream out = new FileOutputStream(outFileName);
		stamper = new PdfStamper(reader, out);

		// Imported pages start at position 2, right after the first page of the base template.
		// currentPage carries over between files: with a second file of 3 pages, positions 2 to 4
		// are filled and a third file continues from 5. Later pages of the base template shift
		// after all inserted pages.
		try {
			for (int indexFile = 1,currentPage=2,nTotalPage=0; indexFile < listaTemplate.size(); indexFile++) {
				String nomeFile = listaTemplate.elementAt(indexFile);

				reader = new PdfReader(nomeFile);
				int numberOfPages = reader.getNumberOfPages();
				nTotalPage = nTotalPage + numberOfPages;
				for (int indexImportedPage = 1; indexImportedPage <= numberOfPages; indexImportedPage++) {
					// A blank A4 page is inserted first so that replacePage has a page at that index
					// to overwrite. Every page after it shifts by one.
					stamper.insertPage(currentPage, PageSize.A4);
					stamper.replacePage(reader, indexImportedPage, currentPage++);
				}
			}
		} catch (Exception e) {
			out.close();
			new File(outFileName).delete();
			throw e;
		}


	}
	/**
	 * Chiude il documento
	 * @throws Exception
	 */
	public void close() throws Exception {
		// Writes the merged file; only valid after the template constructor.
		stamper.close();
	}
	/**
	 * Counterpart of close for a PdfLib built without templates.
	 */
	public void documentClose() throws Exception {
		document.close();
		
	}
		
	/**
	 * Aggiunge del testo 
	 * @param x
	 * @param y
	 * @param text
	 * @param sizeFont
	 */
	public void printText(float x, float y, String text, int sizeFont) {
		
		PdfContentByte cb = writer.getDirectContent();
		cb.beginText();
		cb.setFontAndSize(bf, sizeFont);
		cb.moveText(x,y);
		cb.showText(text);
		cb.endText();
		
	}
	
	/**
	 * Aggiunge del testo con opzione allineamento 
	 * @param x
	 * @param y
	 * @param text
	 * @param sizeFont
	 * @param alignment 'D' o 'S'
	 */
	public void printText(float x, float y, String text, int sizeFont,char alignment) {
		
		PdfContentByte cb = writer.getDirectContent();
		cb.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL);
		cb.beginText();
		cb.setFontAndSize(bf, sizeFont);
		
		// 'D' places the text starting at x and 'S' places it ending at x. Any other character
		// falls back to plain placement at (x,y).
		if(alignment=='S' || alignment=='D')		
			cb.showTextAligned((alignment=='D') ? PdfContentByte.ALIGN_LEFT : PdfContentByte.ALIGN_RIGHT , text, x, y, 0);			
		else{
			cb.moveText(x,y);
			cb.showText(text);

		}
		
		
		cb.endText();
		
	}
	
	/**
	 * Imposta il font
	 * @param font
	 */
	public void setFontType(String font) throws Exception{ 				
		// Replaces the font for every later print. The font is embedded with CP1252 encoding, and
		// an unknown name makes createFont throw.
		bf = BaseFont.createFont(font,BaseFont.CP1252, true);
		
	}
	


	/**
	 * Aggiunge del testo ad una pagina specifica
	 * @param page
	 * @param x
	 * @param y
	 * @param text
	 * @param sizeFont
	 */
	public void printText(int page, float x, float y, String text, int sizeFont) {
		// Page numbers are 1-based and refer to the merged document, after the pages imported in
		// the constructor.
		PdfContentByte over = stamper.getOverContent(page);
		over.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL);
		over.beginText();
		over.setFontAndSize(bf, sizeFont);
		over.moveText(x,y);
		over.showText(text);
		over.endText();		
		
	}	
	
	/**
	 * Aggiunge del testo con opzione allineamento ad una pagina specifica
	 * @param page
	 * @param x
	 * @param y
	 * @param text
	 * @param sizeFont
	 * @param alignment 'D' o 'S'
	 */
	public void printText(int page, float x, float y, String text, int sizeFont, char alignment) {
		PdfContentByte over = stamper.getOverContent(page);
		over.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL);
		over.beginText();
		over.setFontAndSize(bf, sizeFont);
		
		if(alignment=='S' || alignment=='D'){		
			over.showTextAligned((alignment=='D') ? PdfContentByte.ALIGN_LEFT : PdfContentByte.ALIGN_RIGHT , text, x, y, 0);			
			
		}
		else{
			over.moveText(x,y);
			over.showText(text);

		}
		

		over.endText();		
		
	}	
	
	/**
	 * Aggiunge una facsimile ad una pagina
	 * @param page
	 * @param x
	 * @param y
	 * @param text
	 * @param sizeFont
	 */
	public void addBozza(int page,float x, float y, String text, int sizeFont) {
		PdfContentByte over = stamper.getOverContent(page);
        // With PI/4 the matrix (cos, sin, -sin, cos) turns the text 45 degrees counterclockwise
        // around (x,y). STROKE mode draws only the outline of the glyphs.
        double smallAngle = Math.PI / 4;
        over.beginText();
        over.setTextMatrix((float) Math.cos(smallAngle),
                        (float)  Math.sin(smallAngle), -(float) Math.sin(smallAngle),
                        (float) Math.cos(smallAngle), x, y);
        over.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_STROKE);
        over.setFontAndSize(bf, sizeFont);
        over.showText(text);
        over.endText();		
	}
	
	public void addBozza(float x, float y, String text, int sizeFont) {
		PdfContentByte cb = writer.getDirectContent();
        double smallAngle = Math.PI / 4;
        cb.beginText();
        cb.setTextMatrix((float) Math.cos(smallAngle),
                        (float)  Math.sin(smallAngle), -(float) Math.sin(smallAngle),
                        (float) Math.cos(smallAngle), x, y);
        cb.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_STROKE);
        cb.setFontAndSize(bf, sizeFont);
        cb.showText(text);
        cb.endText();		
	}
	
	/**
	 * Demo of both modes; file names are resolved against the working directory.
	 */
	public static void main(String[] args) {
	     System.out.println("PdfLib example");

	     try{
	    	 

				Vector<String> listaTemplate = new Vector<String>();
				listaTemplate.add("PRIVACY.pdf");
				listaTemplate.add("AN1.pdf");			
				PdfLib p = new PdfLib(listaTemplate,"out.pdf");				
				p.printText(2, 546, 737, "0 1",12);
				p.printText(2, 103, 677, "X X X Y Y Y 0 0 A 0 1 Z 0 0 0 X",12);
				p.close();

				PdfLib p2 = new PdfLib("out2.pdf");
				p2.printText(100, 700, "DOCUMENT POSITION",18);
				p2.printText(100, 650, "DOCUMENT RIGHT",18,'S');
				// Text printed after this call goes on the new page.
				p2.addNewPage();
				p2.printText(100, 550, "DOCUMENT LEFT",18,'D');
				p2.documentClose();

				
	     }	
	     catch(Exception e){
	    	 
	    	 e.printStackTrace();
	     }


	}
	/**
	 * @return the fontSize
	 */
	public int getFontSize() {
		return fontSize;
	}
	/**
	 * @param fontSize the fontSize to set
	 */
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	
	public void addNewPage(){
		document.newPage();
		
	}
	/**
	 * 
	 * stamper del file se caricato tramite template
	 */
	private PdfStamper stamper;
	/**
	 * font
	 */
	private BaseFont bf;
	
	/**
	 * dimensione font
	 */
	private int fontSize;
	
	/**
	 * se il pdf è creato senza template
	 */
	private Document document;
	
	private PdfWriter writer;

}
