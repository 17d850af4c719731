/*
 * One label (strDato) with an ordered list of values; the DSNUtilities parsers build these and
 * callers iterate them. Both constructors leave neither field null, while the setters store
 * whatever they are given, null included.
 */
package Resort.Structs;

import Resort.Utilities.DSNUtilities;

import java.util.ArrayList;
import java.util.List;

public class DSNDatosValores {

    private String strDato;

    public DSNDatosValores() {
        strDato = "";
        lValor = new ArrayList<String>();
    }

    /**
     * A null Dato becomes "" and a null Valor a new empty list; a non-null list is stored as is,
     * so later changes to it show through getValor.
     */
    public DSNDatosValores(String Dato, List<String> Valor) {
        strDato = DSNUtilities.CheckIsNull(Dato);
        if (Valor == null) {
            Valor = new ArrayList<String>();
        }
        lValor = Valor;
    }
    /**
     * This initializer runs before either constructor body, which then overwrites it.
     */
    private List<String> lValor = new ArrayList<String>();

    public String getDato() {
        return strDato;
    }

    public List<String> getValor() {
        return lValor;
    }

    public void setDato(String strDato) {
        this.strDato = strDato;
    }

    public void setValor(List<String> lValor) {
        this.lValor = lValor;
    }
}
