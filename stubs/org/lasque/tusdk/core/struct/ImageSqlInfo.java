/*
 * Stand-in for the image SDK's album entry (stubs/): the path of the picked image.
 */
package org.lasque.tusdk.core.struct;

public class ImageSqlInfo {
	public String path;
}
