/*
 * Exercises DSNUtilities on inline HTML fragments and small strings. The parsers return
 * DSNDatosValores entries whose getDato is a label and whose getValor is a list of cell texts. The
 * expected results show entities being decoded, text uppercased and blank cells dropped.
 */
package Resort.Utilities;

import Resort.Structs.DSNDatosValores;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DSNUtilitiesTest {

    @Test
    public void GetDatosAgrupaLosValoresBajoSuEtiqueta() {
        // The blank cell between 3.140 and 3.146 is expected to vanish. Two <strong> elements in
        // one cell are expected to give two separate values.
        List<DSNDatosValores> info = DSNUtilities.GetDatos("<table>"
                + "<tr><td>1</td></tr>"
                + "<tr><td class=\"bg\">Raz&oacute;n Social:</td><td>EMPRESA S.A.C.</td></tr>"
                + "<tr><td>Tel&eacute;fonos:</td><td><strong>01-111</strong><strong>01-222</strong></td></tr>"
                + "<tr><td>Tipo de cambio:</td><td>4</td><td>3.140</td><td> </td><td>3.146</td></tr>"
                + "</table>");

        // Four groups: one with no label, for the leading "1", plus one for each of the three
        // labels.
        assertEquals(4, info.size());
        // Valores antes de la primera etiqueta: grupo sin dato
        assertEquals("", info.get(0).getDato());
        assertEquals(Arrays.asList("1"), info.get(0).getValor());
        assertEquals("RAZÓN SOCIAL:", info.get(1).getDato());
        assertEquals(Arrays.asList("EMPRESA S.A.C."), info.get(1).getValor());
        assertEquals("TELÉFONOS:", info.get(2).getDato());
        assertEquals(Arrays.asList("01-111", "01-222"), info.get(2).getValor());
        // El último grupo termina en valores
        assertEquals("TIPO DE CAMBIO:", info.get(3).getDato());
        assertEquals(Arrays.asList("4", "3.140", "3.146"), info.get(3).getValor());
    }

    @Test
    public void GetDatosTrabajadorTomaElPeriodoYSusNumeros() {
        // The header row and the stray "1" produce nothing; only rows that start with a period
        // become entries.
        List<DSNDatosValores> info = DSNUtilities.GetDatosTrabajador("<table>"
                // Un número antes de cualquier periodo se ignora
                + "<tr><td>1</td></tr>"
                + "<tr><td>Periodo</td><td>N&deg; de Trabajadores</td><td>N&deg; de Pensionistas</td></tr>"
                + "<tr><td>2015-03</td><td>12</td><td>0</td></tr>"
                + "<tr><td>2015-04</td><td>14</td><td>NE</td></tr>"
                + "</table>");

        // Cada periodo una sola vez, aunque tenga varios números
        assertEquals(2, info.size());
        assertEquals("2015-03", info.get(0).getDato());
        assertEquals(Arrays.asList("12", "0"), info.get(0).getValor());
        DSNDatosValores ultimo = info.get(info.size() - 1);
        assertEquals("2015-04", ultimo.getDato());
        // NE is not numeric, so only 14 is kept for 2015-04.
        assertEquals(Arrays.asList("14"), ultimo.getValor());
    }

    @Test
    public void GetDatosRepresentantesTomaCadaCeldaYEnLocalesSoloTrasDireccion() {
        // With false, every non-blank td becomes its own entry and th headers are skipped, so four
        // cells give three entries.
        List<DSNDatosValores> representantes = DSNUtilities.GetDatosRepresentantes("<table>"
                + "<tr><th>Documento</th><th>Nombre</th></tr>"
                + "<tr><td>DNI</td><td>12345678</td><td>P&eacute;rez</td><td> </td></tr>"
                + "</table>", false);
        assertEquals(3, representantes.size());
        assertEquals("DNI", representantes.get(0).getDato());
        assertEquals("12345678", representantes.get(1).getDato());
        assertEquals("PÉREZ", representantes.get(2).getDato());

        // With true, only cells after the Dirección header are returned. The "Páginas 1 a 3" cell
        // is not returned, but it sets the count that GetNumeroPaginas reads afterwards, so that
        // call has to follow the parse.
        List<DSNDatosValores> locales = DSNUtilities.GetDatosRepresentantes("<table>"
                + "<tr><td>P&aacute;ginas 1 a 3</td></tr>"
                + "<tr><th>Tipo</th><th>Direcci&oacute;n</th></tr>"
                + "<tr><td>SUCURSAL</td><td>Av. Lima 123</td></tr>"
                + "</table>", true);
        assertEquals(2, locales.size());
        assertEquals("SUCURSAL", locales.get(0).getDato());
        assertEquals("AV. LIMA 123", locales.get(1).getDato());
        assertEquals("3", DSNUtilities.GetNumeroPaginas());
    }

    @Test
    public void AyudantesDeTexto() {
        assertEquals("", DSNUtilities.CheckIsNull(null));
        assertEquals("x", DSNUtilities.CheckIsNull("x"));

        // Any non-digit character, or empty input, gives 0 instead of an exception.
        assertEquals(123, DSNUtilities.CheckIsNumeric("123"));
        assertEquals(0, DSNUtilities.CheckIsNumeric("12a"));
        assertEquals(0, DSNUtilities.CheckIsNumeric(""));

        assertEquals(true, DSNUtilities.IsNumeric("0123"));
        // Empty input counts as numeric, and a decimal point does not.
        assertEquals(true, DSNUtilities.IsNumeric(""));
        assertEquals(false, DSNUtilities.IsNumeric("1.5"));

        // Every tag match is replaced by the third argument (here empty), which leaves only the
        // text.
        assertEquals("a y b", DSNUtilities.MatchExprepsion("([<])([^>]*)([>])", "<td class=\"x\">a</td> y <b>b</b>", ""));

        // The input is trimmed and uppercased; double-encoded &amp;ntilde; still ends up as Ñ, and
        // &ordm; as °.
        assertEquals("DIRECCIÓN N° 5 ESPAÑA", DSNUtilities.ReplaceCharacters(" direcci&oacute;n n&ordm; 5 espa&amp;ntilde;a "));

        assertEquals("a,b,c", DSNUtilities.join(Arrays.asList("a", "b", "c"), ","));
        assertEquals("", DSNUtilities.join(Collections.emptyList(), ","));
        // The array overload trims each element, skips blank ones and writes the separator after
        // each kept element, including the last: " a", " ", "b " gives "a;b;". A null array gives
        // "".
        assertEquals("a;b;", DSNUtilities.join(new String[]{" a", " ", "b "}, ";"));
        assertEquals("", DSNUtilities.join((String[]) null, ";"));

        // System.out is swapped for a buffer and restored in finally, even if Imprimir throws.
        PrintStream salida = System.out;
        ByteArrayOutputStream impreso = new ByteArrayOutputStream();
        System.setOut(new PrintStream(impreso, true));
        try {
            DSNUtilities.Imprimir("  ");
            DSNUtilities.Imprimir("hola");
        } finally {
            System.setOut(salida);
        }
        // Only the trailing System.lineSeparator() in the expected output depends on the platform.
        assertEquals("Log: \nhola\n" + System.lineSeparator(), impreso.toString());
    }
}
