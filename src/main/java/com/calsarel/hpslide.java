/*
 * Builds a colored title label at the top of a given panel and sets its text; _initialize must run
 * before _set_title.
 */
package com.calsarel;

import anywheresoftware.b4a.BA;

public class hpslide {
public BA ba;
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.LabelWrapper _title = null;
// the title bar across the top of the parent panel, above the screen's content
public String  _initialize(BA _ba,anywheresoftware.b4a.objects.PanelWrapper _parent,int _menuwidth,Object _module,String _eventname,boolean _b1,boolean _b2) throws Exception{
ba = _ba;
_title = new anywheresoftware.b4a.objects.LabelWrapper();
_title.Initialize(ba,"");
_title.setColor((int) (0xff1b78ca));
_title.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_title.setTextSize((float) (18));
_title.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// The label spans the parent's width as read at this call and is 75 dip high.
_parent.AddView((android.view.View)(_title.getObject()),(int) (0),(int) (0),_parent.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)));
return "";
}
public String  _set_title(String _t) throws Exception{
// Reads main's shared typeface, so main's process globals must have run first.
_title.setTypeface(main._tpp.getObject());
_title.setText(BA.ObjectToCharSequence(_t));
return "";
}
}
