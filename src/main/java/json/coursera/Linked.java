/*
 * Wraps the partner and instructor lists of one response.
 */
package json.coursera;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Linked {
/**
 * Gson reads these fields under the dotted JSON keys given here, which cannot be Java field names.
 */
@SerializedName("partners.v1")
@Expose
public List<Partners> partners;
@SerializedName("instructors.v1")
@Expose
public List<Instructors> instructors=null;
}
