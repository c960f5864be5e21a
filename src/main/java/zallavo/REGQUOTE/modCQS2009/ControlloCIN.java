/*
 * Checks that a bank code, a branch code, an account number and a check character agree. isCorrect
 * joins them into a 23-character string with strechString and has cCorrect recompute the check
 * character from the first 22 characters. If that fails, isCorrect retries once with a numeric
 * account padded with zeros on the left instead of spaces on the right. cCorrect reports success
 * as "0" and failure as a readable message, which isCorrect turns into a boolean.
 */
package zallavo.REGQUOTE.modCQS2009;

import java.math.BigDecimal;

public class ControlloCIN {

    public boolean isCorrect(String codiceABI, String codiceCAB, String numeroContoCorrente, String cin){
        StringBuffer sbCodBanc = new StringBuffer(codiceABI);
        sbCodBanc.append(codiceCAB);
        // The account is padded with spaces on the right to 12 characters, and longer values are
        // not cut, so the length test below then fails. cin is padded on the left to one
        // character, so an empty or null cin becomes a single space.
        sbCodBanc.append(strechString(numeroContoCorrente, 12, ' ', true));
        sbCodBanc.append(strechString(cin, 1, ' ', false));
        String COORD_BANC = sbCodBanc.toString();
        String msg = "0";
        // The value 23 assumes codiceABI and codiceCAB supply 10 characters together, which the
        // substring offsets below also rely on.
        if (COORD_BANC.length() == 23)
            msg = cCorrect(COORD_BANC, msg);
        else{
            msg = "Lunghezza errata: attesi 23 caratteri totali per le coordinate bancarie";
            return false;
        }
        if(!msg.equals("0")){
            // Conto alfanumerico ?
            String cc;
            cc = COORD_BANC.substring(10, 22);
            try{
                // The parse only tests whether the trimmed account is numeric; a blank account
                // throws and yields false.
                new BigDecimal(cc.trim());
                // Conto completamente numerico
                COORD_BANC = COORD_BANC.substring(0, 10)+ strechString(cc.trim(), 12, '0', false) + COORD_BANC.substring(22, 23);
                msg = "0";
                msg = cCorrect(COORD_BANC, msg);
                if(msg == "0")
                    return true;
                else
                    return false;
            }catch (NumberFormatException NFex){
                // Conto alfanumerico
                return false;
            }
        }
        else
            return true;
    }

