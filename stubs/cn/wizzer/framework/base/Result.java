/*
 * Builds replies: code 0 with a success message and data, or code 1 with a message and no data.
 */
package cn.wizzer.framework.base;

import lombok.AllArgsConstructor;

/** Stand-in for cn.wizzer's Result. */
@AllArgsConstructor
public class Result {
	private int code;
	private String msg;
	private Object data;

	public static Result success(Object data) {
		return new Result(0, "操作成功", data);
	}

	public static Result error(String msg) {
		return new Result(1, msg, null);
	}
}
