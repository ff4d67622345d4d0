/*
 * Serializable type with no fields or methods of its own.
 */
package cn.brivovia.live.common.share;

import java.io.Serializable;

public class ShareItemModel implements Serializable{
	
}
