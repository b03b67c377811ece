/*
 * Runs posted events on a worker thread that start creates, where state 1 means running and -1
 * means stopped. post refuses events unless the scheduler is started, and start quits any earlier
 * worker before replacing it.
 */
package glnk.utils;

public class TaskScheduler{

	public int state = -1;

	private Thread taskThread = null;
	private TaskThread0 _task = null;
	
	public boolean post(BaseEvent e){
		return post(e, 0);
	}

	public boolean post(BaseEvent e, long delay){
		if(state != 1 || _task == null)
			return false;
		return _task.post(e, delay);
	}
	
	public void quit() {
		if(_task != null){
			_task.quit();
			_task = null;
		}
		setState(-1);
	}

	public void clear() {
		if(_task != null){
			_task.clear();
		}
	}

	private void setState(int s) {
		state = s;
		if(state == 1){
			if(_task != null){
				_task.quit();
				_task = null;
			}

			_task = new TaskThread0();
			taskThread = new Thread(_task);
			taskThread.start();
		}
	}
	
	public void start(){
		setState(1);
	}

}
