/*
 * Maps a URL or name to a file in the download folder through MyFunc.createFile. An http URL is
 * named by its decimal hashCode, which may be negative.
 */
package others;

import android.content.Context;

import java.io.File;

public class FileCache {

	private Context context;
	
	public FileCache(Context context){
		this.context= context;
		
	}

	public File getFile(String url) {
		File f;
		if(url.startsWith("http")){
			String filename = String.valueOf(url.hashCode());
			f = new MyFunc(context).createFile( "download", filename,false);
		}else{
			f = new MyFunc(context).createFile( "download", url,false);
		}
		
		return f;

	}

}
