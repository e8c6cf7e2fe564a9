/*
 * Sends one form-encoded POST off the main thread and hands the reply back to a caller by
 * reflection. The constructor starts the work at once: Async runs sendRest in the background, then
 * calls setRestResult on the main thread, which invokes the method named by the method argument on
 * contextMain with the same params and the response text. Endpoint, credentials and encoding come
 * from settings; the request's method name and extra body text come from parameters.
 */
package com.melbenor.melbenor.network;

import com.melbenor.melbenor.utility.Async;
import com.melbenor.melbenor.utility.Utility;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Objects;

public class Rest<T> {
  private final String method;
  private final Map<String,String> settings;
  private final Map<String, String> parameters;
  private final T contextMain;
  public Async<Rest> async;

  public Rest(T contextMain, Map<String,String> settings, Map<String, String> parameters, String method){
    this.contextMain = contextMain;
    this.method = method;
    this.settings = settings;
    this.parameters = parameters;
    // This one-element array becomes params both for sendRest and, later, for the caller's
    // callback.
    Object[] passToParam = new Object[]{parameters.get("restMethod")};
    async = new Async<>(this);
    async.execute("sendRest", "setRestResult", passToParam);
  }

  public String sendRest(Object[] params){
    String restResult = "null";
    try {
      String textSend = "version_code=" + settings.get("versionCode");
      textSend += "&key=" + settings.get("restKey");
      textSend += "&module=" + settings.get("restModule");
      textSend += "&" + settings.get("restSessionName") + "=" + settings.get("restSessionId");
      textSend += "&token=" + settings.get("restTokenCipher");
      textSend += "&method=" + parameters.get("restMethod");
      // The custom value is appended with no separator, so it must start with its own & for any
      // extra field.
      textSend += parameters.get("custom");
      URL url = new URL(settings.get("restUrl"));
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setRequestMethod("POST");
      connection.setDoOutput(true);
      connection.setDoInput(true);
      byte[] bytesSend = textSend.getBytes(Objects.requireNonNull(settings.get("restEncoding")));
      // Content-Length counts encoded bytes, not characters, so it stays right for multibyte text.
      connection.setRequestProperty("Content-Length", ""+bytesSend.length);
      connection.getOutputStream().write(bytesSend);
      connection.connect();
      int responseCode = connection.getResponseCode();
      ByteArrayOutputStream array = new ByteArrayOutputStream();
      byte[] chunk;
      // Only a 200 reply is read; any other code, or any exception, leaves the literal string
      // "null" as the result.
      if (responseCode == 200) {
        InputStream is = connection.getInputStream();
        chunk = new byte[8192];
        int bytesRead;
        while ((bytesRead = is.read(chunk)) != -1) {
          array.write(chunk, 0, bytesRead);
        }
        is.close();
        restResult = new String(array.toByteArray(), Objects.requireNonNull(settings.get("restEncoding")));
      }
      connection.disconnect();
    } catch (Exception E){
      Utility.setException(E);
    }
    Utility.d(restResult, "restResult");
    return restResult;
  }

  public void setRestResult(Object[] params, Object result){
    try {
      // contextMain must declare a public method with this name taking (Object[], Object);
      // otherwise the lookup fails and the error is only logged.
      contextMain.getClass().getMethod(method, Object[].class, Object.class).invoke(contextMain, params, result);
    } catch (Throwable e){
      Utility.setException(e);
    }
  }
}
