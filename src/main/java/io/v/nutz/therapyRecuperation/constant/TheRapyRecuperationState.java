package io.v.nutz.therapyRecuperation.constant;

/** 报名审核状态，即 audit_state 表的 stateId */
public interface TheRapyRecuperationState {
	String UNIT = "1";
	String LINEUNIT = "2";
	String PASS = "3";
	String UNITFAIL = "4";
	String LINEUNITFAIL = "5";
}
