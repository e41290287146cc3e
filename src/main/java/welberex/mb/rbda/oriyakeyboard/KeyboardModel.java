/*
 * Holds one keyboard theme's image path and whether it comes from app assets.
 */
package welberex.mb.rbda.oriyakeyboard;

public class KeyboardModel {

	String packName;
	String themeName;
	boolean isFromAsset;

	public KeyboardModel(String packName, boolean isFromAsset) {
		this.packName = packName;
		this.isFromAsset = isFromAsset;
	}
}
