/*
 * An enrollment row that links the applicant's own union to the union it takes part in, with its
 * state code and the ids of two audit rows.
 */
package io.v.nutz.therapyRecuperation.model;

import lombok.Data;
import org.nutz.dao.entity.annotation.Name;

@Data
public class TheRapyRecuperationEnroll {
	@Name
	private String id;
	private String selfUnionId;
	private String takePartInUnionId;
	private String stateId;
	private String selfUnionAuditId;
	private String joinLineUnionAuditId;
}
