/*
 * Describes one HTTP request and its outcome. _initialize records the name and the module to
 * notify, _download or _postfile hands the job to httputils2service, and _complete stores the
 * result and schedules the target's JobDone.
 */
package com.calsarel;

import anywheresoftware.b4a.BA;

public class httpjob {
public BA ba;
public anywheresoftware.b4a.keywords.Common __c = null;
public String _jobname = "";
public boolean _success = false;
public String _errormessage = "";
public Object _target = null;
public byte[] _response = null;
public com.calsarel.httputils2service _httputils2service = null;
public String  _initialize(BA _ba,String _name,Object _target) throws Exception{
ba = _ba;
_jobname = _name;
this._target = _target;
return "";
}
public String  _download(String _link) throws Exception{
httputils2service._submitjob(this,_link,null);
return "";
}
public String  _postfile(String _link,String _dir,String _filename) throws Exception{
// The whole file is read into memory first; a read error throws here, before any request is sent.
httputils2service._submitjob(this,_link,java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(_dir,_filename)));
return "";
}
public String  _getstring() throws Exception{
// Decodes the body as UTF-8; before completion _response is null and this throws.
return new String(_response,java.nio.charset.StandardCharsets.UTF_8);
}
public String  _complete(boolean _ok,String _error,byte[] _body) throws Exception{
_success = _ok;
_errormessage = _error;
_response = _body;
// the target is read now: a module may hand a running job to another one
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,_target,"JobDone",this);
return "";
}
}
