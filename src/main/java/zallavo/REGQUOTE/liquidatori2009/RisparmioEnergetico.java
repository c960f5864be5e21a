/*
 * Checks and totals the energy-saving expense rows of one quadro across modules and rows.
 * liquidaComponente validates every present row first, then sums the yearly instalment amounts.
 * Both passes walk modules 1 to getNumMaxMod and rows primaRiga to ultimaRiga, handling only
 * combinations that doc.dich reports as existing. The impostaCampi step fills the shared field-key
 * members, so each row's checks read keys built for that row.
 */
package zallavo.REGQUOTE.liquidatori2009;

import zallavo.REGQUOTE.generale2009.Util;

public class RisparmioEnergetico 
extends Sezione  
{
  private String tipoIntervento,
  anno,continuazione, rate, numeroRata, spesaTotale, importoRata;
  /**
   * tolleranza counts the rows summed by the last calcolaImportoRata call.
   */
  private int totImportoRata, tolleranza;

  public RisparmioEnergetico(ContenutoDocumento c, String quadro, long numMaxMod,
                             int primaRiga, int ultimaRiga )
  {
    super(c,quadro,numMaxMod,primaRiga,ultimaRiga);
  }  

  public RisparmioEnergetico(ContenutoDocumento c, String quadro, long numMaxMod,
                             int primaRiga, int ultimaRiga, int totImportoRata )
  {
    super(c,quadro,numMaxMod,primaRiga,ultimaRiga);
    this.totImportoRata = totImportoRata;
  }

  protected void liquidaComponente()
  {
    // Validation runs before the amounts are summed; the total returned by calcolaImportoRata is
    // not kept here.
    controllaRisparmioEnergetico();
    calcolaImportoRata();
  }

  public void controllaRisparmioEnergetico()
  {
    String mioModello="",miaRiga="";


    for (int indmod = 1; indmod <= getNumMaxMod(); indmod++)
    {
      mioModello = Util.formNum(8, indmod);
      for (int indriga = primaRiga; indriga <= ultimaRiga; indriga++)
      {
        miaRiga = Util.formNum(3, indriga);
        if (doc.dich.esisteQuadroRigaModello(quadro + miaRiga + mioModello))
          controllaRiga(quadro, miaRiga, mioModello);

      }

    }

  }

  private void controllaRiga(String quadro,
                             String riga, String mod)
  {
    impostaCampi(quadro, riga, mod);

    // Each missing mandatory field, with an L value of zero, raises code 1016 on that field.
    if (L(tipoIntervento) == 0)
      DIA(16, "1016", tipoIntervento, "", "");
    if (L(anno) == 0)
      DIA(16, "1016", anno, "", "");
    if (L(rate) == 0)
      DIA(16, "1016", rate, "", "");
    if (L(numeroRata) == 0)
      DIA(16, "1016", numeroRata, "", "");
    if (L(spesaTotale) == 0)
      DIA(16, "1016", spesaTotale, "", "");

    // Types outside 1 to 4 get a limit of 0, and none of the three checks below fires for them.
    int limiteSpesaTotale = calcolaLimite(tipoIntervento);

    if (L(tipoIntervento) == 1 && L(spesaTotale) > limiteSpesaTotale)
      DIA(16, "1027", spesaTotale, "", "");

    if ((L(tipoIntervento) == 2 || L(tipoIntervento) == 3) && L(spesaTotale) > limiteSpesaTotale)
      DIA(16, "1027", spesaTotale, "", "");

    if (L(tipoIntervento) == 4 && L(spesaTotale) > limiteSpesaTotale)
      DIA(16, "1027", spesaTotale, "", "");

    // Rows for 2008 need 3 to 10 instalments with instalment 1; rows for 2007 need exactly 3 with
    // instalment 2; mismatches raise 1012 with CONFERMA.
    if (L(anno) == 2008 && (L(rate) < 3 || L(rate) > 10))
      DIA(Costanti.CONFERMA, "1012", rate, "", "");
    if (L(anno) == 2007 && L(rate) != 3)
      DIA(Costanti.CONFERMA, "1012", rate, "", "");

    if (L(anno) == 2008 && L(numeroRata) != 1)
      DIA(Costanti.CONFERMA, "1012", numeroRata, "", "");
    if (L(anno) == 2007 && L(numeroRata) != 2)
      DIA(Costanti.CONFERMA, "1012", numeroRata, "", "");

    // Only a warning: the instalment number exceeds the instalment count.
    if (L(numeroRata) > L(rate))
      DIA(Costanti.WARNING_CONTROLLI, "1012", rate, "", "");

  }


  // Spesa massima ammessa per tipo di intervento
  private int calcolaLimite(String tipoIntervento)
  {
    if (L(tipoIntervento) == 1)
      return 181818;
    if (L(tipoIntervento) == 2 || L(tipoIntervento) == 3)
      return 109091;
    if (L(tipoIntervento) == 4)
      return 54545;
    return 0;
  }


  private void impostaCampi(String quadro, String riga, String mod)
  {
    // Keys are quadro, three-digit row, three-digit column and eight-digit module; only RP sets
    // importoRata, so for other quadri it keeps its earlier value.
    if (quadro.equals("RP"))
    {
    tipoIntervento = quadro + riga + "001" + mod;
    anno = quadro + riga + "002" + mod;
    continuazione = quadro + riga + "003" + mod;
    rate = quadro + riga + "004" + mod;
    numeroRata = quadro + riga + "005" + mod;
    spesaTotale = quadro + riga + "006" + mod;
    importoRata = quadro + riga + "007" + mod;
    } 
    else 
    {
    tipoIntervento = quadro + riga + "001" + mod;
    anno = quadro + riga + "002" + mod;
    continuazione = quadro + riga + "003" + mod;
    rate = quadro + riga + "004" + mod;
    numeroRata = quadro + riga + "005" + mod;
    spesaTotale = quadro + riga + "006" + mod;
    }

  }

  public int calcolaImportoRata()
  {
    // The reset makes getTolleranza reflect only this pass.
    tolleranza = 0;
    float importo = 0;
    String mioModello = "", miaRiga = "";
    for (int indmod = 1; indmod <= getNumMaxMod(); indmod++)
    {
      mioModello = Util.formNum(8, indmod);
      for (int indriga = primaRiga; indriga <= ultimaRiga; indriga++)
      {
        miaRiga = Util.formNum(3, indriga);
        if (doc.dich.esisteQuadroRigaModello(quadro + miaRiga + mioModello))
          importo = importo + liquidaRiga(quadro, miaRiga, mioModello);
      }
    }
    // The float total is rounded to the nearest int.
    return Math.round(importo);
  }

  // Quota annua: spesa (entro il limite) divisa per il numero di rate, in aritmetica intera
  private float liquidaRiga(String quadro,
                            String miaRiga, String mioModello)
  {
    impostaCampi(quadro, miaRiga, mioModello);
    int limiteSpesaTotale = calcolaLimite(tipoIntervento);
    tolleranza++;

    // The expense is capped before division: a type 1 row declaring 200000 is divided as 181818.
    return ( (L(spesaTotale) > limiteSpesaTotale ?
              limiteSpesaTotale : L(spesaTotale)) / L(rate));
  }

  public int getTolleranza()
  {
    return tolleranza;
  }


}
