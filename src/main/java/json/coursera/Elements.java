/*
 * Mutable record for one course entry; languages and categories are arrays, while instructor and
 * partner ids are lists.
 */
package json.coursera;

import java.util.List;

public class Elements {
	public String id;
	public String photoUrl;
	public String[] primaryLanguages;
	public String[] categories;
	public String name;
	public String courseType;
	public String slug;
	public List<String> instructorIds;
	public List<String> partnerIds;
	public String description;
	public String workload;
	public String startDate;
	/**
	 * These start as empty strings, not null, until code fills them in.
	 */
	public String instructorName="";
	public String parterName="";
	public String partnerLogo;
}
