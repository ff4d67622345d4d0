package cn.brivovia.genericframework.core;

/**
 * One controller of a module: its class name and the ids (messages and fragment ids) it handles.
 */
public class ControllerData {

	public String controllerId;

	public String[] fragmentIds;

}
