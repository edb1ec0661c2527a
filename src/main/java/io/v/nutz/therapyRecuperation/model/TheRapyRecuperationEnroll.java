package io.v.nutz.therapyRecuperation.model;

import java.util.Date;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;
import org.nutz.dao.entity.annotation.Table;

@Data
@Table("the_rapy_recuperation_enroll")
public class TheRapyRecuperationEnroll {
	@Name
	@Prev(els = @EL("uuid()"))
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
