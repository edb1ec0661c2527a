/*
 * String codes "1" to "5" for the states an enrollment can be in.
 */
package io.v.nutz.therapyRecuperation.constant;

public interface TheRapyRecuperationState {
	String UNIT = "1";
	String LINEUNIT = "2";
	String PASS = "3";
	String UNITFAIL = "4";
	String LINEUNITFAIL = "5";
}
