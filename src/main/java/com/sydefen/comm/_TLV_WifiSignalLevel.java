/*
 * Signal level codes 0 to 2, held as plain instance fields.
 */
package com.sydefen.comm;

class _TLV_WifiSignalLevel {
	int Signal_Strong = 0;
	int Signal_Mid = 1; 
   	int Signal_Weak = 2;
	public _TLV_WifiSignalLevel() {
		
	}
}
