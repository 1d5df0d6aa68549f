/*
 * Wraps a single result string with a getter and a setter.
 */
package cn.alrevan.smarthomelib.app.comm;

public class Result {
	String Result;

	public String getResult() {
		return Result;
	}

	public void setResult(String result) {
		Result = result;
	}

}
