package json.coursera;

/**
 * One entry of the instructors.v1 list held by Linked.
 */
public class Instructors {

	/**
	 * (id)87Pqn62_EeapKhLJ1mL0Nw 7
	 * (fullName)Line 7 Instructor
	 * (photo)/en/080e8
	 * (title)Instructor
	 * (bio)Line 7 Instructor's bio
	 * (department)Department of Instructors
	 */

	public String id,department,photo,title,bio,fullName;

}
