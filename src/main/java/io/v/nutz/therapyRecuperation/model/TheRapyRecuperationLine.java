/*
 * Entity for a route in a given year, tied to a travel agency by id and name and to the union that
 * created it. The closed flag is flipped by BaseService.openClosed.
 */
package io.v.nutz.therapyRecuperation.model;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;

@Data
public class TheRapyRecuperationLine {
	@Name
	@Prev(els = @EL("uuid()"))
	private String id;
	private String serialNumber;
	private Integer year;
	private String lineName;
	private String travelAgencyId;
	private String travelAgencyName;
	private String createUnionId;
	private String regionalNature;
	private Boolean closed;
}
