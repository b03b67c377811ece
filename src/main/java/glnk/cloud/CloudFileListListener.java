/*
 * Receives cloud file list entries one by one, and the request's result.
 */
package glnk.cloud;

public interface CloudFileListListener {
	void onListItem(String file_name, String hash, int file_size, String mime_type, int put_time);

	void onResponse(String gid, int result, int listSize);
}
