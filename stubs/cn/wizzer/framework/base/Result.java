package cn.wizzer.framework.base;

/** Stand-in for cn.wizzer's Result, which no registry serves: the JSON actions' envelope, code 0 for success. */
public class Result {
	private int code;
	private String msg;
	private Object data;

	private Result(int code, String msg, Object data) {
		this.code = code;
		this.msg = msg;
		this.data = data;
	}

	public static Result success(Object data) {
		return new Result(0, "操作成功", data);
	}

	public static Result error(String msg) {
		return new Result(1, msg, null);
	}
}
