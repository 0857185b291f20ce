package json.flashcard;

public class Sets_search {

	/**
	 * All are Strings though total_pages and page arrive as numbers, e.g. 601; Gson reads numbers
	 * into String fields.
	 */
	public String total_results,total_pages,image_set_count,page;
	public Sets[] sets;
}
/*{
	"image_set_count":"1000",
	"total_pages":601,
	"sets":[
		{
			"phrases":"0","title":"World Geography",
			"modified_timestamp":1358374991,
			"terms":154,
			"id":"74700",
			"term_count":"154",
			"photos":"119",
			"is_private":"0",
			"lang_terms":"en",
			"alphabets":0,
			"has_phrases":false
		}

	],
	"total_results":"12010",
	"page":1}*/
