/*
 * Writes the telematic file from the current Dichiarazione and then checks it. A record and B
 * record bodies come from SpecificheTracciato. Variable records are built per record type in
 * temporary files, one module number (loop) at a time. scrivi is the entry point: it resets the
 * per-type state, calls scorriCampi to fill the temporary files, then writes A, B, each temporary
 * file in type-index order, optional attachments and Z. Finally it runs verificaFile and, on
 * success, autentica. The per-type arrays are indexed by the position of the record type in
 * SpecificheTracciato.TIPI_RECORD for the selected model.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.generale2009.Campo;
import zallavo.REGQUOTE.generale2009.Dichiarazione;
import zallavo.REGQUOTE.generale2009.Globali;
import zallavo.REGQUOTE.generale2009.Util;
import zallavo.REGQUOTE.gui.MainWin;
import zallavo.REGQUOTE.resources.RecordParser;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Vector;

/**
 *
 * CREAZIONE FILE
 * Riceve la struttura dati dove sono salvati i valori, scorre i campi della
 * dichiarazione, scrive i record corrispondenti nel file telematico e ne
 * effettua la verifica formale.
 *
 */
public class Tracciato {

	protected Dichiarazione dich = null;
	
	RecordParser valoreB = null;
	
	protected SpecificheTracciato specifiche = null;

	/**
	 * Current module number. scorriDichBase writes only fields whose getNumModello equals it, and
	 * appendBuffer compares it with ultimiLoop to start a new line per module.
	 */
	protected int loop = 1;

	/**
	 * Number of variable record types. Every per-type array below has this length, and it is 0
	 * when the selected model has no TIPI_RECORD entry.
	 */
	int nRecVar ;

	/**
	 * One writer per record type. A writer stays null until the first field of that type arrives,
	 * so a null entry means the type has no records and no temporary file.
	 */
	PrintWriter [] buffers;
	File [] tmpFiles;
	/**
	 * Next field slot on the current line, from 1 to 75. At 76 the line is full and appendBuffer
	 * starts a new one.
	 */
	int [] cursori75 ;
	/**
	 * Count of lines closed per type, incremented only by aCapoBuffer. fissaZ writes these counts
	 * into Z, and verificaFile later compares them with the records actually read.
	 */
	int [] iniziRiga ;
	/**
	 * Module number last written per type. It is reset to 1 by scrivi, so the first module never
	 * forces an extra line break.
	 */
	int [] ultimiLoop;
	
	private StringBuffer bufferFissaA;
	private StringBuffer bufferFissaB;
	private StringBuffer bufferFissaZ;
	
	private int posizioneProdSoft;

	/**
	 *
	 * Richiede come argomento la struttura dati della dichiarazione
	 * corrente.
	 *
	 */
	public Tracciato(Dichiarazione dich, RecordParser recordB, SpecificheTracciato specifiche, int posizioneProdSoft) {
		
		this.posizioneProdSoft = posizioneProdSoft;

		nRecVar = 0;
		// With no entry for the model, nRecVar stays 0 and the file gets only A, B, attachments
		// and Z.
		if (SpecificheTracciato.TIPI_RECORD[Controller.selectedModello] != null)
			nRecVar = SpecificheTracciato.TIPI_RECORD[Controller.selectedModello].length ;
		
		tmpFiles = new File[nRecVar];
		buffers = new PrintWriter[nRecVar];
		cursori75 = new int[nRecVar];
		iniziRiga = new int[nRecVar];
		ultimiLoop = new int[nRecVar];
		for (int i=0 ; i<nRecVar ; i++) {
			tmpFiles[i] = new File(App.ARC_DIR + "rec_" + i + ".dat");
			cursori75[i] = 1;
			iniziRiga[i] = 0;
			ultimiLoop[i]=0;
		}
		
		this.dich = dich;

		// fissaB later writes fields into valoreB, and appendBuffer reads field 2 of it for every
		// variable header.
		valoreB = (RecordParser)recordB.clone();
		this.specifiche = specifiche;
	}
	
