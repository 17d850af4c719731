/*
 * Fetches a web page in two requests and turns its HTML table into label/value records.
 * GetInformacionPersona first sends a GET, keeps the ITTIPCAMSESSION cookie and the first body
 * line in instance fields, then POSTs a month/year form on a connection from GetConnectionSunat,
 * which sends that cookie back. GetString reads the POST reply, undoing gzip or deflate, and
 * DSNUtilities.GetDatos parses it. Both fields live on the instance, so a second call on the same
 * object keeps the first call's body line and, unless a new cookie is found, its cookie.
 */
package Resort.Components;

import Resort.Structs.DSNDatosValores;
import Resort.Utilities.DSNUtilities;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class DSNComponenteSunat {

    /**
     * First line of the GET body; it is set only while empty, so it is filled once per instance
     * and gates the POST step.
     */
    String randomSunat = "";
    /**
     * Whole Set-Cookie value sent back as the Cookie header on the POST; it stays empty when the
     * GET carried no matching cookie, and then an empty Cookie header is sent.
     */
    String cookieRandom = "";
    final String urlSunat = "http://www.sunat.gob.pe/cl-at-ittipcam/tcS01Alias";
    final String urlRandomSunat = "http://www.sunat.gob.pe/cl-ti-itmrconsruc/captcha?accion=random";
    final String urlReferer = "http://www.sunat.gob.pe/descarga/AgentRet/AgenPercVI0.html";

    /**
     * Picks a decompressing stream from the Content-Encoding header, compared case-insensitively,
     * because the POST advertises gzip and deflate; any other or absent encoding is read raw,
     * always decoded as ISO-8859-1.
     */
    private String GetString(HttpURLConnection request) throws Exception {
        String line = "";
        StringBuilder cad = new StringBuilder();

        InputStream inputDeziped = null;
        InputStream inputZiped = request.getInputStream();
        if (request.getContentEncoding() != null) {
            if ("gzip".equals(request.getContentEncoding().toLowerCase())) {
                inputDeziped = new GZIPInputStream(inputZiped);
            } else if ("deflate".equals(request.getContentEncoding().toLowerCase())) {
                inputDeziped = new InflaterInputStream(inputZiped);
            } else {
                inputDeziped = request.getInputStream();
            }
        } else {
            inputDeziped = request.getInputStream();
        }
        BufferedReader br = new BufferedReader(
                new InputStreamReader(inputDeziped, "ISO-8859-1"));
        // readLine drops line terminators, so a "\n" is appended to keep text from adjacent lines
        // from being glued together.
        while ((line = br.readLine()) != null) {
            cad.append(line).append("\n");
        }
        return cad.toString();

    }

    /**
     * Prepares a browser-like form POST without sending it; contentLength must equal the byte
     * length the caller then writes, and cookieRandom must already be captured by the GET.
     */
    private HttpURLConnection GetConnectionSunat(int contentLength) throws Exception {
        URL url = new URL(urlSunat);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();

        con.setRequestMethod("POST");
        con.setUseCaches(false);
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setRequestProperty("Cookie", cookieRandom);
        con.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        con.setRequestProperty("Accept-Encoding", "gzip,deflate");
        con.setRequestProperty("Accept-Language", "es-ES,es;q=0.8");
        con.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.1 (KHTML, like Gecko) Chrome/21.0.1180.89 Safari/537.1");
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        con.setRequestProperty("Content-Length", Integer.toString(contentLength));
        con.setRequestProperty("Referer", urlReferer);
        con.setRequestProperty("Connection", "keep-alive");
        con.setRequestProperty("Host", "www.sunat.gob.pe");
        return con;
    }

    /**
     * Returns an iterator over the parsed records, or null when the GET body is empty and
     * randomSunat stays "", so callers must handle null. For "05" and "2015" the form body is
     * accion=init&mes=05&anho=2015&actReturn=1.
     */
    public Iterator<DSNDatosValores> GetInformacionPersona(String mes, String anho) throws Exception {
        Iterator<DSNDatosValores> recorre = null;
        URL url = new URL(urlSunat);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");

        // Read with the platform default charset, unlike GetString.
        BufferedReader br = new BufferedReader(
                new InputStreamReader(con.getInputStream()));

        // Look for the session cookie among the Set-Cookie headers
        Map<String, List<String>> map = con.getHeaderFields();
        // Once the cookie is stored, the loop stops at the start of the next entry.
        boolean isFound = false;
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            if (isFound) {
                break;
            }
            String key = entry.getKey();
            if (key != null && key.toLowerCase().equals("Set-Cookie".toLowerCase())) {
                List<String> values = entry.getValue();
                // Only the second Set-Cookie value (index 1) is checked, so a lone cookie is
                // ignored. For "ITTIPCAMSESSION=abc; path=/" the split gives "ITTIPCAMSESSION"
                // first, and the whole string, attributes included, is stored.
                if (values.size() > 1) {
                    String[] partes = values.get(1).split("=");
                    if (partes.length > 0 && partes[0].equals("ITTIPCAMSESSION")) {
                        cookieRandom = values.get(1);
                        isFound = true;
                    }
                }
            }
        }

        String line;
        // The whole body is drained, but only its first line is kept.
        while ((line = br.readLine()) != null) {
            if ("".equals(randomSunat)) {
                randomSunat = line;
            }
        }

        if (!"".equals(randomSunat)) {
            StringBuilder sb = new StringBuilder();
            sb.append("accion=").append(URLEncoder.encode("init", "UTF-8"));
            sb.append("&mes=").append(URLEncoder.encode(mes, "UTF-8"));
            sb.append("&anho=").append(URLEncoder.encode(anho, "UTF-8"));
            sb.append("&actReturn=").append(URLEncoder.encode("1", "UTF-8"));
            String urlParameters = sb.toString();

            // The parameters are URL-encoded ASCII, so getBytes gives the same count as
            // writeBytes, which writes one byte per char.
            con = GetConnectionSunat(urlParameters.getBytes().length);

            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.writeBytes(urlParameters);
            wr.flush();
            // Reading the reply is what completes the request; the connection is dropped only
            // after parsing.
            List<DSNDatosValores> field = DSNUtilities.GetDatos(GetString(con));
            recorre = field.iterator();
            con.disconnect();
        }
        return recorre;
    }

}
