/*
 * Sends one HTTP request and returns the answer body as text. A caller builds it with a URL, name,
 * headers and method and adds parameters, and WSResponce calls Send from its background thread and
 * checks UploadJsonResponce to decide whether to store the answer.
 */
package com.ElneZa.MemberSuite.InternetCall;

import com.ElneZa.MemberSuite.utility.CommonFunctions;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * One request to the web service. Its body is the parameter named "request body".
 */
public class WSRequest {
    private final String URL, RequestName, Method;
    private final HashMap<String, String> Headers;
    private final Map<String, String> Parameters = new HashMap<>();
    /**
     * Package-private so WSResponce can read it when storing answers.
     */
    boolean UploadJsonResponce;

    public WSRequest(String URL, String RequestName, HashMap<String, String> Headers, String Method) {
        this.URL = URL;
        this.RequestName = RequestName;
        this.Headers = Headers;
        this.Method = Method;
    }

    public void AddParameters(String name, String value) {
        Parameters.put(name, value);
    }

    /** With true, the JSON answer is stored in the WSResponce's database object. */
    public void SetUploadJsonResponce(boolean upload) {
        UploadJsonResponce = upload;
    }

    /** Sends the request and gives the answer; an answer other than 200 OK throws. */
    String Send() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL).openConnection();
        try {
            connection.setRequestMethod(Method);
            // Set before the custom headers, so a Content-Type in Headers replaces this one.
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            if (Headers != null) {
                for (Map.Entry<String, String> header : Headers.entrySet())
                    connection.setRequestProperty(header.getKey(), header.getValue());
            }
            String body = Parameters.get("request body");
            if (body != null) {
                // Output is enabled only when there is a body; otherwise the request goes out
                // without one.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // getResponseCode sends the request if it has not been sent yet; any code but 200,
            // other 2xx codes included, throws.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException(RequestName + " " + URL + " answered " + connection.getResponseCode());
            return CommonFunctions.readStream(connection.getInputStream());
        } finally {
            // Runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }
}
