/*
 * Three record command codes, 0 to 2, held as final instance fields.
 */
package com.sydefen.comm;

class _RECORD_CHG_CMD{

	final int RECORD_CLOSE=0;
	final int RECORD_OPEN=1;
	final int RECORD_OPEN_AUTO_BY_TIME=2;
	
}
