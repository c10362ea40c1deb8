/*
 * Sends an HTTPS GET request. The parameter map is URL-encoded into a query string and appended to
 * the base URL, the stored headers are added, and the response body is read as UTF-8 text. execute
 * drives appendQuery, buildQuery and readStream in that order. It releases the stream and the
 * connection whether the request succeeds or throws, then returns the status code and body.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {

    public final String url;
    public final Map<String, String> params;
    public final Map<String, String> headers;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        // Starts empty. addHeader fills it, and execute copies it into the request.
        this.headers = new HashMap<>();
    }

    /**
     * Returns this so calls can be chained. Adding a repeated key replaces its earlier value.
     */
    public HttpGetRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpResponse execute() throws IOException {
        HttpsURLConnection conn = null;
        InputStream inputStream = null;
        int responseCode = -1;
        String responseBody = null;
        try {
            String newUrl = appendQuery(this.url, this.params);
            LogManager.getLogger().debug("GET Request URL: " + newUrl);
            // The cast needs an https URL. Any other scheme yields a connection that is not an
            // HttpsURLConnection, which throws ClassCastException.
            conn = (HttpsURLConnection) new URL(newUrl).openConnection();
            // The read timeout and the connect timeout are both 10,000 ms, that is, ten seconds
            // each.
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("GET");
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
            conn.connect();
            responseCode = conn.getResponseCode();
            // For an error status, HttpURLConnection.getInputStream throws IOException. In that
            // case execute propagates the exception and does not return the code.
            inputStream = conn.getInputStream();
            if (inputStream != null) {
                responseBody = readStream(inputStream);
            }
        } finally {
            // Runs after success and after an exception alike. The stream is closed first, then
            // the connection is disconnected.
            if (inputStream != null) {
                inputStream.close();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new HttpResponse(responseCode, responseBody);
    }

    /**
     * 将查询参数加到url上
     */
    public final String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
        String query = buildQuery(params);
        // An empty map leaves the URL unchanged, with no trailing "?".
        if (query.isEmpty()) {
            return url;
        }

        if (url.contains("?")) {
            if (url.endsWith("&")) {
                url = url + query;
            } else {
                url = url + "&" + query;
            }
        } else {
            url = url + "?" + query;
        }
        return url;
    }

    /**
     * 构建查询参数
     */
    public final String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order. Keys are appended unchanged, so they must
        // already be URL-safe; values are UTF-8 form-encoded.
        Iterator<Map.Entry<String, String>> each = params.entrySet().iterator();
        if (!each.hasNext()) {
            return "";
        }
        Map.Entry<String, String> e = each.next();
        /* 第一个参数 */
        sb.append(e.getKey());
        sb.append("=");
        String value1 = e.getValue();
        // A null value becomes an empty string, which gives "key=".
        if (value1 != null) {
            value1 = URLEncoder.encode(value1, "UTF-8");
        } else {
            value1 = "";
        }
        sb.append(value1);
        while (each.hasNext()) {
            e = each.next();
            /* 其余的参数 */
            sb.append("&");
            sb.append(e.getKey());
            sb.append("=");
            String value2 = e.getValue();
            if (value2 != null) {
                value2 = URLEncoder.encode(value2, "UTF-8");
            } else {
                value2 = "";
            }
            sb.append(value2);
        }
        return sb.toString();
    }

    public final String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        // Reads in chunks of 8192 chars until read returns -1, so the whole body is held in memory
        // as one string.
        char[] buffer = new char[8 * 1024];
        StringBuilder sb = new StringBuilder();
        int read;
        while ((read = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, read);
        }
        return sb.toString();
    }

}