	public Tracciato(Dichiarazione dich, RecordParser recordB, SpecificheTracciato specifiche) {
		// Uses field position 7 for the prodSoft value.
		this(dich, recordB, specifiche, 7);
	}

	/**
	 *
	 * aCapoBuffer
	 *
	 */
	private void aCapoBuffer(int indexTipoRec, boolean appendFissa) {
		String space = "                        ";

		char tipoRec = specifiche.getRecordVariabile(indexTipoRec);
		// Pads the unused slots so every line has 75 of them. For example, with the cursor at 10
		// (9 slots written), 66 blank strings are added.
		for (int i = 1 ; i <= (76 - cursori75[indexTipoRec]) ; i++)
		  buffers[indexTipoRec].write(space);

		cursori75[indexTipoRec] = 1;
		// Closes the line with the fixed tail.
		buffers[indexTipoRec].write("        A\r\n");
		if (appendFissa) {
			// When more fields follow, the next line opens with a fresh header for this type and
			// module. The final close in scrivi passes false, so no empty header is left behind.
			buffers[indexTipoRec].write(specifiche.fissaRecVariabili(tipoRec, valoreB.prendiValore(2), dich, loop).toString());
		}
		
		iniziRiga[indexTipoRec]++;
	}

	/**
	 *
	 * appendBuffer
	 *
	 */
	private void appendBuffer(char tipoRec, String valoreCampo, String codice) {
		boolean vuoto = false;
		
		
		int indexTipoRec = specifiche.getIndiceRecordVariabile(tipoRec);
		
		// The first field of a type creates its temporary file and writes the opening header, so
		// no line break is needed for it.
		if (buffers[indexTipoRec] == null) {
			vuoto = true;
			try {
				buffers[indexTipoRec] = new PrintWriter(new BufferedWriter(new FileWriter(tmpFiles[indexTipoRec])));
				buffers[indexTipoRec].write(specifiche.fissaRecVariabili(tipoRec, valoreB.prendiValore(2), dich, loop).toString());
			} catch (IOException e) {
				MainWin.showMsgDialog("Errore nella creazione dei file temporanei\n\n" + e.toString(),"Attenzione!", 0);
				e.printStackTrace();
			}
		}
		// A new module for a type already in progress closes the current line, so each module
		// starts its own record.
		if (ultimiLoop[indexTipoRec] <loop) {
			if (!vuoto) aCapoBuffer(indexTipoRec, true);
			ultimiLoop[indexTipoRec] = loop;
		}

		String token="";
		boolean entraIn16 = false;

		// Values longer than 16 characters are split. For example, a 19-character value writes its
		// first 16 characters now, and the recursive call then writes "+" plus the remaining 3,
		// padded to 16, under the same codice.
		if (valoreCampo.length() > 16) {
			token = valoreCampo.substring(0,16);
			valoreCampo = valoreCampo.substring(16);
		}
		else {
			token = Util.formStr(16, valoreCampo, specifiche.getAllineamento());
			entraIn16 = true;
		}

		// Slot 76 means all 75 are used; a new line with a fresh header is opened first.
		if (cursori75[indexTipoRec] >= 76)
			aCapoBuffer(indexTipoRec, true);
		buffers[indexTipoRec].write(codice+token);
		cursori75[indexTipoRec]++;
		if (!entraIn16) appendBuffer(tipoRec, "+" +valoreCampo, codice);
	}

	/**
	 *
	 * fissaB
	 *
	 */
	private void fissaB() {

		// Field 1 holds the record type and field 3 the "00000001" value before fissaB formats the
		// record.
		valoreB.impostaValore("B", 1);
		valoreB.impostaValore("00000001", 3);

		String prodSoft = "02327910580     ";

		valoreB.impostaValore(prodSoft, posizioneProdSoft);

		bufferFissaB = new StringBuffer(1900);
		specifiche.fissaB(bufferFissaB, valoreB);

	}