    // controllo cin
    private String cCorrect(String COORD_BANC, String msg){
        String msg1 = msg;
        // A character's index in this string picks its value in Val_Pari or Val_Disp, so both
        // tables have 39 slots. Lowercase letters are absent and count as errors. Slots not set
        // below keep Java's default of 0.
        String Tab_Char = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ-. ";
        int idx = 0;
        // Val_Pari[]  : inizializzato con tavola dei valori per le posizioni PARI
        int Val_Pari[] = new int[39];
        Val_Pari[1] = 1;
        Val_Pari[2] = 2;
        Val_Pari[3] = 3;
        Val_Pari[4] = 4;
        Val_Pari[5] = 5;
        Val_Pari[6] = 6;
        Val_Pari[7] = 7;
        Val_Pari[8] = 8;
        Val_Pari[9] = 9;
        Val_Pari[11] = 1;
        Val_Pari[12] = 2;
        Val_Pari[13] = 3;
        Val_Pari[14] = 4;
        Val_Pari[15] = 5;
        Val_Pari[16] = 6;
        Val_Pari[17] = 7;
        Val_Pari[18] = 8;
        Val_Pari[19] = 9;
        Val_Pari[20] = 10;
        Val_Pari[21] = 11;
        Val_Pari[22] = 12;
        Val_Pari[23] = 13;
        Val_Pari[24] = 14;
        Val_Pari[25] = 15;
        Val_Pari[26] = 16;
        Val_Pari[27] = 17;
        Val_Pari[28] = 18;
        Val_Pari[29] = 19;
        Val_Pari[30] = 20;
        Val_Pari[31] = 21;
        Val_Pari[32] = 22;
        Val_Pari[33] = 23;
        Val_Pari[34] = 24;
        Val_Pari[35] = 25;
        Val_Pari[36] = 26;
        Val_Pari[37] = 27;
        Val_Pari[38] = 28;
        // Val_Disp[]  : inizializzato con tavola dei valori per le posizioni DISPARI
        int Val_Disp[] = new int[39];
        Val_Disp[0] = 1;
        Val_Disp[2] = 5;
        Val_Disp[3] = 7;
        Val_Disp[4] = 9;
        Val_Disp[5] = 13;
        Val_Disp[6] = 15;
        Val_Disp[7] = 17;
        Val_Disp[8] = 19;
        Val_Disp[9] = 21;
        Val_Disp[10] = 1;
        Val_Disp[12] = 5;
        Val_Disp[13] = 7;
        Val_Disp[14] = 9;
        Val_Disp[15] = 13;
        Val_Disp[16] = 15;
        Val_Disp[17] = 17;
        Val_Disp[18] = 19;
        Val_Disp[19] = 21;
        Val_Disp[20] = 2;
        Val_Disp[21] = 4;
        Val_Disp[22] = 18;
        Val_Disp[23] = 20;
        Val_Disp[24] = 11;
        Val_Disp[25] = 3;
        Val_Disp[26] = 6;
        Val_Disp[27] = 8;
        Val_Disp[28] = 12;
        Val_Disp[29] = 14;
        Val_Disp[30] = 16;
        Val_Disp[31] = 10;
        Val_Disp[32] = 22;
        Val_Disp[33] = 25;
        Val_Disp[34] = 24;
        Val_Disp[35] = 23;
        Val_Disp[36] = 27;
        Val_Disp[37] = 28;
        Val_Disp[38] = 26;
        // Appoggio per la somma
        int appo = 0;
        // Switch per uscire subito nel caso di errore di formato
        boolean sw = true;
        int resto;

        // Only the first 22 characters are summed, and the loop stops at the first character not
        // found in Tab_Char.
        for(int i=0; i<22 && sw; i++){
            idx = Tab_Char.indexOf(COORD_BANC.charAt(i));
			/*
			 *  se il carattere viene trovato nella tabella
			 */
            if (idx >= 0){
                /*
                 * eseguo somma dei caratteri secondo Standard
                 */
                resto = (i+1)%2;
                // resto is 1 for odd 1-based positions, so i = 0 uses Val_Disp and i = 1 uses
                // Val_Pari.
                switch (resto){
                    case 0:
                        //  posizioni pari...
                        appo += Val_Pari[idx];
                        break;
                    case 1:
                        //  posizioni dispari...
                        appo += Val_Disp[idx];
                        break;
                }
            }
			/*
			 *  se il carattere non viene trovato nella tabella
			 */
            else {
                msg1 = "Il carattere '"+COORD_BANC.charAt(i)+"' non è ammesso nelle coordinate bancarie.";
                sw = false;
            }
        } // fine FOR
        /*
         * confronto del CIN con il carattere calcolato dalla somma
         */
        if (sw)
            if (COORD_BANC.charAt(22) != Tab_Char.charAt(appo%26+10) )
                msg1 = "I dati non risultano corretti: le coordinate bancarie da indicare sono quelle riportate dalla banca sugli estratti conto.";

        // Example: a sum of 27 gives 27 % 26 + 10 = 11, so the last character must be 'B'. The
        // index always falls between 10 and 35, so the expected character is an uppercase letter.
        return msg1;
    }

    /**
     * A null value counts as empty, and a value already len or longer comes back unchanged.
     * Otherwise it is padded with fill to exactly len, on the right when append is true and on the
     * left when it is false; for example, ("7", 3, '0', false) gives "007".
     */
    public static String strechString(String value, int len, char fill, boolean append){
        if(value == null)
            value = "";
        if (value.length() >= len)
            return value;
        char[] chars = new char[len-value.length() ];
        for(int i=0;i<chars.length;i++)
            chars[i] = fill;
        if(append)
            return value + String.valueOf(chars);
        else
            return String.valueOf(chars) + value;
    }
}
