/*
 * Entity for one audit decision: who audited, when, with what opinion, and whether it passed.
 */
package io.v.nutz.modules.models;

import java.util.Date;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;

@Data
public class Audit {
	/**
	 * Before insert, the id is filled from the database uuid() expression.
	 */
	@Name
	@Prev(els = @EL("uuid()"))
	private String id;
	private String auditOpinion;
	private String auditor;
	private String loginname;
	private String username;
	private Date auditTime;
	private Boolean auditPass;
}
