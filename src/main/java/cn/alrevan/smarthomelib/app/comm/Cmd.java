/*
 * Holds one command exchange: a command name, an untyped payload and a Result, each read and
 * written through plain getters and setters with no checks.
 */
package cn.alrevan.smarthomelib.app.comm;

public class Cmd {

	private String Cmd;
	/**
	 * Data is typed as Object, so a caller must cast it to whatever type the command actually
	 * carries.
	 */
	private Object Data;
	private Result Result;
	
	public String getCmd() {
		return Cmd;
	}
	public void setCmd(String cmd) {
		Cmd = cmd;
	}
	public Object getData() {
		return Data;
	}
	public void setData(Object data) {
		Data = data;
	}
	public Result getResult() {
		return Result;
	}
	public void setResult(Result result) {
		Result = result;
	}
	
}
