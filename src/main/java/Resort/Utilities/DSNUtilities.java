/*
 * Static helpers that turn HTML text into DSNDatosValores lists, plus small string utilities. Each
 * parser splits the HTML on "<", keeps fragments whose tag name is TD (or STRONG, or TH), strips
 * tags with MatchExprepsion, maps a few uppercase HTML entities through ReplaceCharacters, and
 * groups the text by its own rule. GetDatosRepresentantes also writes a page count into the static
 * numPaginas, which GetNumeroPaginas returns; it holds only the last value seen by any call.
 */
package Resort.Utilities;

import Resort.Structs.DSNDatosValores;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DSNUtilities {

    public static String CheckIsNull(String strCadena) {
        if (strCadena == null) {
            strCadena = "";
        }
        return strCadena;
    }

    /**
     * Parses all-digit strings and returns 0 for anything else, including "" and "-5". A digit
     * string beyond int range, such as "9999999999", makes parseInt throw NumberFormatException.
     */
    public static int CheckIsNumeric(String strNum) {
        int numReturn = 0;
        if (strNum.matches("[0-9]+")) {
            numReturn = Integer.parseInt(strNum);
        }
        return numReturn;
    }

    /**
     * The "*" quantifier makes "" count as numeric, unlike in CheckIsNumeric.
     */
    public static boolean IsNumeric(String strNumDoc) {
        return strNumDoc.matches("[0-9]*");
    }

    /**
     * Replaces every match of pattern in line with replace and returns line unchanged when nothing
     * matches; with the tag pattern, "<td class=x>12</td>" becomes "12".
     */
    public static String MatchExprepsion(String pattern, String line, String replace) {
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(line);
        while (m.find()) {
            line = m.replaceAll(replace);
        }
        return line;
    }

    /**
     * A cell whose text ends with ":" starts a new record labelled with it; later non-empty cells
     * become its values until the next label. Cells before any label go into an unlabelled record
     * (label ""). For cells "Fecha:", "1", "3.10", "Tipo:", "X" the result is FECHA: [1, 3.10] and
     * TIPO: [X], all uppercased.
     */
    public static List<DSNDatosValores> GetDatos(String strHtml) {
        List<DSNDatosValores> info = new ArrayList<DSNDatosValores>();

        // Splitting drops the "<", so "<td>3.10</td>" yields "td>3.10" and "/td>"; only the first
        // starts with TD, and it is re-prefixed with "<" before the tags are stripped.
        String[] elementos = strHtml.split("<");

            DSNDatosValores datos = null;
            for (String linea : elementos) {

                // Here the fragment is trimmed before the tag test, so leading whitespace is
                // tolerated; the STRONG test below is not trimmed.
                if (linea.trim().toUpperCase().startsWith("TD")) {//Detectar un stage de datos TD
                    linea = "<" + linea;
                    linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                    linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                    linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                    linea = DSNUtilities.ReplaceCharacters(linea);
                    if (!"".equals(linea.trim())) {//ignorar valores vacios, simbolos de htmls especiales y dejar su caracter normal

                        if (linea.trim().endsWith(":")) {//Detectar texto antes de ":" para luego ir agregando a la lista los valores
                            if (datos != null) {
                                info.add(datos);
                                datos = null;
                            }

                            datos = new DSNDatosValores();
                            datos.setDato("" + DSNUtilities.ReplaceCharacters(linea).toUpperCase().trim());
                        } else {
                            if (datos == null) {
                                datos = new DSNDatosValores();
                            }

                            datos.getValor().add("" + DSNUtilities.ReplaceCharacters(linea).toUpperCase().trim());
                        }

                    }
                }
                if (linea.toUpperCase().startsWith("OPTION")) {
                }
                // Bold text follows the same label/value rule, so labels or values wrapped in
                // STRONG inside a cell are captured as separate entries.
                if (linea.toUpperCase().startsWith("STRONG")) {//Detectar un stage de STRONG cuando existen múltiples valores por dato
                    linea = "<" + linea;
                    linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                    linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                    linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                    linea = DSNUtilities.ReplaceCharacters(linea);
                    if (!"".equals(linea.trim())) {//Ignorar valores vacios, simbolos de htmls especiales y dejar su caracter normal
                        if (linea.trim().endsWith(":")) {//Detectar texto antes de ":" para luego ir agregando a la lista los valores
                            if (datos != null) {
                                info.add(datos);
                            }
                            datos = new DSNDatosValores();
                            datos.setDato("" + DSNUtilities.ReplaceCharacters(linea).toUpperCase().trim());
                        } else {
                            if (datos == null) {
                                datos = new DSNDatosValores();
                            }

                            datos.getValor().add("" + DSNUtilities.ReplaceCharacters(linea).toUpperCase().trim());
                        }

                    }
                }
            }
            // Records are otherwise added only when the next label appears, so the last one must
            // be added here.
            if (datos != null) {//Agregar el último dato con sus valores
                info.add(datos);
            }

        return info;
    }

    /**
     * A cell longer than four chars whose first four chars are digits starts a new record labelled
     * with it; an all-digit cell then adds a value, and the record is added to the result once.
     * Cells "2015 MAYO", "12", "34" give one record with [12, 34]; "20151" starts a record and is
     * also its own value. Records that never get a digit-only cell are dropped, and digit cells
     * before any label are ignored.
     */
    public static List<DSNDatosValores> GetDatosTrabajador(String strHtml) {
        List<DSNDatosValores> info = new ArrayList<DSNDatosValores>();
        String[] elementos = strHtml.split("<");
            DSNDatosValores datos = null;
            boolean vol = false;
            for (String linea : elementos) {

                if (linea.toUpperCase().trim().startsWith("TD")) {//Detectar un stage de datos TD
                    linea = "<" + linea;

                    linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                    linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                    linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");

                    linea = DSNUtilities.ReplaceCharacters(linea);

                    if (!"".equals(linea.trim())) {//ignorar valores vacios, simbolos de htmls especiales y dejar su caracter normal

                        if (linea.length() > 4 && DSNUtilities.IsNumeric(linea.substring(0, 4))) {
                            datos = new DSNDatosValores();
                            datos.setDato("" + DSNUtilities.ReplaceCharacters(linea).toUpperCase().trim());
                        }
                        if (datos != null && DSNUtilities.IsNumeric(linea)) {
                            datos.getValor().add("" + DSNUtilities.ReplaceCharacters(linea).toUpperCase().trim());
                            vol = true;
                        }
                        // DSNDatosValores does not override equals, so contains checks identity,
                        // and a record that is already listed is not added twice when more values
                        // follow.
                        if (vol && datos != null && !info.contains(datos)) {
                            info.add(datos);
                            vol = false;
                        }
                    }
                }
            }

        return info;
    }

    /**
     * With isLocales false, every non-empty TD cell becomes its own record with a label and no
     * values. With isLocales true, cells count only after a TH header whose text is "DIRECCIÓN";
     * ReplaceCharacters turns "&OACUTE;" into "Ó" first, so an entity-encoded header matches too.
     */
    public static List<DSNDatosValores> GetDatosRepresentantes(String strHtml, boolean isLocales) {
        List<DSNDatosValores> info = new ArrayList<DSNDatosValores>();
            boolean checkValue = false;
            String[] elementos = strHtml.split("<");
            for (String linea : elementos) {
                if (isLocales) {
                    if (linea.toUpperCase().trim().startsWith("TH")) {
                        linea = "<" + linea;
                        linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                        linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                        linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                        linea = linea.trim().toUpperCase();
                        linea = DSNUtilities.ReplaceCharacters(linea);
                        if (linea.equals("Dirección".toUpperCase())) {
                            checkValue = true;
                        }
                    }

                    String CadVer = linea;
                    if (CadVer.toUpperCase().trim().startsWith("TD")) {
                        CadVer = "<" + CadVer;
                        CadVer = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", CadVer, "");
                        CadVer = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", CadVer, "");
                        CadVer = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", CadVer, "");
                        CadVer = CadVer.trim().toUpperCase();
                        // Pagination text: the last word is the number of pages
                        if (CadVer.contains("1 A".toUpperCase())) {
                            String[] pag = linea.trim().split(" ");
                            DSNUtilities.numPaginas = pag[pag.length - 1];
                        }

                    }
                } else {
                    checkValue = true;
                }
                if (checkValue) {
                    // This TD test is not trimmed, unlike the others, so a fragment with leading
                    // whitespace is skipped.
                    if (linea.toUpperCase().startsWith("TD")) {//Detectar un stage de datos TD
                        linea = "<" + linea;
                        linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                        linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                        linea = DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", linea, "");
                        linea = linea.trim();
                        linea = DSNUtilities.ReplaceCharacters(linea);
                        if (!"".equals(linea.trim())) {//ignorar valores vacios, simbolos de htmls especiales y dejar su caracter normal

                            DSNDatosValores datos = new DSNDatosValores();
                            datos.setDato("" + DSNUtilities.ReplaceCharacters(linea).toUpperCase().trim());
                            info.add(datos);
                        }
                    }
                }
            }

        return info;
    }

    /**
     * The delimiter goes only between elements: ["a", "b"] with "," gives "a,b", and an empty
     * collection gives "".
     */
    public static String join(Collection<?> s, String delimiter) {
        StringBuilder builder = new StringBuilder();
        Iterator iter = s.iterator();
        while (iter.hasNext()) {
            builder.append(iter.next());
            if (!iter.hasNext()) {
                break;
            }
            builder.append(delimiter);
        }
        return builder.toString();
    }

    /**
     * Blank entries are skipped and the others trimmed, and a delimiter follows each kept entry:
     * {"a", " ", "b "} with "," gives "a,b,". A null array gives "".
     */
    public static String join(String[] s, String delimiter) {
        StringBuilder builder = new StringBuilder();
        if (s != null) {
            for (String cad : s) {
                if (!"".equals(cad.trim())) {
                    builder.append(cad.toString().trim()).append(delimiter);
                }
            }
        }
        return builder.toString();
    }

    /**
     * Blank input prints nothing.
     */
    public static void Imprimir(String cadena) {
        if (!"".equals(cadena.trim())) {
            System.out.println("Log: \n" + cadena + "\n");
        }
    }
    /**
     * The keys are uppercase because ReplaceCharacters uppercases its input first, so "&aacute;"
     * matches "&AACUTE;". "&amp;ntilde;" uppercases to the last key, while a plain "&ntilde;" has
     * no entry and stays unchanged.
     */
    static Hashtable htmlspecialcharstable = new Hashtable();
    /**
     * Null until GetDatosRepresentantes finds a pagination cell, and kept across calls.
     */
    static String numPaginas;

    static {
        htmlspecialcharstable.put("&AACUTE;", "Á");
        htmlspecialcharstable.put("&EACUTE;", "É");
        htmlspecialcharstable.put("&IACUTE;", "Í");
        htmlspecialcharstable.put("&OACUTE;", "Ó");
        htmlspecialcharstable.put("&UACUTE;", "Ú");
        htmlspecialcharstable.put("&ORDM;", "°");
        htmlspecialcharstable.put("&DEG;", "°");

        htmlspecialcharstable.put("&AMP;NTILDE;", "Ñ");
    }

    /**
     * Uppercases and trims the text, then replaces each entity key. No key is a substring of
     * another, so the unordered Hashtable enumeration gives the same result in any order.
     */
    public static String ReplaceCharacters(String s) {
        s = s.toUpperCase().trim();

        for (Enumeration en = htmlspecialcharstable.keys(); en.hasMoreElements();) {
            String key = (String) en.nextElement();
            String val = (String) htmlspecialcharstable.get(key);
            if (val != null) {
                s = s.replace(key, val);
            }
        }
        s = s.toUpperCase().trim();

        return s;
    }

    /**
     * Returns null if no pagination cell has been parsed yet.
     */
    public static String GetNumeroPaginas() {
        return numPaginas;
    }
}
