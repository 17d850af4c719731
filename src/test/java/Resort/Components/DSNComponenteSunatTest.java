/*
 * Checks that DSNComponenteSunat.GetInformacionPersona reaches the SUNAT path through an HTTP
 * server on loopback, which the JVM proxy properties route requests to. The handler answers a GET
 * with a one-line body and two Set-Cookie headers. It answers a POST with a one-row table and
 * records the posted form and the Cookie header it received. The test then asserts that the
 * iterator yields a single row of three cell values, and that the form and the session cookie were
 * sent back exactly as expected.
 */
package Resort.Components;

import Resort.Structs.DSNDatosValores;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class DSNComponenteSunatTest {

    @Test
    public void GetInformacionPersonaEnviaElMesYDevuelveSusValores() throws Exception {
        final StringBuilder formulario = new StringBuilder();
        // StringBuilders are used because the handler lambda can only capture effectively final
        // locals, yet it has to hand back what it saw.
        final StringBuilder cookie = new StringBuilder();
        // Servidor en loopback que hace de SUNAT, alcanzado por el proxy de la JVM
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/cl-at-ittipcam/tcS01Alias", exchange -> {
            String respuesta = "token\n";
            if ("POST".equals(exchange.getRequestMethod())) {
                formulario.append(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
                cookie.append(exchange.getRequestHeaders().getFirst("Cookie"));
                respuesta = "<table><tr><td>4</td><td>3.140</td><td>3.146</td></tr></table>";
            } else {
                // Two cookies are sent, but the assertion below expects only ITTIPCAMSESSION=abc
                // to come back on the POST.
                exchange.getResponseHeaders().add("Set-Cookie", "ITTIPCAMSESSION=abc");
                exchange.getResponseHeaders().add("Set-Cookie", "OTRA=1");
            }
            // The length given to sendResponseHeaders must be the exact byte count, so the body is
            // encoded before the headers go out.
            byte[] bytes = respuesta.getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        try {
            Iterator<DSNDatosValores> recorre = new DSNComponenteSunat().GetInformacionPersona("05", "2015");
            assertEquals(Arrays.asList("4", "3.140", "3.146"), recorre.next().getValor());
            assertFalse(recorre.hasNext());
            assertEquals("accion=init&mes=05&anho=2015&actReturn=1", formulario.toString());
            assertEquals("ITTIPCAMSESSION=abc", cookie.toString());
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            server.stop(0);
        }
    }
}
