/*
 * Runs the fetch for month "05" of "2015" and prints each returned record's values to standard
 * error, each prefixed with its list index.
 */
package Resort.Components;

import Resort.Structs.DSNDatosValores;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NewMain {

    /**
     * Every exception from the fetch or the iteration is caught and logged at SEVERE, so none of
     * them leaves main.
     */
    public static void main(String[] args) throws ProtocolException, IOException {
        try {
            DSNComponenteSunat con = new DSNComponenteSunat();
            Iterator<DSNDatosValores> recorre = con.GetInformacionPersona("05", "2015");
            // If the GET body was empty, recorre is null and hasNext throws NullPointerException,
            // which the outer catch logs.
            while (recorre.hasNext()) {
                DSNDatosValores info = recorre.next();
                // The label is read but its value is discarded, so labels are never printed.
                info.getDato();
                List<String> valores = info.getValor();
                // Values are printed by fixed index from 0 to 74. The first index past the end
                // throws IndexOutOfBoundsException, which the empty inner catch swallows, so a
                // record with 3 values prints indexes 0–2 and the loop moves on to the next
                // record. Values beyond index 74 are never printed.
                try {
                    System.err.println("0 : " + valores.get(0));
                    System.err.println("1 : " + valores.get(1));
                    System.err.println("2 : " + valores.get(2));
                    System.err.println("3 : " + valores.get(3));
                    System.err.println("4 : " + valores.get(4));
                    System.err.println("5 : " + valores.get(5));
                    System.err.println("6 : " + valores.get(6));
                    System.err.println("7 : " + valores.get(7));
                    System.err.println("8 : " + valores.get(8));
                    System.err.println("9 : " + valores.get(9));
                    System.err.println("10 : " + valores.get(10));
                    System.err.println("11 : " + valores.get(11));
                    System.err.println("12 : " + valores.get(12));
                    System.err.println("13 : " + valores.get(13));
                    System.err.println("14 : " + valores.get(14));
                    System.err.println("15 : " + valores.get(15));
                    System.err.println("16 : " + valores.get(16));
                    System.err.println("17 : " + valores.get(17));
                    System.err.println("18 : " + valores.get(18));
                    System.err.println("19 : " + valores.get(19));

                    System.err.println("20 : " + valores.get(20));
                    System.err.println("21 : " + valores.get(21));
                    System.err.println("22 : " + valores.get(22));
                    System.err.println("23 : " + valores.get(23));
                    System.err.println("24 : " + valores.get(24));
                    System.err.println("25 : " + valores.get(25));
                    System.err.println("26 : " + valores.get(26));
                    System.err.println("27 : " + valores.get(27));
                    System.err.println("28 : " + valores.get(28));
                    System.err.println("29 : " + valores.get(29));

                    System.err.println("30 : " + valores.get(30));
                    System.err.println("31 : " + valores.get(31));
                    System.err.println("32 : " + valores.get(32));
                    System.err.println("33 : " + valores.get(33));
                    System.err.println("34 : " + valores.get(34));
                    System.err.println("35: " + valores.get(35));
                    System.err.println("36 : " + valores.get(36));
                    System.err.println("37 : " + valores.get(37));
                    System.err.println("38 : " + valores.get(38));
                    System.err.println("39 : " + valores.get(39));

                    System.err.println("40 : " + valores.get(40));
                    System.err.println("41 : " + valores.get(41));
                    System.err.println("42 : " + valores.get(42));
                    System.err.println("43 : " + valores.get(43));
                    System.err.println("44 : " + valores.get(44));
                    System.err.println("45 : " + valores.get(45));
                    System.err.println("46 : " + valores.get(46));
                    System.err.println("47 : " + valores.get(47));
                    System.err.println("48 : " + valores.get(48));
                    System.err.println("49 : " + valores.get(49));

                    System.err.println("50 : " + valores.get(50));
                    System.err.println("51 : " + valores.get(51));
                    System.err.println("52: " + valores.get(52));
                    System.err.println("53 : " + valores.get(53));
                    System.err.println("54 : " + valores.get(54));
                    System.err.println("55 : " + valores.get(55));
                    System.err.println("56 : " + valores.get(56));
                    System.err.println("57 : " + valores.get(57));
                    System.err.println("58 : " + valores.get(58));
                    System.err.println("59 : " + valores.get(59));

                    System.err.println("60 : " + valores.get(60));
                    System.err.println("61 : " + valores.get(61));
                    System.err.println("62 : " + valores.get(62));
                    System.err.println("63 : " + valores.get(63));
                    System.err.println("64 : " + valores.get(64));
                    System.err.println("65 : " + valores.get(65));
                    System.err.println("66 : " + valores.get(66));
                    System.err.println("67 : " + valores.get(67));
                    System.err.println("68 : " + valores.get(68));
                    System.err.println("69 : " + valores.get(69));

                    System.err.println("70 : " + valores.get(70));
                    System.err.println("71: " + valores.get(71));
                    System.err.println("72 : " + valores.get(72));
                    System.err.println("73 : " + valores.get(73));
                    System.err.println("74 : " + valores.get(74));

                } catch (IndexOutOfBoundsException e) {
                }
            }
        } catch (Exception ex) {
            // Logged with a null message, so only the exception itself identifies the failure.
            Logger.getLogger(NewMain.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
