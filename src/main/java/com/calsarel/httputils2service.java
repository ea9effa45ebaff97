/*
 * Sends each job's request on its own daemon thread and posts the outcome back through BA.handler,
 * so _complete and the JobDone it schedules run on the main thread.
 */
package com.calsarel;

import anywheresoftware.b4a.BA;

public class httputils2service {
// sends the job's request off the main thread: a GET, or a POST of the given bytes; then completes the job on the main thread
public static String  _submitjob(final com.calsarel.httpjob _job,final String _link,final byte[] _data) throws Exception{
Thread _worker = new Thread(new Runnable() {
public void run() {
boolean _ok = false;
String _error = "";
byte[] _body = new byte[0];
try {
java.net.URL _url = new java.net.URL(_link);
// spaces and Myanmar text in the link are sent percent-encoded as UTF-8
_url = new java.net.URL(new java.net.URI(_url.getProtocol(),_url.getAuthority(),_url.getPath(),_url.getQuery(),null).toASCIIString());
java.net.HttpURLConnection _con = (java.net.HttpURLConnection) _url.openConnection();
// Connecting and reading are each capped at 30 s; a timeout ends in the catch and counts as a
// failure.
_con.setConnectTimeout(30000);
_con.setReadTimeout(30000);
if (_data != null) {
_con.setDoOutput(true);
_con.setRequestProperty("Content-Type","application/octet-stream");
_con.getOutputStream().write(_data);
}
// Only 2xx codes count as success; for example, 404/100 is 4, so the error stream is read instead.
_ok = _con.getResponseCode()/100==2;
java.io.InputStream _in = _ok ? _con.getInputStream() : _con.getErrorStream();
if (_in != null) {
_body = _in.readAllBytes();
_in.close();}
if (!_ok) {
// Uses the status message when there is no error body, and the body text otherwise.
_error = _in == null ? _con.getResponseMessage() : new String(_body,java.nio.charset.StandardCharsets.UTF_8);}
} catch (Exception _e) {
_ok = false;
// Exceptions without a message fall back to their toString.
_error = _e.getMessage() == null ? _e.toString() : _e.getMessage();
}
final boolean _fok = _ok;
final String _ferror = _error;
final byte[] _fbody = _body;
BA.handler.post(new Runnable() {
public void run() {
try {
_job._complete(_fok,_ferror,_fbody);
} catch (Exception _e) {
throw new RuntimeException(_e);
}
}
});
}
});
// As a daemon thread, it does not keep the JVM running.
_worker.setDaemon(true);
_worker.start();
return "";
}
}
