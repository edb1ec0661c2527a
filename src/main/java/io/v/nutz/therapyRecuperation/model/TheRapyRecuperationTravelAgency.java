/*
 * Entity for a travel agency in a given year, with a contact and a closed flag; its id comes from
 * the database uuid() before insert.
 */
package io.v.nutz.therapyRecuperation.model;

import lombok.Data;
import org.nutz.dao.entity.annotation.EL;
import org.nutz.dao.entity.annotation.Name;
import org.nutz.dao.entity.annotation.Prev;

@Data
public class TheRapyRecuperationTravelAgency {
	@Name
	@Prev(els = @EL("uuid()"))
	private String id;
	private String serialNumber;
	private Integer year;
	private String travelAgencyName;
	private String contact;
	private Boolean closed;
}
