package io.v.nutz.therapyRecuperation.model;

import java.util.Date;

import lombok.Data;
import org.nutz.dao.entity.annotation.Name;

@Data
public class TheRapyRecuperationEnroll {
	@Name
	private String id;
	private String selfUnionId;
	private String selfUnitId;
	private String unitName;
	private String takePartInUnionId;
	private String takePartInLineId;
	private String stateId;
	private Date signingUptime;
	private String selfUnionAuditId;
	private String joinLineUnionAuditId;
}
