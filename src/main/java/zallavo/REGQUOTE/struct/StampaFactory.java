/*
 * Collects print entries in quadri, each pairing numbered PDF page names with script files, a
 * module number and a row number. setGruppi must be called before addQuadriStampa, because the
 * lookup walks gruppiTxt. A script found in a group is printed together with the whole group, once
 * per module number as tracked in flagVistoTxt. A script in no group is printed alone, with pages
 * counted by reading the scripts for NextPage commands.
 */
package zallavo.REGQUOTE.struct;

import zallavo.REGQUOTE.print.QuadriStampa;
import zallavo.REGQUOTE.print.VectorQuadri;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class StampaFactory {
    public VectorQuadri quadri;
    private String[][] gruppiTxt;
    /**
     * One vector of already-seen module numbers per group index; the constructor fills it with
     * nine empty vectors.
     */
    public Vector<Vector<Integer>> flagVistoTxt = new Vector<Vector<Integer>>();
    /**
     * Only the value MODULO makes a repeated module number count as already present; any other key
     * set through setGruppiPer lets every call add an entry.
     */
    private String key = "MODULO";

    public StampaFactory() {
        if (flagVistoTxt.size() == 0)
            for (int i = 0; i < 9; i++)
                flagVistoTxt.addElement(new Vector<Integer>());

        quadri = new VectorQuadri();
    }

    public void addQuadriStampa(String pdf, String txt, int nMod) {
        addQuadriStampa(pdf, txt, nMod, 0);
    }

    public void addQuadriStampa(String pdf, String txt, int nMod, int nRig) {
        boolean exit = false;
        boolean isPresent = false;
        int i, j;

        for (j = 0; j < gruppiTxt.length; j++) {
            for (i = 0; i < gruppiTxt[j].length; i++) {
                if (txt.equalsIgnoreCase(gruppiTxt[j][i])) {
                    if (flagVistoTxt.elementAt(j) != null) {
                        boolean trovato = false;
                        for (Integer val : flagVistoTxt.elementAt(j)) {
                            // With key MODULO, a module number already recorded for this group
                            // marks the call as a duplicate, and nothing is added to quadri.
                            if (key.equals("MODULO") && nMod == val.intValue()) {
                                trovato = true;
                            }
                        }
                        if (trovato) {
                            isPresent = true;
                        } else {
                            flagVistoTxt.elementAt(j).addElement(nMod);
                        }
                    } else {
                        flagVistoTxt.setElementAt(new Vector<Integer>(), j);
                        flagVistoTxt.elementAt(j).addElement(nMod);
                    }
                    exit = true;
                    break;
                }
            }
            // Breaking before j++ keeps j on the matched group, which the page count below relies
            // on.
            if (exit)
                break;
        }

        if (!isPresent) {
            if (exit) {
                // Pages are counted over all scripts in the group. For example, 3 pages with pdf
                // "QA" give QA1, QA2 and QA3, and a single page gives QA1.
                int numPdf = parseNextPageInScript(gruppiTxt[j]);
                if (numPdf > 1) {
                    String[] pdfs = new String[numPdf];
                    for (int p = 0; p < numPdf; p++) {
                        pdfs[p] = pdf + (p + 1);
                    }
                    quadri.addElement(new QuadriStampa(pdfs, gruppiTxt[j], nMod, nRig));
                    return;
                }
                quadri.addElement(new QuadriStampa(new String[] {pdf + "1"}, gruppiTxt[j], nMod, nRig));
            } else {
                // For a script in no group, pages are counted from that file only and no module
                // tracking applies.
                int numPdf = parseNextPageInScript(txt);
                if (numPdf > 1) {
                    String[] pdfs = new String[numPdf];
                    for (int p = 0; p < numPdf; p++) {
                        pdfs[p] = pdf + (p + 1);
                    }
                    quadri.addElement(new QuadriStampa(pdfs, new String[] {txt}, nMod, nRig));
                    return;
                }
                quadri.addElement(new QuadriStampa(new String[] {pdf + "1"}, new String[] {txt}, nMod, nRig));
            }
        }
    }

    /*
     * Conta le pagine di stampa degli script indicati: una pagina iniziale
     * piu' una per ogni comando "NextPage".
     */
    private int parseNextPageInScript(String[] fileNames) {
        int nexts = 1;

        for (int i = 0; i < fileNames.length; i++) {
            // Each script adds only its pages beyond the first, so scripts of 3 and 2 pages give 1
            // + 2 + 1 = 4; an empty array gives 1.
            nexts += parseNextPageInScript(fileNames[i]) - 1;
        }
        return nexts;
    }

    /*
     * Conta le pagine di stampa dello script indicato: una pagina iniziale
     * piu' una per ogni comando "NextPage".
     */
    private int parseNextPageInScript(String fileName) {
        BufferedReader in = null;
        int nexts = 1;
        try {
            FileReader fr = null;
            // Scripts are read from the directory of the selected model, with a .txt suffix added
            // to the name.
            fr = new FileReader(App.ABSOLUTE_PATH + App.SCRIPT_DIR[Controller.selectedModello] + File.separator + fileName + ".txt");

            in = new BufferedReader(fr);
            String line;

            while ((line = in.readLine()) != null) {
                String comando = "";
                // Only lines with an opening parenthesis carry a command; the command name is the
                // trimmed text before it.
                if ((line.indexOf("(")) > -1)
                    comando = line.substring(0, line.indexOf("(")).trim();

                if (comando.equals("NextPage"))
                    nexts++;
            } // while line!=null
        }
        catch (Exception e) {
            // Any failure, such as a missing file, is reported, and the count read so far is
            // returned, which is 1 if nothing was read.
            e.printStackTrace();
            System.out.println("*** ERRORE di parse in stampaFactory!!");
        }
        finally {
            // Closing in finally releases the reader whether parsing ended normally or failed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return nexts;
    }

    public void setGruppi(String[][] gruppi) {
        gruppiTxt = gruppi;
    }

    public void setGruppiPer(String key) {
        this.key = key;
    }
}
