/*
 * Keeps CSV data in memory as a header array plus a list of string rows, loads and saves it as
 * CSV, and reads or writes one cell by column and row. _initialize must run first, since it
 * creates the empty rows and the panel that _addtoview places into a parent.
 */
package com.calsarel;

import anywheresoftware.b4a.BA;

public class table {
public BA ba;
public anywheresoftware.b4a.keywords.Common __c = null;
public String[] _headers = null;
public java.util.ArrayList<String[]> _data = null;
public anywheresoftware.b4a.objects.PanelWrapper _sv = null;
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
ba = _ba;
_headers = new String[0];
_data = new java.util.ArrayList<String[]>();
_sv = new anywheresoftware.b4a.objects.PanelWrapper();
_sv.Initialize(ba,"");
return "";
}
public String  _addtoview(anywheresoftware.b4a.objects.ConcreteViewWrapper _parent,int _left,int _top,int _width,int _height) throws Exception{
// Wraps the parent's view as a panel so the table's panel can be added to it.
anywheresoftware.b4a.objects.PanelWrapper _p = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(),_parent.getObject());
_p.AddView((android.view.View)(_sv.getObject()),_left,_top,_width,_height);
return "";
}
public int  _getsize() throws Exception{
return _data.size();
}
public String  _getvalue(int _col,int _row) throws Exception{
// The column comes first; the row counts from 0 over data rows only, because headers are kept
// apart.
return _data.get(_row)[_col];
}
public String  _setvalue(int _col,int _row,String _value) throws Exception{
_data.get(_row)[_col] = _value;
return "";
}
// reads CSV: a quoted value may hold commas, line breaks and doubled quotes
public String  _loadtablefromcsv(String _dir,String _filename,boolean _headersonfirstline) throws Exception{
String _text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(_dir,_filename)),java.nio.charset.StandardCharsets.UTF_8);
java.util.ArrayList<String[]> _rows = new java.util.ArrayList<String[]>();
java.util.ArrayList<String> _row = new java.util.ArrayList<String>();
StringBuilder _value = new StringBuilder();
boolean _quoted = false;
// Inside quotes every character except a quote is kept; outside quotes a comma ends a value, a
// newline ends a row, and a carriage return is dropped.
for (int _i = 0; _i < _text.length(); _i++) {
char _c = _text.charAt(_i);
if (_quoted) {
if (_c != '"') {
_value.append(_c);}
else if (_i + 1 < _text.length() && _text.charAt(_i + 1) == '"') {
_value.append(_c);
_i++;}
else {
_quoted = false;}
}
else if (_c == '"') {
_quoted = true;}
else if (_c == ',') {
_row.add(_value.toString());
_value.setLength(0);}
else if (_c == '\n') {
_row.add(_value.toString());
_value.setLength(0);
_rows.add(_row.toArray(new String[0]));
_row.clear();}
else if (_c != '\r') {
_value.append(_c);}
}
// Keeps a last row that has no trailing newline; a file that ends in a newline adds no empty row.
if (_value.length() > 0 || _row.size() > 0) {
_row.add(_value.toString());
_rows.add(_row.toArray(new String[0]));
}
// An empty file gives no headers and no rows.
_headers = _headersonfirstline && _rows.size() > 0 ? _rows.remove(0) : new String[0];
_data = _rows;
return "";
}
public String  _savetabletocsv(String _dir,String _filename) throws Exception{
StringBuilder _sb = new StringBuilder();
// Copies the row list so that inserting the headers leaves _data unchanged.
java.util.ArrayList<String[]> _rows = new java.util.ArrayList<String[]>(_data);
if (_headers.length > 0) {
_rows.add(0,_headers);}
for (String[] _row : _rows) {
for (int _i = 0; _i < _row.length; _i++) {
String _v = _row[_i];
// Values with a comma, quote or line break are quoted with their quotes doubled, so
// _loadtablefromcsv reads them back unchanged.
if (_v.contains(",") || _v.contains("\"") || _v.contains("\n") || _v.contains("\r")) {
_v = "\"" + _v.replace("\"","\"\"") + "\"";}
_sb.append(_i > 0 ? "," : "").append(_v);
}
_sb.append("\n");
}
anywheresoftware.b4a.keywords.Common.File.WriteString(_dir,_filename,_sb.toString());
return "";
}
}
