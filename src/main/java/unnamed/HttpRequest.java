/*
 * Mutable description of an HTTP request. Tag, name, method and options are passed through the
 * constructors, while url, headers, params, body and decoder are public fields set directly.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public class HttpRequest extends StateHolder {
    public RequestOptions parameters;
    public byte[] body;
    public Action decoder;
    /**
     * Method string as given; nothing here validates it or changes its case.
     */
    public String method;
    public Map<String, String> headers;
    public Uri url;
    public String tag;
    public String name;
    public Map<String, String> params;
    public ProgressCallback<HttpRequest> callback;

    public HttpRequest(String tag, String format, String method) {
        // Delegates to the four-argument constructor with null options.
        this(tag, format, method, null);
    }

    public HttpRequest(String tag, String format, String method, RequestOptions params) {
        // Goes through the setters, so subclass overrides of them run during construction, before
        // the subclass's own fields are initialized.
        setTag(tag);
        setName(format);
        setMethod(method);
        setParameters(params);
    }

    public String getTag() {
        return this.tag;
    }

    public Action getDecoder() {
        return this.decoder;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public byte[] getBody() {
        return this.body;
    }


    /**
     * Callback typed on HttpRequest, set through setCallback and null until then.
     */
    public ProgressCallback<HttpRequest> getCallback() {
        return this.callback;
    }


    public String getMethod() {
        return this.method;
    }

    public Map<String, String> getParams() {
        return this.params;
    }


    public Uri getUrl() {
        return this.url;
    }

    public RequestOptions getParameters() {
        return this.parameters;
    }

    public void setTag(String str) {
        this.tag = str;
    }

    /**
     * Stores the second constructor argument, which the constructor calls format.
     */
    public void setName(String str) {
        this.name = str;
    }

    public void setParameters(RequestOptions parameters) {
    }

    public void setMethod(String str) {
        this.method = str;
    }

    public void setCallback(ProgressCallback<HttpRequest> callback) {
        this.callback = callback;
    }

    public String getName() {
        return this.name;
    }
}