	/**
	 * Hoare-style in-place quicksort over arr[lo0..hi0] around the middle key; ranges with fewer
	 * than two elements are left as they are.
	 */
	public static void quickSort(CollationKey arr[], int lo0, int hi0) {
		int lo = lo0;
		int hi = hi0;

		if (hi0 > lo0) {
			CollationKey mid = arr[(lo0+hi0)/2];
			while (lo <= hi) {
				while ( (lo<hi0) && (arr[lo].compareTo(mid) < 0)) {
					lo++;
				}
				while ((hi>lo0) && arr[hi].compareTo(mid) > 0) {
					hi--;
				}
				if (lo <= hi) {
					swap(arr, lo++, hi--);
				}
			}
			if (lo0 < hi) {
				quickSort(arr, lo0, hi);
			}
			if (lo < hi0) {
				quickSort(arr, lo, hi0);
			}
		}
	}

	/**
	 *
	 * scorriCampi
	 *
	 */
	protected void scorriCampi() {

		Vector<String> dirQuadri = new Vector<String>();
		// The fields that still need writing; each pass of the loop below removes those of the
		// current module.
		Vector<Campo> moduliRestanti = dich.ricavaCampi(null, null, null, null, true); //tutti, con moduli

		// A field in module "00000000" stops the scan, so no variable record is written.
		if (dich.esisteModulo("00000000")) {
			System.out.println("Attenzione presenti Moduli a 0");
			return;
		}

		boolean altriModuli = true;
		// Each pass writes module loop and keeps the rest. For example, with fields in modules 1
		// and 2, pass 1 writes module 1 and pass 2 writes module 2.
		while (altriModuli) {
			if (moduliRestanti.size() > 0) {
				moduliRestanti = scorriDichBase(moduliRestanti);
			}

			altriModuli = moduliRestanti.size() > 0 || dirQuadri.size() > 0;
			loop ++;
		}
	}

	/**
	 *
	 * scorriDichBase
	 *
	 */
	protected Vector<Campo> scorriDichBase(Vector<Campo> dich) {
		Vector<Campo> moduliRestanti = new Vector<Campo>();
		Campo campo = null;
		int i;
		char tipoRec;

		for (i=0 ; i<dich.size() ; i++) {
			campo = dich.elementAt(i);
			tipoRec = specifiche.getRecordVariabile(campo);
			// Fields with no variable record type are dropped rather than kept, so they cannot
			// keep the loop running.
			if (tipoRec == 0) continue;

			// getNumModello must hold a parseable integer, or a NumberFormatException ends the
			// scan.
			if (Integer.parseInt(campo.getNumModello()) == loop) {
				scriviRecord(campo, tipoRec);
			}
			else {
				moduliRestanti.addElement(campo);
			}
		}

		return moduliRestanti;
	}

