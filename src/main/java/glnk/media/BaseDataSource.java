/*
 * Base for data sources: start and setPlayerDataSource return -1 by default, and stop does
 * nothing.
 */
package glnk.media;

abstract public class BaseDataSource {

	
	public abstract void release();

	public int start(){
		return -1;
	}
	
	public void stop(){
		
	}
	
	int setPlayerDataSource(long playerContext){ return -1;};

	
	
}
