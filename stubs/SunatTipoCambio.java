/*
 * Servidor de reemplazo (stand-in) del servidor de tipo de cambio de SUNAT, solo para esta máquina.
 * Atiende /cl-at-ittipcam/tcS01Alias en la dirección loopback:
 *  GET: una primera línea aleatoria y la cookie ITTIPCAMSESSION.
 *  POST (accion=init&mes=MM&anho=YYYY&actReturn=1): una página cuyas celdas <td> tienen el día, la compra
 *  y la venta de cada día del mes pedido que esté en stubs/tipo-cambio.txt.
 * Uso, desde la raíz del proyecto: java stubs/SunatTipoCambio.java PUERTO
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SunatTipoCambio {

    static final String archivoDatos = "stubs/tipo-cambio.txt";
    static final SecureRandom aleatorio = new SecureRandom();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/cl-at-ittipcam/tcS01Alias", SunatTipoCambio::Atender);
        server.start();
        System.out.println("SUNAT (reemplazo) en el puerto " + args[0]);
    }

    static void Atender(HttpExchange exchange) throws IOException {
        String cuerpo;
        if ("POST".equals(exchange.getRequestMethod())) {
            Map<String, String> form = GetFormulario(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            cuerpo = GetPagina(form.get("mes"), form.get("anho"));
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=ISO-8859-1");
        } else {
            // La cookie de sesión va primero: el cliente la busca como segundo valor de Set-Cookie
            exchange.getResponseHeaders().add("Set-Cookie", "ITTIPCAMSESSION=" + GetAleatorio() + "; Path=/cl-at-ittipcam");
            exchange.getResponseHeaders().add("Set-Cookie", "TS01=" + GetAleatorio() + "; Path=/");
            cuerpo = GetAleatorio() + "\n";
        }
        byte[] bytes = cuerpo.getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String GetAleatorio() {
        return Long.toHexString(aleatorio.nextLong());
    }

    static Map<String, String> GetFormulario(String cuerpo) {
        Map<String, String> form = new HashMap<String, String>();
        for (String par : cuerpo.split("&")) {
            String[] partes = par.split("=", 2);
            if (partes.length == 2) {
                form.put(URLDecoder.decode(partes[0], StandardCharsets.UTF_8), URLDecoder.decode(partes[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    static String GetPagina(String mes, String anho) throws IOException {
        StringBuilder html = new StringBuilder();
        html.append("<html><head><title>Tipo de Cambio Oficial</title></head><body>\n<table>\n");
        for (String linea : Files.readAllLines(Paths.get(archivoDatos), StandardCharsets.UTF_8)) {
            String[] campos = linea.split(",");
            // anho,mes,dia,compra,venta; las líneas con # son comentarios
            if (!linea.startsWith("#") && campos.length == 5 && campos[0].equals(anho) && campos[1].equals(mes)) {
                html.append("<tr><td>").append(Integer.parseInt(campos[2])).append("</td><td>").append(campos[3])
                        .append("</td><td>").append(campos[4]).append("</td></tr>\n");
            }
        }
        html.append("</table>\n</body></html>\n");
        return html.toString();
    }
}