	/**
	 *
	 * scrivi
	 *
	 */
	public boolean scrivi() {
		boolean fileOk = true;

		String nomeFile = App.getController().getTelemFileName();
		App.getController().getModello().setVarGlob(new Globali());
		try {
			//File cartella arc ---->
 			File dir = new File("arc");
			// Makes sure the "arc" directory exists before the files are written.
			if (!dir.exists() || !dir.isDirectory()) {
				dir.mkdir();
			}
     		PrintWriter out = new PrintWriter ( new BufferedWriter(new FileWriter(nomeFile)) );

     		loop = 1;
     		
			// Clears writer state left by an earlier call so every run starts fresh files and
			// counts.
			for (int i=0;i<nRecVar;i++) {
				ultimiLoop[i]=1;
				buffers[i] = null;
				}
			
		// scorrimento campi con produzione dei record variabili
			if (nRecVar>0) scorriCampi();

		// chiusura delle righe e dei buffer dei record variabili
     		for (int i=0 ; i<nRecVar ; i++) 
     			if (buffers[i] != null) {
     				// Pads and closes each open type's last line, which also adds it to iniziRiga
     				// before Z is composed.
     				aCapoBuffer(i, false);
     			}
     		for (int i=0 ; i<nRecVar ; i++) 
     			if (buffers[i] != null) {
     				buffers[i].flush();
     				buffers[i].close();
     			}
		// copia nel file record di tipo A e B	
			bufferFissaA = new StringBuffer(1900);
			// A and B each receive the same "A\r\n" tail as the variable lines.
			specifiche.fissaA(bufferFissaA);
			bufferFissaA.append("A\r\n");
			
			fissaB();
			bufferFissaB.append("A\r\n");
			System.out.println("File in scrittura...");
			out.write(bufferFissaA.toString());
			bufferFissaA = null;
				
			out.write(bufferFissaB.toString());
			bufferFissaB = null;
		// copia nel file dei record variabili dai file temporanei
			FileReader [] readTmpFile = new FileReader[nRecVar];
     		try {
				// Only types that received fields have a temporary file. Its content is copied
				// as-is and then deleted.
				for (int i = 0 ; i < nRecVar ; i++) 
					if (buffers[i] != null) {
						readTmpFile[i] = new FileReader(tmpFiles[i]);
						char[] buf = new char[512];
						int count;
				
						while ((count=readTmpFile[i].read(buf))>0)
							out.write(buf, 0, count);

						readTmpFile[i].close();
						tmpFiles[i].delete();
					}
			} catch (IOException ex) {
				MainWin.showMsgDialog("Errore nella creazione del file\n\nChiudere l'applicazione e creare nuovamente il file\n\nSe l'errore persiste contattare l'assistenza tecnica","Attenzione!", 3);
				ex.printStackTrace();
				return false;
			}

			// fileOk becomes false when attachment records were written, and it is later passed to
			// autentica.
			if (App.isModUnico[Controller.selectedModello])
				fileOk = scriviRecAllegati(out);

		// composizione del record Z
			bufferFissaZ = new StringBuffer(1900);
			// Z takes the per-type line counts, which verificaFile checks against the written
			// records.
			specifiche.fissaZ(bufferFissaZ, iniziRiga);
			bufferFissaZ.append("A\r\n");
			out.write(bufferFissaZ.toString());
			bufferFissaZ = null;
			
			out.flush();

			out.close();
			System.out.println("File scritto");			
		} catch (IOException e) {			
			MainWin.showMsgDialog("Errore nella creazione del file\n\nChiudere l'applicazione e creare nuovamente il file\n\nSe l'errore persiste contattare l'assistenza tecnica","Attenzione!", 3);
			e.printStackTrace();
			return false;
		}

		try {
		// verifica formale del file
	 		if (verificaFile(nomeFile)) {
	 		// autentica del file
				specifiche.autentica(fileOk,nomeFile);
	 			return true;
	 		}
			else { // si è verificato un errore interno al programma
				// Removes a file that failed verificaFile so it is not left behind.
				File telemFile = new File(nomeFile);
				telemFile.delete();
				telemFile = null;
				MainWin.showMsgDialog("Errore nella creazione del file\n\nChiudere l'applicazione e creare nuovamente il file\n\nSe l'errore persiste contattare l'assistenza tecnica","Attenzione!", 3);
				return false;
			}
		}
		catch (Throwable e) {
			MainWin.showMsgDialog("Errore nella creazione del file (Autentica non eseguita)\n\n" + e.toString(), "Attenzione!", 3);
			e.printStackTrace();
			return false;
		}
	}

	private boolean scriviRecAllegati(PrintWriter out) {
		// Skips the last element of data. Each other non-null element is expected to be a
		// StringBuffer, and only non-empty ones are written.
		Vector<Object> recsAll = App.getWindow().savedData.data;
		boolean allegato_found = false;
		for(int i=0;i<recsAll.size()-1;i++) {
			if (recsAll.elementAt(i)== null) continue;
			if (((StringBuffer)recsAll.elementAt(i)).length()>0) {
				out.write(recsAll.elementAt(i).toString());
				allegato_found = true;
			}
		}
		// Returns true only when no attachment was written.
		return (!allegato_found);
	}

	/**
	 *
	 * scriviRecord
	 *
	 */
	protected void scriviRecord(Campo campo, char tipoRec) {

		if (tipoRec == 0) return;
			// The field code is quadro, riga and colonna joined, and it is repeated in front of
			// every 16-character slot of the value.
			appendBuffer(tipoRec,
					   campo.getValore(),
					   campo.getQuadro() + campo.getRiga() + campo.getColonna());
	}

