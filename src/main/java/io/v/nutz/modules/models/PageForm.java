/*
 * Paging and search input, defaulting to page 1 with 10 rows.
 */
package io.v.nutz.modules.models;

import lombok.Data;

@Data
public class PageForm {
	private int pageNumber = 1;
	private int pageSize = 10;
	private String searchName;
	private String searchKeyword;
}