	// ordinamento tramite Collator e quickSort

	protected static void sort(String[] dirList) {

		// Sorts in place by the default locale's collation order. A null or empty array is left
		// unchanged.
		if (dirList != null && dirList.length > 0) {
			Collator coll = Collator.getInstance();
			CollationKey keyList [] = new CollationKey[dirList.length];
			for (int i = 0; i < dirList.length; i++) {
				keyList[i] = coll.getCollationKey(dirList[i]);
			}
			quickSort(keyList, 0, dirList.length-1);
			for (int i = 0; i < dirList.length; i++) {
				dirList[i] = keyList[i].getSourceString();
			}
		}

		return;
	}

	private static void swap (CollationKey a[], int i, int j) {
		CollationKey T;
		T = a[i];
		a[i] = a[j];
		a[j] = T;
	}

	/**
	 *
	 * verificaFile
	 *
	 */
	private boolean verificaFile(String nomeFile) throws IOException {
		//variabili
		boolean fl_A=false;
		boolean fl_Z=false;
		int ctrRecB=0;
		int ctrRecBZ=0;
		int i=0; int j=0; int k;
		String CF="";
		int offset;
		int[] ctrRecord = new int[nRecVar];
		int[] ctrRecordZ = new int[nRecVar];

		//oggetti per la gestione del file
		FileInputStream arc = null;

		arc = new FileInputStream(nomeFile);
		try {

		// Reads the file in 1900-byte records and stops at the first short read. The first record
		// must be A, with only one A and nothing after Z. Every variable record must carry the
		// same characters 1 to 16 as the last B record (CF). A file must end with Z, whose counts must
		// match the B and variable records read.
		byte [] rigabyte = new byte[1900];
		// A read shorter than 1900 bytes, including -1 at end of file, ends the loop.
		i = arc.read(rigabyte);
		String rigastring = new String(rigabyte);

		if (rigastring.charAt(0) != 'A') return false;
		while (i==1900) {
			if (fl_Z) return false;
			switch (rigastring.charAt(0)) {
				case 'A':
					if (fl_A) return false;
					fl_A=true;
					break;
				case 'B':
					ctrRecB++;
					CF = rigastring.substring(1,17).trim();
					break;
				case 'Z':
					fl_Z=true;
					// Z characters 15 to 23 hold the B count. Then one 9-digit counter per type
					// follows from offset 24; for example, with two types they sit at 24–32 and
					// 33–41.
					ctrRecBZ = Integer.parseInt(rigastring.substring(15, 24));
					offset=24;
					while (offset < 1900 && j<nRecVar) {
						ctrRecordZ[j] = Integer.parseInt(rigastring.substring(offset, offset + 9));
						offset = offset + 9;
						j++;
					}
					break;
				default:
					char tipoRec = rigastring.charAt(0);
					for (k=0 ; k<nRecVar ; k++) {
						// The count goes to the matching type index. A record type not in the list
						// is counted nowhere, but it still has to match CF.
						if (SpecificheTracciato.TIPI_RECORD[Controller.selectedModello][k] == tipoRec) {
							ctrRecord[k] = ctrRecord[k] + 1;
							break;
						}
					}
					// Variable records read before any B are compared against an empty CF.
					if (!rigastring.substring(1,17).trim().equals(CF))
						return false;
					break;
			}
			i = arc.read(rigabyte);
			rigastring = null;
			rigastring = new String(rigabyte);
		}
		if (!fl_Z)
			return false;
		else {
			// Z is valid only if its B count and every per-type count equal what was counted.
			if (ctrRecB != ctrRecBZ) {
				return false;
			}
			else {
				for (int c=0; c<nRecVar;c++)
					if (ctrRecord[c]!=ctrRecordZ[c]) return false;
			}
		}
		arc.close();
		arc = null;
		rigabyte = null;
		rigastring = null;
 		return true;
		} finally {
			if (arc != null) arc.close();
		}
	}
}
